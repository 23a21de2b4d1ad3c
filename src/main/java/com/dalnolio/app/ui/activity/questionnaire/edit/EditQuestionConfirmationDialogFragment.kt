/*
 * Shows a destructive confirmation dialog about changing a questionnaire branch and reports the
 * user's answer through the injected EditQuestionNavigationViewModel: the positive button calls
 * confirm(), and cancelling calls cancel().
 */
package com.dalnolio.app.ui.activity.questionnaire.edit

import android.content.DialogInterface
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment
import org.koin.android.ext.android.inject

class EditQuestionConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

    private val editQuestionNavigationViewModel by inject<EditQuestionNavigationViewModel>()

    override val titleTextResId: Int?
        get() = R.string.questionnaire_branch_change_alert

    override val positiveButtonTextResId: Int
        get() = R.string.questionnaire_boolean_yes

    override val negativeButtonTextResId: Int
        get() = R.string.common_action_go_back

    override fun onConfirmClicked() {
        editQuestionNavigationViewModel.confirm()
    }

    /**
     * Android calls this when the dialog is cancelled rather than confirmed, so the view model
     * records a dismiss before the base class handles the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        editQuestionNavigationViewModel.cancel()
        super.onCancel(dialog)
    }
}
