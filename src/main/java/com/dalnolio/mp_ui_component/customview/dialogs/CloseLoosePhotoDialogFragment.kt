/*
 * Confirmation dialog for abandoning a photo. It gives DestructiveConfirmationDialogFragment its
 * title and button string resources and a subtitle resource id of 0. The base class's confirm and
 * cancel hooks go to the two lambdas passed in at construction.
 */
package com.dalnolio.mp_ui_component.customview.dialogs

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class CloseLoosePhotoDialogFragment(
    val onCloseAndLooseClick: () -> Unit,
    val onCancelClick: () -> Unit
) : DestructiveConfirmationDialogFragment() {

    override val titleTextResId: Int? = R.string.media_review_result_confirm_cancel_image_title

    override val subtitleTextResId: Int = 0

    override val positiveButtonTextResId = R.string.media_review_result_confirm_cancel_image_no_button

    override val negativeButtonTextResId = R.string.media_source_option_cancel_button

    /**
     * Confirming runs the close-and-lose lambda and cancelling runs the cancel lambda; the dialog
     * adds no other work of its own.
     */
    override fun onConfirmClicked() {
        onCloseAndLooseClick.invoke()
    }

    override fun onCancelClicked() {
        onCancelClick.invoke()
    }
}
