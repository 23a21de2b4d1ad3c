/*
 * Shows the email-verification step of onboarding: it displays the address passed in the fragment
 * arguments, forwards taps on the resend link to the host through Callback, and swaps that link
 * for a progress bar while loading. onAttach must run before the view is built, because it binds
 * the callback and the credentials repository that later methods use. Going back is allowed only
 * when the onboarding activity's back stack holds more than one entry, and doing so clears the
 * stored credentials.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity

import io.reactivex.disposables.CompositeDisposable

class VerifyEmailAddressFragment : BaseFragment() {

    private lateinit var verifyEmailAddressAccount: Callback

    private val emailLabel: String by lazy {
        arguments?.getString(BUNDLE_KEY_USER_EMAIL).toString()
    }

    private lateinit var resendEmail: TextView
    private lateinit var progressBar: ProgressBar

    private val disposables = CompositeDisposable()
    private lateinit var credentialsRepository: CredentialsRepository

    /**
     * Used only in the step title format when the account mode is 0.
     */
    private val stepNumber = 4

    interface Callback {
        fun onResendVerifyEmailLinkClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Callback, or attaching fails with a RuntimeException.
        if (context !is Callback) {
            throw RuntimeException("$context must implement VerifyEmailAddressFragment.Callback")
        }
        this.verifyEmailAddressAccount = context
        credentialsRepository = SharedPreferencesCredentialsRepository(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_verify_email_address, container, false)
        showToolbar()
        hideBackNavigationArrow()
        setToolbarTitle()
        initViews(view)
        return view
    }

    private fun setToolbarTitle() {
        val mode = arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE)
        // Bundle.getInt returns 0 for a missing key, so a bundle without the mode still shows the
        // step title. If arguments is null, mode is null, neither branch runs, and the toolbar
        // title stays as it was.
        if (mode == 0) {
            baseListener.updateToolbarTitle(resources.getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber))
        } else if (mode == 1) {
            baseListener.updateToolbarTitle("")
        }
    }

    private fun initViews(view: View) {
        val emailLabelTextView = view.findViewById<TextView>(R.id.tvVerifyEmailLabel)
        emailLabelTextView.text = emailLabel

        resendEmail = view.findViewById(R.id.tvVerifyEmailResend)
        progressBar = view.findViewById<ProgressBar>(R.id.progressBarResendVerificationEmail)
        // This subscription is kept in disposables so onDetach can end it.
        disposables.add(RxView.clicks(resendEmail).subscribe {
            verifyEmailAddressAccount.onResendVerifyEmailLinkClicked()
        })
    }

    override fun startLoading() {
        super.startLoading()
        // The link stays hidden and cannot be tapped until stopLoading shows it again.
        resendEmail.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        super.stopLoading()
        resendEmail.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    override fun allowsBackNavigation(): Boolean {
        // This cast throws ClassCastException if the fragment sits in any other activity.
        val patientOnBoardingActivity = activity as PatientOnBoardingActivity
        if (patientOnBoardingActivity.backStackCountSize > 1) {
            // Going back from this step discards the stored credentials
            credentialsRepository.clear()
            return true
        }
        return false
    }

    override fun onDetach() {
        super.onDetach()
        disposables.dispose()
    }

    companion object {
        const val BUNDLE_KEY_USER_ACCOUNT_MODE: String = "user_account_mode"
        const val BUNDLE_KEY_USER_EMAIL: String = "user_email"

        /**
         * The mode and email are stored in the arguments. emailLabel and setToolbarTitle read them
         * later, so they are still there when the fragment is recreated.
         */
        fun newInstance(userAccountMode: Int, email: String?): VerifyEmailAddressFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_USER_ACCOUNT_MODE, userAccountMode)
            bundle.putString(BUNDLE_KEY_USER_EMAIL, email)
            val fragment = VerifyEmailAddressFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
