/*
 * Collects an email address for an onboarding verification step and passes the entered text to the
 * hosting activity through Callback. The next button becomes clickable only when the text matches
 * the platform email pattern. An integer account mode in the fragment arguments sets the toolbar
 * title and decides whether the "use mobile instead" link is shown. Click and text-change
 * subscriptions share one CompositeDisposable, which onDetach clears. The host calls startLoading
 * and stopLoading to lock and unlock the inputs while it processes a submitted address.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.email

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable

class InputEmailAddressFragment : BaseFragment() {

    companion object {

        const val BUNDLE_KEY_USER_ACCOUNT_MODE = "user_account_mode"

        /**
         * The mode goes into the argument Bundle so it survives fragment re-creation; only the
         * values 0 and 1 change any UI below.
         */
        fun newInstance(userAccountMode: Int): InputEmailAddressFragment {

            val args = Bundle()
            args.putInt(BUNDLE_KEY_USER_ACCOUNT_MODE, userAccountMode)

            val fragment = InputEmailAddressFragment()
            fragment.arguments = args

            return fragment
        }
    }

    interface Callback {

        fun onInputEmailAddressNextButtonClicked(email: String)
        fun onUseMobileInsteadButtonClicked()
    }

    /**
     * Used only as the number in the formatted step title when the mode is 0.
     */
    private val stepNumber = 3

    private lateinit var inputEmailAddressCallback: Callback

    private lateinit var useMobileInstead: TextView
    private lateinit var btnNext: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var editEnterEmail: TextInputEditText

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails fast unless the host implements Callback, so every later callback call
        // can assume the lateinit field is set.
        if (context !is Callback) {
            throw RuntimeException("$context must implement InputEmailAddressFragment.Callback")
        }
        inputEmailAddressCallback = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_input_email_address, container, false)

        showToolbar()
        setToolbarTitle()

        initViews(rootView)

        return rootView
    }

    private fun setToolbarTitle() {
        // With no arguments the mode is null and neither branch runs, so the title is left
        // unchanged; a Bundle without the key yields 0 from getInt and is treated as mode 0.
        val mode = arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE)
        when (mode) {
            0 -> {
                baseListener.updateToolbarTitle( resources.getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber) )
            }
            1 -> {
                baseListener.updateToolbarTitle("")
            }
        }
    }

    private fun initViews(view: View) {
        editEnterEmail = view.findViewById(R.id.editEmailAddress)
        useMobileInstead = view.findViewById(R.id.tvUseYourMobileInstead)
        btnNext = view.findViewById(R.id.btnNext)
        progressBar = view.findViewById(R.id.progress_bar)

        setUseMobileNumberInsteadButtonVisibility()

        // Posting defers the keyboard request until the queued message runs, which is after the
        // view has been laid out.
        editEnterEmail.post { showKeyboard(editEnterEmail) }

        disposables.add(RxView.clicks(btnNext)
                .subscribe {
                    onEmailAddressNextButtonClicked(editEnterEmail)
                })

        disposables.add(RxTextView.textChangeEvents(editEnterEmail)
                .map { it.text() }
                .subscribe {
                    val isEmailValid = isEmailValid(it)
                    btnNext.isClickable = isEmailValid
                    if (isEmailValid) {
                        btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorBlue))
                    } else {
                        btnNext.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorGray))
                    }
                })

        editEnterEmail.imeOptions = EditorInfo.IME_ACTION_DONE

        // The Done action repeats the validity check itself because it bypasses the button's
        // clickable flag; returning false leaves the event unconsumed.
        editEnterEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isEmailValid(editEnterEmail.text)) {
                    onEmailAddressNextButtonClicked(editEnterEmail)
                }
            }
            false
        }

        disposables.add(RxView.clicks(useMobileInstead)
                .subscribe {
                    inputEmailAddressCallback.onUseMobileInsteadButtonClicked()
                })
    }

    private fun setUseMobileNumberInsteadButtonVisibility() {
        val mode = arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE)
        when (mode) {
            0 -> {
                useMobileInstead.visibility = View.VISIBLE
            }
            1 -> {
                useMobileInstead.visibility = View.GONE
            }
        }
    }

    private fun isEmailValid(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun onEmailAddressNextButtonClicked(emailAddressEditText: EditText) {
        // The raw text is sent as typed, without trimming, so surrounding spaces reach the host
        // unchanged.
        inputEmailAddressCallback.onInputEmailAddressNextButtonClicked(emailAddressEditText.text.toString())
    }

    /**
     * Every input is disabled so no second submission or mode switch can start, and the button
     * label is cleared so the progress bar is visible in its place.
     */
    override fun startLoading() {
        super.startLoading()
        btnNext.isEnabled = false
        useMobileInstead.isEnabled = false
        editEnterEmail.isEnabled = false
        btnNext.text = ""
        progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        super.stopLoading()
        btnNext.isEnabled = true
        useMobileInstead.isEnabled = true
        editEnterEmail.isEnabled = true
        // Re-enabling the field does not reopen the keyboard, so it is requested again, deferred
        // in the same way as in initViews.
        editEnterEmail.post { showKeyboard(editEnterEmail) }

        // The label is restored from the string resource because startLoading replaced it with
        // empty text.
        btnNext.text = resources.getString(R.string.MPK_NEXT)
        progressBar.visibility = View.GONE
    }

    override fun onDetach() {
        super.onDetach()
        // clear disposes the subscriptions but leaves the container usable, so a later initViews
        // can add new ones to it.
        disposables.clear()
    }

    override fun allowsBackNavigation() = true
}
