/*
 * Confirmation dialog for retaking a measurement. Confirming navigates with the retake action
 * through this fragment's navigation controller, and cancelling runs an empty handler.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import androidx.navigation.fragment.findNavController
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class RestingHeartRateRetakeConfirmationDialog : DestructiveConfirmationDialogFragment() {
    override val titleTextResId: Int? = R.string.libhr_retake_confirmation_dialog_title
    override val negativeButtonTextResId: Int = R.string.common_action_cancel
    override val positiveButtonTextResId: Int = R.string.common_action_retake

    override fun onConfirmClicked() {
        navigateToCaptureScreen()
    }

    override fun onCancelClicked() {
    }

    /**
     * findNavController requires this dialog to be hosted by a navigation graph that defines the
     * retake action supplied by the matching directions class.
     */
    private fun navigateToCaptureScreen() {
        findNavController().navigate(
            RestingHeartRateRetakeConfirmationDialogDirections.actionRetakeCapture()
        )
    }
}
