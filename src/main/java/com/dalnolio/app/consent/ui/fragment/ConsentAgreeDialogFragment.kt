/*
 * Shows a confirmation dialog for consent review whose title and details come from a view model
 * shared with the host activity, and whose cancel callback moves on to the consent name screen.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConsentAgreeDialogFragment : DestructiveConfirmationDialogFragment() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so other consent screens in that
     * activity read and write the same instance.
     */
    private val consentDataViewModel by sharedViewModel<ConsentDataViewModel>()

    override val titleTextResId: Int? = R.string.consent_review_heading
    override val subtitleTextResId: Int = R.string.consent_review_description
    /**
     * The agree label is bound to the negative slot and the cancel label to the positive slot.
     */
    override val negativeButtonTextResId: Int = R.string.common_action_agree
    override val positiveButtonTextResId: Int = R.string.common_action_cancel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the base dialog's views exist; they are found by ids
        // from the monitoring R class.
        view.findViewById<TextView>(cn.dalnolio.monitoring.R.id.tvTitle).text = consentDataViewModel.consentReviewTitle
        view.findViewById<TextView>(cn.dalnolio.monitoring.R.id.tvSubtitle).text = consentDataViewModel.consentReviewDetails
    }

    override fun onConfirmClicked() {
        // do nothing
    }

    override fun onCancelClicked() {
        findNavController().run {
            navigate(R.id.consent_agree_dialog_fragment_to_consent_name_fragment)
        }
    }
}
