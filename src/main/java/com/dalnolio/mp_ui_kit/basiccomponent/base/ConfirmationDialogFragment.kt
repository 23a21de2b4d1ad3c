/*
 * Shows a bottom-sheet dialog with a title, a subtitle and two buttons, using a layout that the
 * subclass names. Subclasses give the layout and the button texts, and may give the title and
 * subtitle texts; a missing text hides its view. When the dialog shows, the sheet container gets a
 * white background rounded only at the top. After the view is created, the views are found,
 * filled, wired and styled, in that order. Either button dismisses the dialog first and then calls
 * onConfirmClicked or onCancelClicked.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalnolio.ext.dp
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getTypeface
import org.koin.android.ext.android.inject

/**
 * Path User's to confirm or cancel an action
 */
abstract class ConfirmationDialogFragment : AnimatedBottomSheetDialogFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    protected open val titleTextResId: Int? = null
    protected open val subtitleTextResId: Int = 0

    private lateinit var buttonNegative: Button
    private lateinit var buttonPositive: Button

    private val styler: Styler by inject()

    /**
     * GradientDrawable reads eight values as x/y pairs for the top-left, top-right, bottom-right
     * and bottom-left corners, so only the two top corners are rounded. It needs a context, so the
     * first read must come after attach.
     */
    private val radiiArray by lazy {
        requireContext().run {
            val radius = dp(styler.dimensionStyler.inputStrokeCornerRadius)
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    private val handleGradient by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(styler.colorStyler.lightPurpleTextColor)
            cornerRadius = Float.MAX_VALUE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment; the view must still contain tvTitle,
        // tvSubtitle, buttonNegative and buttonPositive.
        return inflater.inflate(layoutResId, container, false)
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    @get:StringRes
    protected abstract val positiveButtonTextResId: Int

    @get:StringRes
    protected abstract val negativeButtonTextResId: Int

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // The sheet container is looked up only when the dialog shows; if no FrameLayout has that
        // id, the background is left unchanged. Setting this listener replaces any show listener
        // set earlier on the dialog.
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            (d.findViewById(R.id.design_bottom_sheet) as? FrameLayout)?.background =
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(styler.colorStyler.whiteColor)
                    cornerRadii = radiiArray

                }
        }
    }

    /**
     * findViews must run first, because every later step reads lateinit fields that throw until
     * they are assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViews(view)
        initialiseViews()
        initialiseOnClickListeners()
        updateStyle()
    }

    private fun findViews(rootView: View) {
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvSubtitle = rootView.findViewById(R.id.tvSubtitle)
        buttonNegative = rootView.findViewById(R.id.buttonNegative)
        buttonPositive = rootView.findViewById(R.id.buttonPositive)
    }

    private fun initialiseViews() {
        showTextIfAvailable(tvTitle, titleTextResId)
        showTextIfAvailable(tvSubtitle, subtitleTextResId)

        buttonNegative.text = getString(negativeButtonTextResId)
        buttonPositive.text = getString(positiveButtonTextResId)
    }

    /**
     * Null and 0 both count as absent. With the defaults, the title (null) and the subtitle (0)
     * are hidden unless a subclass overrides them.
     */
    private fun showTextIfAvailable(textView: TextView, stringRes: Int?) =
        if (stringRes == null || stringRes == 0)
            textView.gone()
        else {
            textView.text = getString(stringRes)
            textView.visible()
        }

    private fun initialiseOnClickListeners() {
        buttonPositive.setOnClickListener { onPositiveButtonClicked() }
        buttonNegative.setOnClickListener { onNegativeButtonClicked() }
    }

    /**
     * Dismisses before the callback, so the callback runs even though the dialog is already
     * closing.
     */
    private fun onPositiveButtonClicked() {
        dismiss()
        onConfirmClicked()
    }

    private fun onNegativeButtonClicked() {
        dismiss()
        onCancelClicked()
    }

    /**
     * setTextSize(float) takes sp, so the title is 20sp and the subtitle 16sp. Colours come from
     * CommonColorStyler, not the injected styler.
     */
    private fun updateStyle() {
        tvTitle.apply {
            setTextColor(CommonColorStyler.darkTextColor)
            setTextSize(20f)
            setTypeface(CommonTypeStyler.regular.getTypeface(requireActivity()))
        }
        tvSubtitle.apply {
            setTextColor(CommonColorStyler.darkTextColor)
            setTextSize(16f)
            setTypeface(CommonTypeStyler.regular.getTypeface(requireActivity()))
        }
    }

    protected abstract fun onConfirmClicked()

    /**
     * Cancelling does nothing by default, apart from the dismiss that has already happened.
     */
    protected open fun onCancelClicked() = Unit
}
