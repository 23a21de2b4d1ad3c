/*
 * Shows the first step of a consent form and decides where the consent flow goes next. The view
 * model fetches the form when the view is created. The result either fills the title and subtitle
 * from the first step or tells the host activity the consent is already signed. The primary button
 * then copies the form into the activity-shared data view model and routes by step count: to a
 * section screen, to review, or straight to signing, whose result is reported to the host.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.ConsentBridge
import com.dalnolio.app.consent.ui.styler.updateStyle
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.app.consent.ui.viewmodel.ConsentViewModel
import com.dalnolio.ext.gone
import com.dalnolio.ext.invisible
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_model.consent.ConsentStepType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import kotlin.collections.first
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentWelcomeFragment : BaseFragment() {

    /**
     * Starts as an empty form until a successful fetch replaces it, so a tap while it has no
     * steps fetches the form again.
     */
    private var consentForm: ConsentForm = ConsentForm()

    /**
     * Scoped to the host activity, so the form, section index and sharing option used here are
     * seen by the following consent screens.
     */
    private val consentDataViewModel: ConsentDataViewModel by sharedViewModel()

    /**
     * Scoped to this fragment; it runs the fetch and the sign call whose results the observers
     * below handle.
     */
    private val viewModel: ConsentViewModel by viewModel()

    /**
     * Cast on first use, so the host activity has to implement ConsentBridge or that use throws
     * ClassCastException.
     */
    private val consentBridge by lazy {
        activity as ConsentBridge
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_consent_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()
        updateStyle()
        fetchConsentForm()
    }

    /**
     * Swaps the button for the progress bar while fetching; the observer swaps them back on
     * failure, or on success when consent still has to be shown.
     */
    private fun fetchConsentForm() {
        viewModel.fetchConsentForm()
        view!!.findViewById<Button>(R.id.btnActionPrimary).gone()
        view!!.findViewById<ProgressBar>(R.id.pb).visible()
    }

    private fun setupObservers() {
        viewModel.getConsentForm.observe(viewLifecycleOwner, Observer<Event<State<Pair<Boolean, ConsentForm>>>> { event ->
            when (event.peekContent()) {
                is State.Success -> {
                    // The Boolean says whether consent still has to be given; when it is false the
                    // host is told it is already signed and the fetched form is not kept.
                    val (shouldShowConsent, response) =
                            (event.peekContent() as State.Success<Pair<Boolean, ConsentForm>>).data
                    if (shouldShowConsent) {
                        view!!.findViewById<Button>(R.id.btnActionPrimary).visible()
                        view!!.findViewById<ProgressBar>(R.id.pb).gone()
                        consentForm = response
                        // Only the first step is shown here; the later steps are reached through
                        // the button.
                        view!!.findViewById<AppCompatTextView>(
                                R.id.tvTitle)
                                .text = consentForm.steps.first().title
                        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle)
                                .setHtmlWithLinks(consentForm.steps.first().details)
                    } else {
                        consentBridge.consentAlreadySigned()
                    }
                }
                is State.Failure -> {
                    // On failure the button comes back with the form left as it was, so a tap
                    // fetches the form again while it has no steps.
                    view!!.findViewById<Button>(R.id.btnActionPrimary).visible()
                    view!!.findViewById<ProgressBar>(R.id.pb).gone()
                    requireActivity().toast((event.peekContent() as State.Failure).error)
                }
                else -> Unit
            }
        })
        // The host hears of the sign only once it has succeeded; a failure leaves the user here.
        viewModel.onConsentSigned.observe(viewLifecycleOwner, Observer<Event<State<Boolean>>> { event ->
            view!!.findViewById<Button>(R.id.btnActionPrimary).loading = false
            when (event.peekContent()) {
                is State.Success -> consentBridge.consentSigned()
                is State.Failure -> requireActivity().toast((event.peekContent() as State.Failure).error)
                else -> Unit
            }
        })
    }

    private fun setupView() {


        view!!.findViewById<AppCompatImageView>(R.id.ivLogo).gone()
        view!!.findViewById<AppCompatImageView>(R.id.ivPrevious).invisible()
        view!!.findViewById<Button>(R.id.btnActionPrimary).text =
                getString(R.string.common_action_next)

        view!!.findViewById<Button>(R.id.btnActionPrimary).setOnClickListener {
            if (consentForm.steps.isEmpty()) {
                fetchConsentForm()
                return@setOnClickListener
            }
            // The form is handed to the shared view model before any navigation or sign call,
            // since both read it from there.
            consentDataViewModel.consentForm = consentForm
            // With more than one step, the next step's type picks the screen. If the index was 0
            // it becomes 1, and a SHARING type at steps[1] goes to the sharing section. Any type
            // other than SHARING or DATA_PROCESSING uses the generic section screen.
            if (1 < consentForm.steps.size) {
                consentDataViewModel.consentSectionIndex += 1
                val consentStepType = consentForm.steps[consentDataViewModel.consentSectionIndex].type
                if (ConsentStepType.SHARING == consentStepType) {
                    navigate(R.id.consent_welcome_fragment_to_consent_sharing_section_fragment)
                } else if(ConsentStepType.DATA_PROCESSING == consentStepType) {
                    navigate(R.id.consent_welcome_fragment_to_consent_data_processing_section_fragment)
                } else {
                    navigate(R.id.consent_welcome_fragment_to_consent_section_fragment)
                }
            } else {
                // A one-step form ends here. If it needs a signature it goes to review; otherwise
                // it is signed at once with only the form id and the sharing option.
                if (consentDataViewModel.consentForm.isSignatureNeeded) {
                    navigate(R.id.consent_welcome_fragment_to_consent_review_fragment)
                } else {
                    val consentForm = consentDataViewModel.consentForm.id
                    val consentSharingOptionType = consentDataViewModel.consentSharingOptionType
                    viewModel.signConsent(null, consentForm, null, null,
                            consentSharingOptionType)
                    // Keeps the button busy until onConsentSigned reports back.
                    view!!.findViewById<Button>(R.id.btnActionPrimary).loading = true
                }
            }
        }
    }
}
