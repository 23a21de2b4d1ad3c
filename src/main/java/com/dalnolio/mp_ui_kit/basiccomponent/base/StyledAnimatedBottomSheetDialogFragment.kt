/*
 * Bottom sheet dialog fragment base that, each time its dialog is shown, replaces the sheet
 * container's background with a white rectangle whose top corners are rounded by a radius from the
 * Styler.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.getKoin

abstract class StyledAnimatedBottomSheetDialogFragment : AnimatedBottomSheetDialogFragment() {

    private val styler: Styler by lazy(mode = LazyThreadSafetyMode.NONE) { getKoin().get() }
    /**
     * GradientDrawable reads eight values as x and y radii for top-left, top-right, bottom-right
     * and bottom-left, so only the top corners are rounded.
     */
    private val radiusArray: FloatArray by lazy {
        requireContext().dp(styler.dimensionStyler.inputStrokeCornerRadius).let {
            floatArrayOf(it, it, it, it, 0f, 0f, 0f, 0f)
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            // If the view is missing or is not a FrameLayout, the background stays as it is.
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                ?.let { it as? FrameLayout }
                ?.let {
                    it.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(styler.colorStyler.whiteColor)
                        cornerRadii = radiusArray
                    }
                }
        }
    }
}
