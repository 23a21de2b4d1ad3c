/*
 * Confirmation dialog shown while leaving training. Confirming pops the navigation back stack to
 * return to the previous screen, while cancelling finishes the whole activity.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class TrainingSafetyNetDialogFragment : DestructiveConfirmationDialogFragment() {
    override val titleTextResId: Int? get() = R.string.common_alert_exit_and_save_progress

    override fun onConfirmClicked() {
        findNavController().popBackStack()
    }

    override fun onCancelClicked() {
        requireActivity().finish()
    }

    override val negativeButtonTextResId: Int get() = R.string.common_alert_exit_and_save_progress_action

    override val positiveButtonTextResId: Int get() = R.string.common_action_cancel
}
