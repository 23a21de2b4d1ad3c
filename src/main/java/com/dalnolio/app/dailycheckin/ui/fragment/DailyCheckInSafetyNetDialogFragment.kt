/*
 * Asks the user to confirm leaving the check-in and losing progress, with title and button texts
 * taken from string resources. Confirming pops the back stack, and cancelling finishes the whole
 * host activity.
 */
package com.dalnolio.app.dailycheckin.ui.fragment

import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class DailyCheckInSafetyNetDialogFragment : DestructiveConfirmationDialogFragment() {
    override val titleTextResId: Int? get() =
        R.string.common_alert_exit_and_lose_progress_title

    override fun onConfirmClicked() {
        // Pops only the dialog's own back-stack entry.
        findNavController().popBackStack()
    }

    override fun onCancelClicked() {
        requireActivity().finish()
    }

    override val negativeButtonTextResId: Int get() =
        R.string.common_alert_exit_and_lose_progress_action

    override val positiveButtonTextResId: Int get() =
        R.string.common_action_cancel
}
