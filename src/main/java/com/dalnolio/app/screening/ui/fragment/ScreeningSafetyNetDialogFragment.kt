/*
 * Confirms leaving the screening flow, using the base destructive dialog with these string
 * resources. Cancel pops the dialog off the nav stack, and confirm hands control to the host
 * activity.
 */
package com.dalnolio.app.screening.ui.fragment

import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.app.screening.ScreeningBridge
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class ScreeningSafetyNetDialogFragment : DestructiveConfirmationDialogFragment() {
    /**
     * Read from the activity intent in the same way as in the screens that open this dialog.
     */
    private val type by lazy { requireActivity().intent.getStringExtra("type") }

    private val profileViewModel by viewModel<ProfileViewModel>()

    override val titleTextResId: Int? get() {
        return R.string.common_alert_exit_and_lose_progress_title
    }

    override val negativeButtonTextResId: Int get() {
        return R.string.common_action_cancel
    }

    override val positiveButtonTextResId: Int get() {
        return R.string.common_alert_exit_and_lose_progress_action
    }

    override fun onCancelClicked() {
        // Popping removes only this dialog destination, returning to whichever screen navigated
        // here.
        this.findNavController().popBackStack()
    }

    override fun onConfirmClicked() {
        // Only the onboarding type logs out before the hand-off; for any other value, null
        // included, only the final finishAndOpenSplash call runs.
        when (type) {
            "type_on_boarding" -> {
                profileViewModel.logout(false)
                (context as? ScreeningBridge)?.finishAndOpenSplash()
            }
        }
        (context as? ScreeningBridge)?.finishAndOpenSplash()
    }
}
