/*
 * Shows a consent form's review page and lets the user agree or disagree with it. On view creation
 * the form is read from the shared ConsentDataViewModel, and the title, subtitle, buttons and one
 * inflated row per consent step are filled in before the logout observer is attached. Agreeing
 * stores the review text in that view model and opens the agree dialog. Disagreeing requests a
 * logout, and the cleanup runs in the logoutEvent observer.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.ConsentBridge
import com.dalnolio.app.consent.ui.styler.updateConsentStepStyle
import com.dalnolio.app.consent.ui.styler.updateStyle
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.app.onboarding.ui.viewmodel.UserDataViewModel
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.ext.fixLinkFormatForPlainText
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_model.consent.ConsentStep
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_on_boarding_review.*
import kotlinx.android.synthetic.main.item_consent_step.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentReviewFragment : BaseFragment() {

    // ViewModels
    private val userDataViewModel by sharedViewModel<UserDataViewModel>()
    private val consentDataViewModel by sharedViewModel<ConsentDataViewModel>()
    private val profileViewModel by viewModel<ProfileViewModel>()

    /**
     * Placeholder until onViewCreated replaces it with the view model's form; setupViews must run
     * after that assignment.
     */
    private var consentForm = ConsentForm()
    /**
     * Resolved on first use, so a host activity that is not a ConsentBridge fails only when a
     * logout event arrives.
     */
    private val consentBridge by lazy { activity as ConsentBridge }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_on_boarding_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        consentForm = consentDataViewModel.consentForm

        setupViews()
        setupObservers()

        updateStyle()
    }

    private fun setupObservers() {
        // Both shared view models are cleared here before the host is told, and the disagree
        // button does no cleanup itself.
        profileViewModel.logoutEvent.observe(viewLifecycleOwner, Observer<Event<Unit>> {
            userDataViewModel.clear()
            consentDataViewModel.clear()

            consentBridge.consentDisagreed()
        })
    }

    private fun setupViews() {
        tvTitle.text = consentForm.review.title
        tvSubtitle.text = consentForm.review.details
        btnAgree.text = getString(R.string.common_action_agree)
        btnDisagree.text = getString(R.string.common_action_disagree)

        btnAgree.setOnClickListener {
            // Stored before navigating, so the values are already set when the agree dialog opens.
            consentDataViewModel.consentReviewTitle = consentForm.review.title
            consentDataViewModel.consentReviewDetails = consentForm.review.details

            navigate(R.id.consent_review_fragment_to_consent_agree_dialog_fragment)
        }
        btnDisagree.setOnClickListener { profileViewModel.logout() }

        val li = LayoutInflater.from(requireActivity())
        consentForm.steps.forEach {
            setConsentStepItem(li, it)
        }
    }

    /**
     * Inflated against llConsentSteps for its layout params but not attached, then added
     * explicitly, so rows appear in step order and an empty list adds none.
     */
    private fun setConsentStepItem(li: LayoutInflater, consentStep: ConsentStep) {
        val rootView = li.inflate(
            R.layout.item_consent_step,
            llConsentSteps,
            false
        )

        // rootView.tvTitle is the row's own view, not the fragment's tvTitle.
        rootView.tvTitle.text = consentStep.title
        rootView.tvSubtitle.setHtmlWithLinks(consentStep.reviewDetails.fixLinkFormatForPlainText())

        updateConsentStepStyle(rootView.tvTitle, rootView.tvSubtitle)

        llConsentSteps.addView(rootView)
    }
}
