/*
 * Confirmation dialog for abandoning a video, matching the photo variant except for its video
 * title and video button texts. Confirm and cancel hooks are forwarded straight to the constructor
 * lambdas.
 */
package com.dalnolio.mp_ui_component.customview.dialogs

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class CloseLooseVideoDialogFragment(val onCloseAndLooseClick: () -> Unit, val onCancelClick: () -> Unit) :
    DestructiveConfirmationDialogFragment() {

    override val titleTextResId: Int? = R.string.media_review_result_confirm_cancel_video_title

    override val subtitleTextResId: Int = 0

    override val positiveButtonTextResId = R.string.media_review_result_confirm_cancel_video_no_button

    override val negativeButtonTextResId = R.string.media_source_option_cancel_button

    override fun onConfirmClicked() {
        onCloseAndLooseClick.invoke()
    }

    override fun onCancelClicked() {
        onCancelClick.invoke()
    }
}
