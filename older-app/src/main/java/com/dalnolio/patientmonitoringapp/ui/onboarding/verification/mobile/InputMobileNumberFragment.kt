/*
 * Collects a phone number and country dial code for an onboarding verification step and hands the
 * user's actions to the host activity through its Callback interface. onAttach requires the host
 * to implement Callback. onCreateView then sets up the toolbar, binds the views, preselects a
 * country from the device locale and wires Rx click and text streams into one CompositeDisposable.
 * Tapping Next or the keyboard's Done key resolves the ISO code for the displayed dial code and
 * reports it together with the number. The host can change the country through
 * updateCountrySelection and lock the inputs with startLoading/stopLoading, and onDetach clears
 * the subscriptions.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.dalnolio.patientmonitoringapp.ui.base.extensions.convertCountryCodeToEmojiFlag
import com.dalnolio.patientmonitoringapp.ui.base.extensions.getDefaultCountryList

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

class InputMobileNumberFragment : BaseFragment() {
    /**
     * Shown in the toolbar title only in account mode 0.
     */
    private val stepNumber = 3
    private lateinit var countryCodePicker: LinearLayout
    private lateinit var countryCodePhoneNumberText: TextView
    private lateinit var btnUseEmailInstead: TextView
    private lateinit var btnNext: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var countryFlagImage: TextView
    private lateinit var editPhoneNumber: EditText

    /**
     * Assigned in onAttach, so any click or text handler that fires before attach would throw.
     */
    private lateinit var inputMobileNumberListener: Callback

    /**
     * Holds every subscription made in initViews, verifyPhoneNumber and
     * setDefaultCountrySelection, so one clear() in onDetach releases them all.
     */
    private val disposables = CompositeDisposable()

    companion object {

        const val BUNDLE_KEY_USER_ACCOUNT_MODE = "user_account_mode"

        // The mode is read by both setToolbarTitle and setUseEmailInsteadButtonVisibility, and
        // only 0, 1 and 2 are handled; any other value leaves the title and the button visibility
        // as they were.
        fun newInstance(userAccountMode: Int): InputMobileNumberFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_USER_ACCOUNT_MODE, userAccountMode)

            val fragment = InputMobileNumberFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time instead of failing on the first click, since every user action
        // is routed through this callback.
        if (context is Callback) {
            inputMobileNumberListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement InputMobileNumberFragment.Callback!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_input_mobile_number, container, false)
        showToolbar()
        setToolbarTitle()
        initViews(rootView)
        return rootView
    }

    private fun setToolbarTitle() {
        // With null arguments no branch matches and the title is left unchanged.
        val userAccountModeId: Int? = arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE)
        // Mode 0 shows the step number, modes 1 and 2 show an empty title
        when (userAccountModeId) {
            0 -> baseListener.updateToolbarTitle(resources.getString(R.string.MPK_STEP_TITLE_FORMAT, stepNumber))
            1, 2 -> baseListener.updateToolbarTitle("")
        }
    }

    private fun initViews(view: View) {
        countryCodePicker = view.findViewById(R.id.countryCodePicker)
        countryFlagImage = view.findViewById(R.id.ivCountryFlag)
        countryCodePhoneNumberText = view.findViewById(R.id.tvSelectedCountryCode)
        btnUseEmailInstead = view.findViewById(R.id.tv_use_email_instead)
        btnNext = view.findViewById(R.id.btnNext)
        progressBar = view.findViewById(R.id.progress_bar)
        editPhoneNumber = view.findViewById(R.id.editPhoneNumber)

        // Runs before the subscriptions so the dial code text is filled before Next can read it.
        setDefaultCountrySelection()
        setUseEmailInsteadButtonVisibility()

        // Posting defers showing the keyboard until the view is attached and laid out.
        editPhoneNumber.post {
            showKeyboard(editPhoneNumber)
        }

        disposables.addAll(
            RxView.clicks(countryCodePicker).subscribe {
                inputMobileNumberListener.onChangeCountryCodeClicked()
            },
            RxView.clicks(btnNext).subscribe {
                verifyPhoneNumber()
            },
            RxView.clicks(btnUseEmailInstead).subscribe {
                inputMobileNumberListener.onUseEmailInsteadButtonClicked()
            },
            RxTextView.textChangeEvents(editPhoneNumber)
                .map { it.text() }
                .subscribe { enteredMobile: CharSequence ->
                    val isValidPhone = isValidPhone(enteredMobile.toString())
                    // RxTextView emits the current text on subscription, so the button state is
                    // set right away. Only clickability and colour change here, not isEnabled.
                    btnNext.isClickable = isValidPhone
                    if (isValidPhone) {
                        btnNext.setBackgroundColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorBlue
                            )
                        )
                    } else {
                        btnNext.setBackgroundColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorGray
                            )
                        )
                    }
                }
        )

        // Makes the keyboard's action key send IME_ACTION_DONE, which the listener below checks
        // for.
        editPhoneNumber.imeOptions = EditorInfo.IME_ACTION_DONE
        editPhoneNumber.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isValidPhone(editPhoneNumber.text.toString())) {
                    verifyPhoneNumber()
                }
            }

            // Returning false lets TextView run its default Done handling, such as hiding the
            // keyboard, even after verifyPhoneNumber has run.
            false
        }
    }

    private fun setUseEmailInsteadButtonVisibility() {
        val userAccountModeId = arguments?.getInt(BUNDLE_KEY_USER_ACCOUNT_MODE)
        // Email is offered as an alternative only in mode 0; modes 1 and 2 hide it.
        when (userAccountModeId) {
            0 -> {
                btnUseEmailInstead.visibility = View.VISIBLE
            }
            1, 2 -> {
                btnUseEmailInstead.visibility = View.GONE
            }
        }
    }

    private fun isValidPhone(numberToValidate: String): Boolean {
        // matches() requires the whole string to fit Patterns.PHONE. For example, "123" and "555
        // 1234" pass, while "12", "abc" and "" fail.
        return Patterns.PHONE.matcher(numberToValidate).matches()
    }

    private fun verifyPhoneNumber() {
        // firstElement yields a Maybe. If no country has the displayed dial code the callback is
        // never called, and if several share it the earliest in the list is used.
        disposables.add(
            Observable.fromIterable(getDefaultCountryList(resources))
                .filter {
                    (it.countryDialCode == countryCodePhoneNumberText.text.toString())
                }.firstElement().subscribe { country ->
                    val countryISOCode = country.countryISOCode
                    inputMobileNumberListener.onInputMobileNumberNextButtonClicked(
                        countryCodePhoneNumberText.text.toString(),
                        editPhoneNumber.text.toString(),
                        countryISOCode
                    )
                }
        )
    }

    private fun setDefaultCountrySelection() {
        val defaultCountryCode: String
        val configuration = resources.configuration
        val locale: Locale

        // Android N added a locale list, and its first entry is the primary locale. Older versions
        // expose a single locale field. Either way country is an ISO code such as "US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.locales[0]
            defaultCountryCode = locale.country

        } else {
            locale = configuration.locale
            defaultCountryCode = locale.country
        }

        // The helper is given the lowercased country code.
        val flagEmojiCode = convertCountryCodeToEmojiFlag(defaultCountryCode.lowercase(Locale.getDefault()))

        // Unlike verifyPhoneNumber this has no firstElement, so each matching entry updates the
        // views and the last one wins. With no match the flag and dial code views keep their
        // inflated content.
        disposables.add(Observable.fromIterable(getDefaultCountryList(resources))
            .filter { it.countryISOCode == defaultCountryCode }
            .subscribe { selected ->
                val selectedCountryDialCode = selected.countryDialCode
                updateCountrySelection(flagEmojiCode, selectedCountryDialCode)
            })
    }

    /**
     * Public so the host can push the country chosen after onChangeCountryCodeClicked. Both values
     * are nullable and written straight into the views.
     */
    fun updateCountrySelection(countryEmojiCode: String?, countryCode: String?) {
        countryFlagImage.text = countryEmojiCode
        countryCodePhoneNumberText.text = countryCode
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    /**
     * Disables every input so no second submission or country change can start while work runs,
     * and blanks the Next label so the progress bar shows in its place.
     */
    override fun startLoading() {
        super.startLoading()
        btnNext.isEnabled = false
        countryCodePicker.isEnabled = false
        btnUseEmailInstead.isEnabled = false
        editPhoneNumber.isEnabled = false
        btnNext.text = ""
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Restores the state from startLoading and shows the keyboard again. Next becomes enabled no
     * matter what the current number is, and its clickability stays as the last text event left
     * it.
     */
    override fun stopLoading() {
        super.stopLoading()
        btnNext.isEnabled = true
        countryCodePicker.isEnabled = true
        btnUseEmailInstead.isEnabled = true
        editPhoneNumber.isEnabled = true

        editPhoneNumber.post {
            showKeyboard(editPhoneNumber)
        }

        btnNext.text = resources.getString(R.string.MPK_NEXT)
        progressBar.visibility = View.GONE
    }

    override fun onDetach() {
        super.onDetach()
        // clear() disposes the current subscriptions but keeps the container usable if views are
        // set up again.
        disposables.clear()
    }

    /**
     * Implemented by the host activity. The next-button call passes the displayed dial code, the
     * raw entered text and the ISO code from the country list.
     */
    interface Callback {
        fun onInputMobileNumberNextButtonClicked(
            countryCode: String,
            phoneNumber: String,
            countryIsoCode: String
        )

        fun onUseEmailInsteadButtonClicked()
        fun onChangeCountryCodeClicked()
    }
}
