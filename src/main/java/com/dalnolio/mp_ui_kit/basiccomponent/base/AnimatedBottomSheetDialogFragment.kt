/*
 * onStart runs after the dialog's views exist, so the sheet's behavior can be found and set to
 * expanded on every start.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnolio.mp_ui_kit.R

/**
 * Bottom sheet that slides fully open when it starts, instead of stopping at the peek height.
 */
abstract class AnimatedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                // With skipCollapsed set, a sheet dragged down after opening hides instead of
                // resting at the peek height.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
