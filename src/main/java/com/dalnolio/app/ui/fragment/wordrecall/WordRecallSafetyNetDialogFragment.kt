/*
 * Shows a destructive confirmation dialog for leaving word recall. Confirming finishes the hosting
 * activity and tracks a discarded-module event, and cancelling pops the dialog off the navigation
 * back stack. It reports its visibility to the activity-shared WordRecallViewModel: true once its
 * view exists, false on pause.
 */
package com.dalnolio.app.ui.fragment.wordrecall

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WordRecallSafetyNetDialogFragment : DestructiveConfirmationDialogFragment() {

    /**
     * Scoped to the activity through Koin's sharedViewModel, so the word recall screens hosted
     * there see the same visibility flag.
     */
    private val viewModel: WordRecallViewModel by sharedViewModel()

    override val titleTextResId: Int? get() = R.string.word_recall_safety_net_text
    override val negativeButtonTextResId get() = R.string.common_action_cancel
    override val positiveButtonTextResId get() = R.string.word_recall_safety_net_quit_option

    override fun onConfirmClicked() {
        requireActivity().finish()
        Analytics.track(ModuleDiscardedEvent(ModuleTaskType.RevereTest))
    }

    override fun onCancelClicked() {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.safetyNetVisible(true)
    }

    /**
     * The flag is cleared on pause, not on destroy, so it drops as soon as the dialog leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.safetyNetVisible(false)
    }
}
