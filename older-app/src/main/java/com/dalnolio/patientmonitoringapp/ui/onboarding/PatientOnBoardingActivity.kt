/*
 * Keeps the answers from the onboarding screens in its own fields and swaps one fragment at a time
 * into a single container. Each screen calls back here through its Callback interface.
 * userAccountMode decides which backend call a shared screen triggers; the same mobile screen
 * signs up, recovers or adds a number to the profile. Each remote call starts loading on the
 * current screen, and success stops it and shows the next screen. fail() instead stops it and puts
 * the error on that screen. A verified code ends in onSignedIn, which shows the profile screen or
 * opens the configuration.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.common.util.concurrent.FutureCallback
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.common.UserRestAPIHelper
import com.dalnolio.patientkit.common.util.ActivityUtil
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientkit.profile.ProfileV2Model
import com.dalnolio.patientkit.profile.ProfileV2Update
import com.dalnolio.patientkit.profile.complete.CompleteProfileManager
import com.dalnolio.patientkit.profile.complete.CompleteProfileManagerImpl
import com.dalnolio.patientkit.profile.complete.api.request.UpdateEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.UpdatePhoneRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyPhoneRequest
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository
import com.dalnolio.patientmonitoringapp.DalnolioApp
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.login.LoginManager
import com.dalnolio.patientmonitoringapp.ui.base.BaseActivity
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.dalnolio.patientmonitoringapp.ui.base.extensions.getBackStackCount
import com.dalnolio.patientmonitoringapp.ui.base.extensions.getFragmentById
import com.dalnolio.patientmonitoringapp.ui.base.extensions.getFragmentByTag
import com.dalnolio.patientmonitoringapp.ui.base.extensions.replaceFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.intro.HowDidYouRegisterFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.intro.MakingThingsSimplerFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.intro.PatientInformationFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.intro.WelcomeFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.personal.PatientFullNameFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.profile.CompleteProfileFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.code.ActivationCodeFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.email.InputEmailAddressFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.email.VerifyEmailAddressFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.InputMobileNumberFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.VerifyMobileNumberFragment
import com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.country.CountryListFragment

/**
 * Hosts the onboarding fragments and walks the patient through them: sign-up (welcome, patient information,
 * activation code, full name, mobile number or email, verification code, complete profile), or recovery of an
 * existing account by email or phone. The steps talk to the backend through the app's LoginManager.
 */
