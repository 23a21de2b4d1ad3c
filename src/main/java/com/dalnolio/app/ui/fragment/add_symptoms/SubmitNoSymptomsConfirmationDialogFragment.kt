/*
 * Non-destructive confirmation shown when next is pressed with no symptom chosen. Confirming
 * navigates to the symptom results screen, and cancelling is left to ConfirmationDialogFragment.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.ConfirmationDialogFragment

class SubmitNoSymptomsConfirmationDialogFragment : ConfirmationDialogFragment() {

    override val titleTextResId: Int?
        get() = R.string.symtpom_no_symptoms_selected_confirmation_title

    override val negativeButtonTextResId: Int
        get() = R.string.common_action_cancel

    override val positiveButtonTextResId: Int
        get() = R.string.common_action_submit

    /**
     * Overrides the base layout with the library's non-destructive dialog layout, unlike the
     * destructive exit dialog.
     */
    override val layoutResId: Int
        get() = R.layout.libui_dialog_non_destructive_confirmation

    /**
     * Goes straight to submitting no symptoms, skipping the severity screens since there is nothing to rate.
     */
    override fun onConfirmClicked() {
        findNavController().navigate(SubmitNoSymptomsConfirmationDialogFragmentDirections.actionToSymptomResultsFragment())
    }
}
