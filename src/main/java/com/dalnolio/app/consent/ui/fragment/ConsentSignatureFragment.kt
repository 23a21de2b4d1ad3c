/*
 * Shows a screen for signing a consent form. It inflates a layout, builds a signature pad and a
 * "clear" label in code, and appends them to the layout's input container. The primary button is
 * enabled only while a signature is drawn. When it is pressed with a network available, the drawn
 * signature becomes a bitmap that goes with the form id, names and sharing option to
 * ConsentViewModel.signConsent. The result comes back through onConsentSigned, which ends the
 * button's loading state and then either tells the host activity through ConsentBridge or shows a
 * generic error toast.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.ConsentBridge
import com.dalnolio.app.consent.ui.styler.updateStyle
import com.dalnolio.app.consent.ui.viewmodel.ConsentDataViewModel
import com.dalnolio.app.consent.ui.viewmodel.ConsentViewModel
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.signature_view.SignatureCallbacks
import com.dalnolio.mp_ui_kit.basiccomponent.signature_view.SignatureView
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.Helpers.getTypeface
import com.dalnolio.mp_utils.NetworkUtils
import com.dalnolio.mp_utils.PreferencesManager

import kotlinx.android.synthetic.main.fragment_consent_enter_details.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ConsentSignatureFragment : BaseFragment(), KoinComponent {

    private val consentViewModel: ConsentViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the form, names and
     * sharing option read here are the activity-level values, not ones owned by this fragment.
     */
    private val consentDataViewModel by sharedViewModel<ConsentDataViewModel>()
    private val preferencesManager: PreferencesManager by inject()
    /**
     * The cast runs on first access, not at construction, and throws ClassCastException if the
     * host activity does not implement ConsentBridge.
     */
    private val consentBridge: ConsentBridge by lazy {
        activity as ConsentBridge
    }
    /**
     * Holds an empty placeholder until onViewCreated replaces it with the shared view model's
     * form, whose id is read when the button is clicked.
     */
    private var consentForm: ConsentForm = ConsentForm()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent_enter_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consentForm = consentDataViewModel.consentForm
        setupViews()
        setObservers()
        updateStyle()
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // the view!! calls below from running without a view.
        consentViewModel.onConsentSigned.observe(viewLifecycleOwner, Observer {
            // Loading is cleared on every emission, including states that are neither Success nor
            // Failure and so are otherwise ignored.
            view!!.btnActionPrimary.loading = false
            when (it.peekContent()) {
                is State.Success -> consentBridge.consentSigned()
                is State.Failure -> requireActivity().toast(getString(R.string.common_error_generic_message))
                else -> Unit
            }
        })
    }

    private fun setupViews() {
        view!!.tvConsentTitle.text = getString(R.string.consent_signature)
        view!!.tvConsentSubtitle.text = getString(R.string.signature_by_finger)
        view!!.btnActionPrimary.text = getString(R.string.common_action_done)
        // The button starts disabled, so Done cannot submit an empty pad until onSignatureStarted
        // enables it.
        view!!.btnActionPrimary.disable()

        val signatureView = SignatureView(requireActivity())
        signatureView.callbacks = object : SignatureCallbacks {
            override fun onSignatureCleared() {
                view!!.btnActionPrimary.disable()
            }

            override fun onSignatureStarted() {
                view!!.btnActionPrimary.enable()
            }
        }

        // The pad and its parent are both 500 pixels tall, so the bottom-aligned clear label sits
        // over the pad's lower edge.
        signatureView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 500
        )
        signatureView.setPadding(0, 0, 0, 10)
        signatureView.setBackgroundResource(R.drawable.border_signature_view)
        // The label only calls clearSignature on the pad; disabling the button again depends on
        // the pad firing onSignatureCleared.
        val txtClear = getClearTextView { signatureView.clearSignature() }

        val relLayoutParent = RelativeLayout(requireActivity())
        relLayoutParent.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 500
        )
        relLayoutParent.addView(signatureView)
        relLayoutParent.addView(txtClear)
        // The pad is appended after whatever the inflated layout already holds in llInputFields.
        view!!.llInputFields.addView(relLayoutParent)

        view!!.btnActionPrimary.setOnClickListener {
            // Connectivity is checked before anything else, so offline taps open
            // NoConnectionActivity without setting loading or sending a request.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                view!!.btnActionPrimary.loading = true
                // The bitmap is captured at click time, so it reflects exactly what is drawn when
                // the user presses Done.
                val signatureBitmap = signatureView.createSignatureBitmap()
                consentViewModel.signConsent(signatureBitmap,
                        consentForm.id,
                        consentDataViewModel.firstName,
                        consentDataViewModel.lastName,
                        consentDataViewModel.consentSharingOptionType)
            } else NoConnectionActivity.open(requireContext())
        }
    }

    /**
     * Builds the clear label; its padding values are raw pixels, while textSize is set in scaled
     * pixels.
     */
    private fun getClearTextView(listener: () -> Unit): AppCompatTextView {
        val clear = AppCompatTextView(requireActivity())
        clear.text = getString(R.string.clear)
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // These two rules pin the label to the bottom-end corner of the parent, overlaying the
        // signature pad.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        clear.layoutParams = layoutParams
        clear.setPadding(20, 20, 20, 20)
        clear.setTextColor(CommonColorStyler.darkTextColor)
        clear.textSize = 16f
        clear.typeface = CommonTypeStyler.semiBold.getTypeface(requireActivity())
        clear.setOnClickListener { listener() }
        return clear
    }
}