class PatientOnBoardingActivity : BaseActivity(), BaseFragment.BaseCallback,
    WelcomeFragment.Callback, PatientInformationFragment.Callback, HowDidYouRegisterFragment.Callback,
    ActivationCodeFragment.Callback, PatientFullNameFragment.Callback,
    InputMobileNumberFragment.Callback, VerifyMobileNumberFragment.Callback, CountryListFragment.Callback,
    InputEmailAddressFragment.Callback, VerifyEmailAddressFragment.Callback,
    MakingThingsSimplerFragment.Callback, CompleteProfileFragment.Callback {

    lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarLogo: ImageView

    /**
     * Lazy, so the application is read on first use, after the activity is attached.
     */
    private val loginManager: LoginManager by lazy { (application as DalnolioApp).loginManager }
    /**
     * Used only for the signed-in user's own changes: adding and verifying a phone or email, and
     * the final profile update.
     */
    private val completeProfileManager: CompleteProfileManager by lazy { CompleteProfileManagerImpl() }

    /** 0: signing up, 1: recovering an account, 2: adding a mobile number to the profile */
    private var userAccountMode = MODE_SIGN_UP
    /**
     * Stored once the backend accepts it and sent with every sign-up call, resends included; empty
     * outside sign-up.
     */
    private var activationCode = ""
    private var fullName = ""
    /**
     * The last number entered, or the one from the verification intent; resends and the add-mobile
     * verification read it together with countryCode.
     */
    private var mobileNumber: String? = null
    private var countryCode: String? = null
    private var countryIsoCode: String? = null
    private var email: String? = null
    /**
     * True from the profile's add-email button until a link verifies the new address; while set,
     * the email screen updates the profile instead of signing up or recovering.
     */
    private var addingEmail = false

    val backStackCountSize: Int
        get() = getBackStackCount()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_onboarding)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarLogo = findViewById(R.id.toolbar_logo)
        setSupportActionBar(toolbar)
        // The default title is hidden, because the toolbar's own title view and logo take its
        // place.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Only on a fresh start; after recreation the fragment manager brings back the screen that
        // was shown.
        if (savedInstanceState == null) {
            val phone = intent.getStringExtra(EXTRA_VERIFY_PHONE)
            val phoneCountryCode = intent.getStringExtra(EXTRA_VERIFY_PHONE_COUNTRY_CODE)
            // opened by the verification message's link: the code check of the address it was sent to
            val verifyEmail = intent.getStringExtra(EXTRA_VERIFY_EMAIL)
                ?: intent.data?.let { SharedPreferencesCredentialsRepository(this).emailValidation }
            // kept for "send the code again"
            mobileNumber = phone
            countryCode = phoneCountryCode
            email = verifyEmail
            // A phone extra wins over an email; with neither, onboarding starts at the welcome
            // screen.
            when {
                // The ISO code is not known here, so null is passed; userAccountMode keeps its
                // sign-up default, so a verified code then leads to the profile screen.
                phone != null -> show(VerifyMobileNumberFragment.newInstance(phone, phoneCountryCode, null, MODE_SIGN_UP),
                    BaseFragment.TAG_VERIFY_MOBILE_NUMBER_FRAGMENT)
                verifyEmail != null -> show(VerifyEmailAddressFragment.newInstance(MODE_SIGN_UP, verifyEmail),
                    BaseFragment.TAG_VERIFY_EMAIL_ADDRESS_FRAGMENT)
                else -> show(WelcomeFragment.newInstance(), BaseFragment.TAG_WELCOME_FRAGMENT)
            }
            // A link that opened the activity is followed as well; intents without a code are
            // ignored.
            followVerificationLink(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later link delivered to the running activity is followed in the same way.
        followVerificationLink(intent)
    }

    /**
     * The link of the email verification message (`dalnolio://verify-email?verificationCode=...`): while a signed-in
     * user's new email address is pending, its code verifies that address; otherwise it verifies the sign-up or
     * recovery, as a phone's code does.
     */
    private fun followVerificationLink(intent: Intent) {
        // With no data, or no code parameter, nothing happens.
        val code = intent.data?.getQueryParameter(LINK_VERIFICATION_CODE) ?: return
        currentFragment()?.startLoading()
        val pendingEmail = SharedPreferencesCredentialsRepository(this).emailValidation
        // The profile path needs both a signed-in user and a stored pending address, and the
        // stored address, not the link, supplies the email.
        if (PatientKitApplication.getSessionOwnerUser() != null && pendingEmail != null) {
            completeProfileManager.verifyEmail(VerifyEmailRequest(code, pendingEmail), {
                addingEmail = false
                // addingEmail is cleared only on success, so after a failure the email screen
                // stays in profile mode.
                backToProfile { it.updateEmailAddress(pendingEmail) }
            }, ::fail)
        } else {
            // Otherwise the code completes the pending sign-up or recovery, and userAccountMode
            // picks the next screen.
            loginManager.verifyCode(code, {
                currentFragment()?.stopLoading()
                onSignedIn()
            }, ::fail)
        }
    }

    private fun show(fragment: BaseFragment, tag: String) {
        // Every screen goes into the one container, under the tag that later lookups use to find
        // it.
        replaceFragment(fragment, tag, R.id.onboarding_container)
    }

    /**
     * Null before the first screen is placed; every caller uses ?., so loading and errors are then
     * skipped.
     */
    private fun currentFragment(): BaseFragment? = getFragmentById(R.id.onboarding_container) as BaseFragment?

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow follows the same rules as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val fragment = currentFragment()
        // The shown screen can refuse to be left, and back then does nothing at all.
        if (fragment != null && !fragment.allowsBackNavigation()) {
            return
        }
        // With one entry or none left there is nothing to go back to inside onboarding, so the
        // activity closes.
        if (getBackStackCount() > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    private fun fail(error: Throwable) {
        // The end of loading and the error both go to the screen shown when the failure arrives.
        currentFragment()?.let {
            it.stopLoading()
            // A throwable without a message shows the generic error string.
            it.setError(error.message ?: getString(R.string.MPK_UNKNOWN_ERROR))
        }
    }

    // Toolbar

    override fun showToolbarImageLogo() {
        // The logo and the title share one place on the toolbar: showing one hides the other.
        toolbarTitle.visibility = View.GONE
        toolbarLogo.visibility = View.VISIBLE
    }

    override fun updateToolbarTitle(title: String) {
        toolbarLogo.visibility = View.GONE
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.text = title
    }

    // Welcome, information and recovery choice

    override fun onCreateAccountButtonClicked() {
        // Each path sets the mode on entry, so going back to the welcome screen and taking the
        // other path switches it.
        userAccountMode = MODE_SIGN_UP
        show(PatientInformationFragment.newInstance(), BaseFragment.TAG_PATIENT_INFORMATION_FRAGMENT)
    }

    override fun onAlreadyHaveAccountButtonClicked() {
        userAccountMode = MODE_RECOVERY
        show(HowDidYouRegisterFragment.newInstance(), BaseFragment.TAG_HOW_DID_YOU_REGISTER)
    }

    override fun onReadMoreAboutUsLinkClicked() {
        // Handed to whichever app answers a view intent for that address.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_us_url))))
    }

    override fun onContactUsLinkClicked() {
        // A mailto address with ACTION_SENDTO leaves only email apps to answer.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_us_email))))
    }

    override fun onIHaveCodeButtonClicked() {
        show(ActivationCodeFragment.newInstance(), BaseFragment.TAG_ENTER_ACTIVATION_CODE_FRAGMENT)
    }

    override fun onRegisteredWithEmailButtonClicked() {
        // Recovery by email: with addingEmail false and the mode set to recovery, the next step
        // calls the recovery endpoint.
        show(InputEmailAddressFragment.newInstance(MODE_RECOVERY), BaseFragment.TAG_INPUT_EMAIL_ADDRESS_FRAGMENT)
    }

    override fun onRegisteredWithMobileNumberButtonClicked() {
        show(InputMobileNumberFragment.newInstance(MODE_RECOVERY), BaseFragment.TAG_INPUT_MOBILE_NUMBER_FRAGMENT)
    }

    // Sign-up

    override fun onActivationCodeNextButtonClicked(activationCode: String) {
        currentFragment()?.startLoading()
        // The code is stored only after the backend accepts it, so a rejected code never reaches
        // signUp.
        loginManager.validateActivationCode(activationCode, {
            this.activationCode = activationCode
            currentFragment()?.stopLoading()
            // The full-name screen opens only after a valid code.
            show(PatientFullNameFragment.newInstance(), BaseFragment.TAG_PATIENT_FULL_NAME_FRAGMENT)
        }, ::fail)
    }

    override fun onFullNameNextButtonClicked(fullName: String) {
        // Held until the contact step, where it is sent with the sign-up call.
        this.fullName = fullName
        show(InputMobileNumberFragment.newInstance(MODE_SIGN_UP), BaseFragment.TAG_INPUT_MOBILE_NUMBER_FRAGMENT)
    }

    override fun onUseEmailInsteadButtonClicked() {
        show(InputEmailAddressFragment.newInstance(MODE_SIGN_UP), BaseFragment.TAG_INPUT_EMAIL_ADDRESS_FRAGMENT)
    }

    override fun onUseMobileInsteadButtonClicked() {
        // Pops the email screen to return to the mobile screen, rather than adding another one.
        supportFragmentManager.popBackStack()
    }

    override fun onChangeCountryCodeClicked() {
        show(CountryListFragment.newInstance(), BaseFragment.TAG_COUNTRY_SELECTION_FRAGMENT)
    }

    override fun onCountrySelected(countryFlagEmojiCode: String?, countryCode: String?) {
        // Popped at once, so the mobile screen is back in place before its country is updated.
        supportFragmentManager.popBackStackImmediate()
        (getFragmentByTag(BaseFragment.TAG_INPUT_MOBILE_NUMBER_FRAGMENT) as InputMobileNumberFragment?)
            ?.updateCountrySelection(countryFlagEmojiCode, countryCode)
    }

    override fun onInputMobileNumberNextButtonClicked(countryCode: String, phoneNumber: String, countryIsoCode: String) {
        // Stored before the call, so resends and the add-mobile verification can reuse them.
        this.mobileNumber = phoneNumber
        this.countryCode = countryCode
        this.countryIsoCode = countryIsoCode
        // Ignores the boolean the login manager passes; the profile path calls it with false.
        val onSent = { _: Boolean ->
            currentFragment()?.stopLoading()
            show(VerifyMobileNumberFragment.newInstance(phoneNumber, countryCode, countryIsoCode, userAccountMode),
                BaseFragment.TAG_VERIFY_MOBILE_NUMBER_FRAGMENT)
        }
        currentFragment()?.startLoading()
        // Any mode other than sign-up or recovery, that is adding a mobile, updates the signed-in
        // profile's phone instead.
        when (userAccountMode) {
            // Sign-up by phone: the activation code and full name come from the earlier steps, and
            // the email and the next argument stay null.
            MODE_SIGN_UP -> loginManager.signUp(activationCode, countryCode, phoneNumber, null, null, fullName, onSent, ::fail)
            MODE_RECOVERY -> loginManager.recoverAccountUsingMobileNumber(countryCode, phoneNumber, onSent, ::fail)
            else -> completeProfileManager.updatePhone(UpdatePhoneRequest(phoneNumber, countryCode), { onSent(false) }, ::fail)
        }
    }

    override fun onInputEmailAddressNextButtonClicked(email: String) {
        // Stored so that the code can be sent again.
        this.email = email
        val onSent = { _: Boolean ->
            currentFragment()?.stopLoading()
            show(VerifyEmailAddressFragment.newInstance(userAccountMode, email), BaseFragment.TAG_VERIFY_EMAIL_ADDRESS_FRAGMENT)
        }
        currentFragment()?.startLoading()
        when {
            // addingEmail is checked first, because the add-email path leaves userAccountMode as
            // it was, which may still be sign-up.
            addingEmail -> completeProfileManager.updateEmail(UpdateEmailRequest(email), { onSent(false) }, ::fail)
            userAccountMode == MODE_SIGN_UP -> loginManager.signUp(activationCode, null, null, email, null, fullName, onSent, ::fail)
            else -> loginManager.recoverAccountUsingEmail(email, onSent, ::fail)
        }
    }

    override fun onResendVerifyMobileNumberButtonClicked() {
        // Without both a stored number and a country code, nothing is sent.
        val phone = mobileNumber ?: return
        val code = countryCode ?: return
        // Only sign-up and recovery resend; no loading is shown, and success leaves the screen as
        // it is.
        if (userAccountMode == MODE_SIGN_UP) {
            loginManager.signUp(activationCode, code, phone, null, null, fullName, {}, ::fail)
        } else if (userAccountMode == MODE_RECOVERY) {
            loginManager.recoverAccountUsingMobileNumber(code, phone, {}, ::fail)
        }
    }

    override fun onResendVerifyEmailLinkClicked() {
        val address = email ?: return
        currentFragment()?.startLoading()
        // Stops the loading started above; ?: Unit makes the lambda return Unit even when no
        // screen is shown.
        val onSent = { _: Boolean -> currentFragment()?.stopLoading() ?: Unit }
        // Sign-up sends the whole sign-up again; any other mode asks for the recovery email again.
        if (userAccountMode == MODE_SIGN_UP) {
            loginManager.signUp(activationCode, null, null, address, null, fullName, onSent, ::fail)
        } else {
            loginManager.recoverAccountUsingEmail(address, onSent, ::fail)
        }
    }

    override fun onVerifyMobileNumberNextButtonClicked(code: String) {
        currentFragment()?.startLoading()
        // In add-mobile mode the code verifies the profile's new phone, sent with the stored
        // number and country code, or empty strings if either is missing.
        if (userAccountMode == MODE_ADD_MOBILE) {
            completeProfileManager.verifyPhone(VerifyPhoneRequest(code, mobileNumber ?: "", countryCode ?: ""), {
                    // The profile shows the country code joined to the number: 12 and 345 give
                    // 12345.
                    backToProfile { it.updateMobileNumber("${countryCode ?: ""}${mobileNumber ?: ""}") }
                }, ::fail)
            return
        }
        // Otherwise it is the sign-up or recovery code, and its success signs the user in.
        loginManager.verifyCode(code, {
            currentFragment()?.stopLoading()
            onSignedIn()
        }, ::fail)
    }

    /** A new patient completes the profile; a recovered one goes straight to the configuration. */
    private fun onSignedIn() {
        if (userAccountMode == MODE_RECOVERY) {
            openConfiguration()
        } else {
            showProfile()
        }
    }

    /** Opens the profile screen once the profile is fetched, so that it shows what the user registered with. */
    private fun showProfile() {
        // Expects the verified code to have set a session owner, since its identifier is read
        // without a null check.
        UserRestAPIHelper.getProfileV2(PatientKitApplication.getSessionOwnerUser().userIdentifier,
            object : FutureCallback<ProfileV2Model> {
                override fun onSuccess(profile: ProfileV2Model?) {
                    // A null profile is not stored, but the profile screen still opens.
                    profile?.let { SharedPreferencesProfileRepository(this@PatientOnBoardingActivity).profileV2Model = it }
                    show(CompleteProfileFragment.newInstance(), BaseFragment.TAG_COMPLETE_PROFILE_FRAGMENT)
                }

                // A failed fetch puts its error on the screen that is current.
                override fun onFailure(t: Throwable) = fail(t)
            })
    }

    /** A verified mobile number or email: back to the profile screen (or a new one, fetched), showing it. */
    private fun backToProfile(update: (CompleteProfileFragment) -> Unit) {
        // The verifying screen stops loading before it is popped.
        currentFragment()?.stopLoading()
        // Flag 0 pops back to the profile screen and leaves it on top; it returns false when no
        // profile screen is in the back stack, as after a link alone.
        if (supportFragmentManager.popBackStackImmediate(BaseFragment.TAG_COMPLETE_PROFILE_FRAGMENT, 0)) {
            (getFragmentByTag(BaseFragment.TAG_COMPLETE_PROFILE_FRAGMENT) as CompleteProfileFragment?)?.let(update)
        } else {
            showProfile()
        }
    }

    override fun onMakingThingSimplerNextButtonClicked() {
        // Switches the shared mobile screens to the profile's add-number path.
        userAccountMode = MODE_ADD_MOBILE
        show(InputMobileNumberFragment.newInstance(MODE_ADD_MOBILE), BaseFragment.TAG_INPUT_MOBILE_NUMBER_FRAGMENT)
    }

    override fun onDontWantToAddMobileNumberButtonClicked() {
        // Pops this screen, back to the screen that opened it.
        supportFragmentManager.popBackStack()
    }

    // Profile

    override fun onAddMobileNumberButtonClicked() {
        // The explanation screen comes first; its next button switches the mode and opens the
        // mobile screen.
        show(MakingThingsSimplerFragment.newInstance(), BaseFragment.TAG_MAKING_THINGS_SIMPLER_FRAGMENT)
    }

    override fun onAddEmailButtonClicked() {
        addingEmail = true
        // MODE_RECOVERY is only what the email screen is told; addingEmail makes its next step
        // update the profile instead.
        show(InputEmailAddressFragment.newInstance(MODE_RECOVERY), BaseFragment.TAG_INPUT_EMAIL_ADDRESS_FRAGMENT)
    }

    override fun onCompleteYourProfileNextButtonClicked(profileV2Update: ProfileV2Update) {
        currentFragment()?.startLoading()
        // Success opens the configuration; a failure keeps the profile screen with the error on
        // it.
        completeProfileManager.updateProfileV2(profileV2Update, ::openConfiguration, ::fail)
    }

    private fun openConfiguration() {
        // Opens the configuration screen that the application names as a new root, and finish()
        // drops onboarding so back cannot return to it.
        ActivityUtil.startRootActivity(this, PatientKitApplication.getConfigurationActivity())
        finish()
    }

    companion object {
        /**
         * Passed to the screens and held in userAccountMode; the values match the note on that
         * field.
         */
        const val MODE_SIGN_UP = 0
        const val MODE_RECOVERY = 1
        const val MODE_ADD_MOBILE = 2

        /**
         * Extra keys that newVerificationIntent writes and onCreate reads back.
         */
        private const val EXTRA_VERIFY_PHONE = "verify_phone"
        private const val EXTRA_VERIFY_PHONE_COUNTRY_CODE = "verify_phone_country_code"
        private const val EXTRA_VERIFY_EMAIL = "verify_email"
        /**
         * Name of the query parameter that carries the link's code.
         */
        private const val LINK_VERIFICATION_CODE = "verificationCode"

        /** Opens onboarding at the code check for a pending sign-up or recovery. */
        fun newVerificationIntent(context: Context, medium: LoginManager.CodeDeliveryMedium): Intent =
            Intent(context, PatientOnBoardingActivity::class.java).apply {
                // A phone medium sets the number and country code extras, an email medium only the
                // email extra, which onCreate checks after the phone.
                when (medium) {
                    is LoginManager.CodeDeliveryMedium.Phone -> {
                        putExtra(EXTRA_VERIFY_PHONE, medium.phoneNo)
                        putExtra(EXTRA_VERIFY_PHONE_COUNTRY_CODE, medium.phoneCountryCode)
                    }
                    is LoginManager.CodeDeliveryMedium.Email -> putExtra(EXTRA_VERIFY_EMAIL, medium.email)
                }
            }
    }
}
