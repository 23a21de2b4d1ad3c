/*
 * Shows a frameless bottom sheet that reports upload progress with a title, a percent label, a
 * progress bar and one button. A companion factory sets the title, button text, callback and
 * cancelability on a new instance before it is shown. onViewCreated then styles the views from the
 * injected Styler and applies those values. While the view exists, callers push progress through
 * setUploadingProgress, and a button tap runs the callback and closes the sheet.
 */
package com.dalnolio.mp_ui_component.customview.dialogs

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class UploadBottomDialog : BottomSheetDialogFragment() {

    /**
     * String resource ids for the button and title, set by the factories; when one is null, that
     * view keeps the text from the inflated layout.
     */
    private var buttonBottomText: Int? = null
    private var onBottomButtonClick: (() -> Unit)? = null
    private var titleText: Int? = null

    private val styler: Styler by inject()

    /**
     * Sets colour 0, a transparent ARGB value, on the view's parent so the sheet container behind
     * the layout draws no background of its own.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view!!.parent as View).setBackgroundColor(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only has effect before the dialog is built, which is why it is called in
        // onCreate; a theme of 0 lets DialogFragment pick its default.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.dialog_bottom_upload, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle(view)
        titleText?.let {
            requireView().findViewById<AppCompatTextView>(R.id.tvUpload).setText(it)
        }
        buttonBottomText?.let {
            requireView().findViewById<AppCompatTextView>(R.id.bottomButtonACTV).setText(it)
        }
        // The listener is attached even when there is no callback, so a tap on the button always
        // dismisses the sheet.
        requireView().findViewById<AppCompatTextView>(R.id.bottomButtonACTV).setOnClickListener {
            onBottomButtonClick?.invoke()
            dismiss()
        }
    }

    private fun updateStyle(itemView: View) {
        requireView().findViewById<AppCompatTextView>(R.id.tvUpload).setTypeStyle(styler.typeStyler.largeTitle)
        requireView().findViewById<AppCompatTextView>(R.id.tvUpload).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.bottomButtonACTV).setTypeStyle(styler.typeStyler.action1)
        requireView().findViewById<AppCompatTextView>(R.id.bottomButtonACTV).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress).setTypeStyle(styler.typeStyler.action1)
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress).setTextColor(styler.colorStyler.greyTextColor)
        requireView().findViewById<ProgressBar>(R.id.pbUpload)
            .progressTintList = ColorStateList.valueOf(styler.colorStyler.darkTextColor)
    }

    /**
     * Only the label changes, not the ProgressBar: 42 becomes "42 %". requireView throws if this
     * is called before the view is created or after it is destroyed.
     */
    fun setUploadingProgress(uploadingProgress: Int) {
        val progressText = "$uploadingProgress %"
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress)?.let {
            it.text = progressText
        }
    }

    companion object {
        fun getUploadPhotoDialog(onCancelClick: () -> Unit) = UploadBottomDialog().apply {
            // Back and outside taps do not close the photo sheet, so only the button can dismiss
            // it.
            isCancelable = false
            titleText = R.string.media_review_result_upload_photo
            buttonBottomText = R.string.common_action_cancel
            onBottomButtonClick = onCancelClick
        }

        fun getUploadVideoDialog(onCancelClick: () -> Unit) = UploadBottomDialog().apply {
            // The video sheet can also be closed by back or an outside tap, and in that case
            // onCancelClick is not called.
            isCancelable = true
            titleText = R.string.media_review_result_upload_video
            buttonBottomText = R.string.common_action_cancel
            onBottomButtonClick = onCancelClick
        }
    }
}
