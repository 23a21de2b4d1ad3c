/*
 * Asks the user to confirm leaving the questionnaire and losing progress, and forwards the choice
 * to the injected ExitQuestionnaireNavigationViewModel: the positive button calls confirm(), and
 * cancelling calls cancel().
 */
package com.dalnolio.app.ui.activity.questionnaire.exit

import android.content.DialogInterface
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment
import org.koin.android.ext.android.inject

class ExitQuestionnaireConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

    private val exitQuestionnaireViewModel by inject<ExitQuestionnaireNavigationViewModel>()

    /**
     * These resource ids are stored once at construction, not computed in getters as the edit
     * dialog does.
     */
    override val titleTextResId: Int = R.string.common_alert_exit_and_lose_progress_title

    override val negativeButtonTextResId: Int = R.string.common_action_go_back

    override val positiveButtonTextResId: Int = R.string.common_alert_exit_and_lose_progress_action

    override fun onConfirmClicked() {
        exitQuestionnaireViewModel.confirm()
    }

    override fun onCancel(dialog: DialogInterface) {
        exitQuestionnaireViewModel.cancel()
        super.onCancel(dialog)
    }
}
