/*
 * Confirmation dialog shown before leaving the flow: confirming hands the exit to the hosting
 * activity, cancelling pops the dialog off the navigation back stack.
 */
package com.dalnolio.app.alivecore.ui.fragment

import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.AliveCoreBridge
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class AliveCoreExitDialogFragment : DestructiveConfirmationDialogFragment() {

    /**
     * Cast on first use, so the hosting activity must implement AliveCoreBridge or confirming
     * throws ClassCastException.
     */
    private val aliveCoreBridge: AliveCoreBridge by lazy {
        activity as AliveCoreBridge
    }

    override val titleTextResId: Int?
        get() = R.string.common_alert_exit_and_lose_progress_title

    override fun onConfirmClicked() {
        aliveCoreBridge.exit()
    }

    override fun onCancelClicked() {
        findNavController().popBackStack()
    }

    override val negativeButtonTextResId: Int get() {
        return R.string.common_action_cancel
    }

    override val positiveButtonTextResId: Int get() {
        return R.string.common_alert_exit_and_lose_progress_action
    }
}
