/*
 * Confirmation dialog shown when leaving symptom entry would discard progress. Confirming
 * refreshes the activity-scoped AddSymptomViewModel and then sets its exit flag, while cancelling
 * pops the dialog off the navigation back stack.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddSymptomsExitDialogFragment: DestructiveConfirmationDialogFragment() {

    /**
     * binding view model
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved against the host activity, as in AddSymptomsFragment, so both share one
        // instance while they are hosted by the same activity.
        requireActivity().getViewModel<AddSymptomViewModel>()
    }

    override val titleTextResId: Int?
        get() = R.string.common_alert_exit_and_lose_progress_title

    override val negativeButtonTextResId: Int
        get() = R.string.common_action_cancel

    override val positiveButtonTextResId: Int
        get() = R.string.common_alert_exit_and_lose_progress_action

    override fun onConfirmClicked() {
        // refresh runs before setExit(true), so any observer of the exit flag sees the view model
        // after the refresh.
        viewModel.refresh()
        viewModel.setExit(true)
    }

    override fun onCancelClicked() {
        findNavController().popBackStack()
    }
}
