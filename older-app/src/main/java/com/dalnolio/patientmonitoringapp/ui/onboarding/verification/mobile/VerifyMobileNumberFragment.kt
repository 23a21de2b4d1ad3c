/*
 * A verification-code screen for onboarding. Digits are typed into one hidden EditText, and each
 * new character is copied into one of six visible boxes. The Next button becomes clickable once
 * the code has six characters. The host activity must implement Callback: Next hands it the full
 * code, and Resend asks it to send a new one. The host drives startLoading and stopLoading around
 * its requests. All Rx subscriptions are collected in one CompositeDisposable and cleared in
 * onDetach.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity
import com.dalnolio.patientmonitoringapp.utils.hideKeyboard

import io.reactivex.disposables.CompositeDisposable

class VerifyMobileNumberFragment : BaseFragment() {

    /**
     * Contract for the host activity; onAttach throws a RuntimeException if the attached context
     * does not implement it.
     */
    interface Callback {
        fun onVerifyMobileNumberNextButtonClicked(code: String)
        fun onResendVerifyMobileNumberButtonClicked()
    }

    companion object {

        /**
         * Next is clickable only when the hidden field holds exactly this many characters, which
         * matches the six boxes built in initViews.
         */
        const val VERIFICATION_CODE_VALID_LENGTH = 6

        const val BUNDLE_KEY_MOBILE_NUMBER = "key_mobile_number"
        const val BUNDLE_KEY_COUNTRY_ISO_CODE = "key_country_iso_code"
        const val BUNDLE_KEY_COUNTRY_CODE = "key_country_code"

        const val BUNDLE_KEY_USER_ACCOUNT_MODE = "user_account_mode"

        /**
         * Null strings are stored as null in the bundle, and the mode integer selects the toolbar
         * title in setToolbarTitle.
         */
        fun newInstance(
            mobileNumber: String?,
            countryCode: String?,
            countryIsoCode: String?,
            userAccountMode: Int
        ): VerifyMobileNumberFragment {
            val args = Bundle().apply {
                putString(BUNDLE_KEY_MOBILE_NUMBER, mobileNumber)
                putString(BUNDLE_KEY_COUNTRY_ISO_CODE, countryIsoCode)
                putString(BUNDLE_KEY_COUNTRY_CODE, countryCode)
                putInt(BUNDLE_KEY_USER_ACCOUNT_MODE, userAccountMode)
            }
            return VerifyMobileNumberFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Shown in the toolbar title only when the account mode is 0.
     */
    private val stepNumber = 4

    private lateinit var verifyMobileNumberListener: VerifyMobileNumberFragment.Callback
    private lateinit var credentialsRepository: CredentialsRepository

    private lateinit var btnNext: Button
    private lateinit var btnResend: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var hiddenVerificationEditText : EditText

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VerifyMobileNumberFragment.Callback) {
            verifyMobileNumberListener = context
            // The repository is created here because its only use, clearing credentials on back
            // navigation, needs a Context.
            credentialsRepository = SharedPreferencesCredentialsRepository(context)
        } else {
            throw RuntimeException("$context must implement VerifyMobileNumberFragment.Callback!")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_mobile_number, container, false)
            .also {
                showToolbar()
                hideBackNavigationArrow()
                setToolbarTitle()
                initViews(it)
                displayUserMobileNumber(it)
            }
    }

    private fun setToolbarTitle() {
        // If arguments is null the value is null and no branch matches; modes other than 0, 1 or 2
        // also leave the title unchanged.
        arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE).let {
            when (it) {
                0 -> {
                    baseListener.updateToolbarTitle(resources.getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber))
                }
                1,
                2 -> {
                    baseListener.updateToolbarTitle("")
                }
            }
        }
    }

    private fun initViews(view: View) {

        val verificationTextBoxList = listOf(
            view.findViewById<TextView>(R.id.editMobileVerificationFieldOne),
            view.findViewById<TextView>(R.id.editMobileVerificationFieldTwo),
            view.findViewById<TextView>(R.id.editMobileVerificationFieldThree),
            view.findViewById<TextView>(R.id.editMobileVerificationFieldFour),
            view.findViewById<TextView>(R.id.editMobileVerificationFieldFive),
            view.findViewById<TextView>(R.id.editMobileVerificationFieldSix )
        )

        btnNext = view.findViewById(R.id.btnNext)
        btnResend =  view.findViewById(R.id.tvMobileVerificationResend)
        progressBar = view.findViewById(R.id.progressBarResendVerificationCode)
        hiddenVerificationEditText = view.findViewById(R.id.et_hidden_code_field)

        // Posting defers showing the keyboard until the field has been attached and laid out.
        hiddenVerificationEditText.post {
            showKeyboard(hiddenVerificationEditText)
        }

        // Holds the previous text length so the subscriber can tell a typed character from a
        // deletion.
        var keyPresses = 0
        disposables.add(RxTextView.textChangeEvents(hiddenVerificationEditText).map { it.text() }
            .subscribe {code ->

                val previousKeypressCount = keyPresses

                keyPresses = code.length

                // Converts the new length to a box index: typing "123" gives length 3 and index 2,
                // so the third box receives "3".
                val currentCodeLength = keyPresses - 1 // remove one to normalise with the size of list

                // Only a growing, non-empty code fills a box. Otherwise, for a deletion or empty
                // text, the box at the new length is cleared: going from "123" to "12" clears
                // index 2.
                if((currentCodeLength  >= 0) && (keyPresses > previousKeypressCount)){
                    verificationTextBoxList[currentCodeLength].apply {
                        text = code.takeLast(1)
                    }
                    val isMobileNumberValid = isVerificationCodeLengthValid(code)
                    // Clickability and colour both follow the length check: blue at six
                    // characters, grey below.
                    btnNext.isClickable = isMobileNumberValid
                    if (isMobileNumberValid) { btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorBlue)) }
                    else { btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorGray)) }
                }
                else {
                    verificationTextBoxList[keyPresses].apply {
                        text = ""
                    }
                    // Any shrink makes the code shorter than six, so Next is disabled without
                    // re-checking.
                    btnNext.isClickable = false
                }
            })

        disposables.add(RxView.clicks(btnNext).subscribe {
            // The code sent is the hidden field's text, not the contents of the visible boxes.
            verifyMobileNumberListener.onVerifyMobileNumberNextButtonClicked(hiddenVerificationEditText.text.toString())
        })
        // Sets the starting state from whatever text the hidden field already holds when the views
        // are built.
        btnNext.isClickable = isVerificationCodeLengthValid(hiddenVerificationEditText.text)
        disposables.add(RxView.clicks(btnResend).subscribe {
            verifyMobileNumberListener.onResendVerifyMobileNumberButtonClicked()
        })
    }

    @SuppressLint("StringFormatMatches")
    private fun displayUserMobileNumber(view: View) {
        val mobileNumber = arguments?.getString(BUNDLE_KEY_MOBILE_NUMBER)
        val countryCode = arguments?.getString(BUNDLE_KEY_COUNTRY_CODE)
        val countryIsoCode = arguments?.getString(BUNDLE_KEY_COUNTRY_ISO_CODE)
        view.findViewById<TextView>(R.id.tvSentToNumber).run {
            text = this@VerifyMobileNumberFragment.resources.getString(
                R.string.MPK_MOBILE_NUMBER_VERIFICATION_DESCRIPTION,
                countryCode.toString(),
                PhoneNumberUtils.formatNumber(mobileNumber, countryIsoCode) ?: mobileNumber
            )
        }
    }

    private fun isVerificationCodeLengthValid(verificationCode: CharSequence) = (verificationCode.length == VERIFICATION_CODE_VALID_LENGTH)

    /**
     * While a request runs, code entry and Next are disabled, and the resend link is swapped for
     * the progress bar.
     */
    override fun startLoading() {
        super.startLoading()
        btnNext.isClickable = false
        hiddenVerificationEditText.isEnabled = false
        btnResend.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        hideKeyboard(parentInstance())
    }

    /**
     * Undoes startLoading and reopens the keyboard on the hidden field once the UI thread gets to
     * it.
     */
    override fun stopLoading() {
        super.stopLoading()
        btnNext.isClickable = true
        hiddenVerificationEditText.isEnabled = true
        btnResend.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        hiddenVerificationEditText.post {
            showKeyboard(hiddenVerificationEditText)
        }
    }

    /**
     * Back is allowed only when the host's back stack has more than one entry, and in that case
     * stored credentials are cleared before returning true.
     */
    override fun allowsBackNavigation() =
        if ((activity as PatientOnBoardingActivity).backStackCountSize > 1) {
            credentialsRepository.clear()
            true
        } else false

    override fun onDetach() {
        // Clearing here disposes the text and click subscriptions, which refer to the host
        // listener and the views.
        disposables.clear()
        super.onDetach()
    }

}
