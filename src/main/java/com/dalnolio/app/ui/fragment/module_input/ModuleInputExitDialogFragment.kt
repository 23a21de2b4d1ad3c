/*
 * Destructive confirmation dialog for leaving module input, tied through Koin's sharedViewModel to
 * the host activity's ModuleInputViewModel. Confirming resets that model and raises its exit flag.
 * Cancelling removes the dialog by popping the navigation back stack.
 */
package com.dalnolio.app.ui.fragment.module_input

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.ModuleInputViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ModuleInputExitDialogFragment : DestructiveConfirmationDialogFragment() {

    private val viewModel: ModuleInputViewModel by sharedViewModel()

    override val titleTextResId: Int? get() = R.string.common_alert_exit_and_lose_result_title

    override val positiveButtonTextResId: Int get() = R.string.common_alert_exit_and_lose_result_action

    override val negativeButtonTextResId: Int get() = R.string.common_action_cancel

    /**
     * The model is reset before the exit flag is set. The dialog does not navigate itself on
     * confirm.
     */
    override fun onConfirmClicked() {
        viewModel.refresh()
        viewModel.setExit(true)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * The cancel button leaves through the navigation back stack, not by calling dismiss().
     */
    override fun onCancelClicked() {
        findNavController().popBackStack()
    }
}
