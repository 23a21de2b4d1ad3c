/*
 * Collects a user's birthday, gender, height and weight during onboarding, fills them in from the
 * stored profile, and hands the result to the hosting context. onAttach binds the host as Callback
 * and builds the two SharedPreferences-backed repositories. onCreateView then wires the views and
 * fills them from the saved profile, and each later click is forwarded to the host through
 * Callback. Pressing Next reads the current field values into a ProfileV2Update, with weight and
 * height converted to kilograms and centimetres. Gender moves between the enum, its numeric id and
 * the dropdown text by position, so the enum order and the MPK_GENDER_VALUES array order must
 * match. startLoading and stopLoading disable and re-enable most inputs around a progress bar.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.profile

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.telephony.PhoneNumberUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ProgressBar

import com.google.gson.annotations.SerializedName
import com.jakewharton.rxbinding2.view.RxView
import com.dalnolio.patientkit.common.util.DateUtil
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientkit.profile.ProfileV2Update
import com.dalnolio.patientkit.profile.repository.ProfileRepository
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.Locale

class CompleteProfileFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * Written only when a date is picked; profileData reads the birthday field's text, not this
     * field.
     */
    private lateinit var birthdayDate: String
    private lateinit var completeProfileListener: Callback
    private lateinit var email: TextInputEditText
    private lateinit var emailLayout: TextInputLayout
    private lateinit var addEmailBtn: Button
    private lateinit var phone: TextInputEditText
    private lateinit var phoneLayout: TextInputLayout
    private lateinit var addPhoneBtn: Button
    private lateinit var btnNext: Button
    private lateinit var birthdayText: MaterialBetterSpinner
    private lateinit var spinnerGender: MaterialBetterSpinner
    private lateinit var editHeight: TextInputEditText
    private lateinit var spinnerHeight: MaterialBetterSpinner
    private lateinit var editWeight: TextInputEditText
    private lateinit var spinnerWeight: MaterialBetterSpinner
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the click subscriptions made in initViews until onDetach disposes them.
     */
    private val disposables = CompositeDisposable()
    private lateinit var profileRepository: ProfileRepository
    private lateinit var credentialsRepository: CredentialsRepository

    /**
     * The host context must implement Callback or attaching fails. The repositories are built here
     * because populateProfileData, run from onCreateView, reads them, so attach must come first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            completeProfileListener = context
        } else {
            throw RuntimeException(
                "$context must implement CompleteProfileFragment.Callback")
        }
        profileRepository = SharedPreferencesProfileRepository(context)
        credentialsRepository = SharedPreferencesCredentialsRepository(context)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_complete_profile, container, false)

        showToolbar()
        hideBackNavigationArrow()
        baseListener.showToolbarImageLogo()

        // initViews must run before populateProfileData, which writes into these views and reads
        // the dropdown adapters set up there.
        initViews(view)
        populateProfileData()

        return view
    }

    private fun initViews(view: View) {
        btnNext = view.findViewById(R.id.btnNext)
        progressBar = view.findViewById(R.id.progress_bar)

        email = view.findViewById(R.id.editProfileEmail)
        emailLayout = view.findViewById(R.id.emailTextLayout)
        addEmailBtn = view.findViewById(R.id.btn_add_email)

        phone = view.findViewById(R.id.editProfilePhone)
        phoneLayout = view.findViewById(R.id.phoneTextLayout)
        addPhoneBtn = view.findViewById(R.id.btn_add_phone)

        birthdayText = view.findViewById(R.id.birthdaySelection)

        // parentInstance() throws if the fragment is not attached.
        val birthdayAdapter = ArrayAdapter<String>(
            parentInstance(),
            android.R.layout.simple_dropdown_item_1line,
            arrayOf()
        )
        // The birthday dropdown gets an empty adapter, so it offers no list; the click
        // subscription below opens the date picker instead.
        birthdayText.setAdapter(birthdayAdapter)

        spinnerGender = view.findViewById(R.id.genderSelection)

        val adapterGender = ArrayAdapter<String>(
            parentInstance(),
            android.R.layout.simple_dropdown_item_1line,
            resources.getStringArray(R.array.MPK_GENDER_VALUES)
        )
        spinnerGender.setAdapter(adapterGender)

        // Defaults to the entry at NotSpecified's ordinal (3), which relies on MPK_GENDER_VALUES
        // listing genders in enum order.
        spinnerGender.setText(
            spinnerGender.adapter.getItem(Gender.NotSpecified.ordinal).toString())

        editHeight = view.findViewById(R.id.editHeight)

        spinnerHeight = view.findViewById(R.id.heightSelection)
        val adapterHeightUnits = ArrayAdapter<String>(
            parentInstance(),
            android.R.layout.simple_dropdown_item_1line, resources.getStringArray(R.array.MPK_HEIGHT_UNITS)
        )
        spinnerHeight.setAdapter(adapterHeightUnits)
        // Defaults to the first unit, which profileData sends without conversion; the weight unit
        // below defaults the same way.
        spinnerHeight.setText(spinnerHeight.adapter.getItem(0).toString())


        editWeight = view.findViewById(R.id.editWeight)

        spinnerWeight = view.findViewById(R.id.weightSelection)
        val adapter = ArrayAdapter<String>(
            parentInstance(),
            android.R.layout.simple_dropdown_item_1line, resources.getStringArray(R.array.MPK_WEIGHT_UNITS)
        )
        spinnerWeight.setAdapter(adapter)
        spinnerWeight.setText(spinnerWeight.adapter.getItem(0).toString())

        disposables.add(RxView.clicks(birthdayText)
            .subscribe { showBirthdayDialog() })

        disposables.addAll(
            RxView.clicks(btnNext)
                .subscribe {
                    // profileData is a computed property, so the values are read from the views at
                    // the moment Next is clicked.
                    completeProfileListener.onCompleteYourProfileNextButtonClicked(profileData)
                },
            RxView.clicks(addEmailBtn)
                .subscribe {
                    completeProfileListener.onAddEmailButtonClicked()
                },
            RxView.clicks(addPhoneBtn)
                .subscribe {
                    completeProfileListener.onAddMobileNumberButtonClicked()
                }
        )
    }

    private fun populateProfileData() {
        // Does nothing when no profile is stored. Each field is set only when its stored value is
        // non-null; otherwise the defaults from initViews remain.
        profileRepository.profileV2Model?.profileV2?.let { profileV2 ->
            profileV2.emailAddress?.let { emailAddress ->
                updateEmailAddress(emailAddress)
            } ?: run {
                // With no email on the profile, the cached verified email is shown instead, but
                // only when the repository flags a contact information update.
                if (profileRepository.isProfileContactInformationUpdate) {
                    credentialsRepository.cachedVerifiedEmail?.let {
                        updateEmailAddress(it)
                    }
                }
            }
            profileV2.phoneNumber?.let {phoneNumber ->
                updateMobileNumber(phoneNumber)
            }
            profileV2.dateOfBirth?.let {dateOfBirth ->
                birthdayText.setText(DateUtil.getReadableDate(DateUtil.getDateFromOnlyDateString(dateOfBirth)))
            }
            profileV2.gender?.let {
                // A stored 2 selects Female at dropdown position 2; an id with no matching
                // constant, such as 5, falls back to NotSpecified.
                val gender = Gender.fromValue(it) ?: Gender.NotSpecified
                spinnerGender.setText(spinnerGender.adapter.getItem(gender.ordinal).toString())
            }
            profileV2.height?.let {
                val heightWithUnits = it.toString()
                editHeight.setText(heightWithUnits)
            }
            profileV2.weight?.let {
                val weightWithUnits = it.toString()
                editWeight.setText(weightWithUnits)
            }
        }
    }

    /**
     * Formats the number for the device locale's country, and hides the add-phone button once a
     * number is shown.
     */
    fun updateMobileNumber(phoneNumberWithCountryCode: String) {
        phone.setText(PhoneNumberUtils.formatNumber(phoneNumberWithCountryCode, Locale.getDefault().country))
        addPhoneBtn.visibility = View.GONE
    }

    /**
     * Hides the add-email button once an address is shown.
     */
    fun updateEmailAddress(emailAddress: String) {
        email.setText(emailAddress)
        addEmailBtn.visibility = View.GONE
    }

    private val profileData: ProfileV2Update
        get() {
            // The birthday field's display text is parsed back to a date; when that gives null, no
            // birthday is sent.
            val date = DateUtil.getReadableDate(birthdayText.text.toString())
            val formattedDate = if (date != null) {
                DateUtil.getFormattedDate(date)
            } else {
                null
            }
            val genderArray = resources.getStringArray(R.array.MPK_GENDER_VALUES)
            // Maps the shown text to its array position and then to the enum constant at that
            // position, e.g. the fourth entry gives index 3, NotSpecified, id 9.
            val selectedItemId = genderArray.indexOf(spinnerGender.text.toString())
            val gender = Gender.values()[selectedItemId].genderId

            // Non-numeric or empty input becomes null rather than failing; decimals such as "70.5"
            // also become null. A value in the second unit (lb, in) is converted to the first.
            val weightInPounds = resources.getStringArray(R.array.MPK_WEIGHT_UNITS).indexOf(spinnerWeight.text.toString()) == 1
            // Only the second unit entry (index 1) triggers conversion; any other text, including
            // text not in the list, is taken as already kg or cm.
            val heightInInches = resources.getStringArray(R.array.MPK_HEIGHT_UNITS).indexOf(spinnerHeight.text.toString()) == 1
            // Pounds are multiplied by 0.45359237 and rounded, e.g. 150 lb gives 68.04, sent as
            // 68.
            val weight = editWeight.text.toString().toIntOrNull()?.let { if (weightInPounds) Math.round(it * 0.45359237).toInt() else it }
            // Inches are multiplied by 2.54 and rounded, e.g. 70 in gives 177.8, sent as 178.
            val height = editHeight.text.toString().toIntOrNull()?.let { if (heightInInches) Math.round(it * 2.54).toInt() else it }
            // Always sends 1: weight and height go in the first unit of each list (kg, cm).
            val weightIsOnGrams = 1

            // Arguments go in the order birthday, gender id, weight, height, unit flag.
            return ProfileV2Update(formattedDate, gender, weight, height, weightIsOnGrams)
        }



    private fun isEmailValid(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isValidPhone(number: CharSequence): Boolean {
        return Patterns.PHONE.matcher(number).matches()
    }

    private fun showBirthdayDialog() {
        // The dialog opens on today's date.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        // context!! throws if the fragment is no longer attached when the click arrives.
        val datePickerDialog =
            DatePickerDialog(context!!, this, year, month, day)
        val window = datePickerDialog.window
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, R.color.colorWhite)))
        // Caps the selectable date at the current moment, so a birthday in the future cannot be
        // picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Starts from the current time and overwrites only the date fields, so the time of day is
        // that of the pick. DatePicker months are zero-based like Calendar's, so month passes
        // through unchanged.
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        calendar[Calendar.MONTH] = month
        calendar[Calendar.YEAR] = year
        // Stored in the same readable form that profileData later parses back.
        birthdayDate = DateUtil.getReadableDate(calendar.time)
        birthdayText.setText(birthdayDate)
    }

    /**
     * The Next label is cleared while the progress bar shows. The email and phone text fields are
     * not disabled here, only their add buttons.
     */
    override fun startLoading() {
        super.startLoading()
        btnNext.isEnabled = false
        btnNext.text = ""
        addEmailBtn.isEnabled = false
        addPhoneBtn.isEnabled = false
        birthdayText.isEnabled = false
        spinnerGender.isEnabled = false
        spinnerWeight.isEnabled = false
        spinnerHeight.isEnabled = false
        editWeight.isEnabled = false
        editHeight.isEnabled = false
        //show progress view
        progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        super.stopLoading()
        btnNext.isEnabled = true
        // Restores the label that startLoading blanked.
        btnNext.text = resources.getString(R.string.MPK_NEXT)
        addEmailBtn.isEnabled = true
        addPhoneBtn.isEnabled = true
        birthdayText.isEnabled = true
        spinnerGender.isEnabled = true
        spinnerWeight.isEnabled = true
        spinnerHeight.isEnabled = true
        editWeight.isEnabled = true
        editHeight.isEnabled = true
        //hide progress view
        progressBar.visibility = View.GONE
    }


    override fun onDetach() {
        super.onDetach()
        // Ends the click subscriptions made in initViews, so no more clicks reach the host through
        // Callback.
        disposables.dispose()
    }

    /**
     * Implemented by the host context, as onAttach requires; Next passes the built
     * ProfileV2Update, the add buttons pass nothing.
     */
    interface Callback {
        fun onCompleteYourProfileNextButtonClicked(profileV2Update: ProfileV2Update)
        fun onAddEmailButtonClicked()
        fun onAddMobileNumberButtonClicked()
    }

    companion object {
        fun newInstance(): CompleteProfileFragment {
            return CompleteProfileFragment()
        }
    }

    /**
     * Tells BaseFragment that this screen allows no back navigation, matching the back arrow
     * hidden in onCreateView.
     */
    override fun allowsBackNavigation(): Boolean = false

    /**
     * SerializedName makes Gson write and read each constant as its numeric id string. The
     * declaration order matters: ordinals index MPK_GENDER_VALUES in initViews,
     * populateProfileData and profileData.
     */
    enum class Gender(val genderId: Int) {
        @SerializedName("0")
        NotKnown(0),

        @SerializedName("1")
        Male(1),

        @SerializedName("2")
        Female(2),

        @SerializedName("9")
        NotSpecified(9);

        companion object {
            /**
             * Searches the four constants in order and returns null when no constant has that id.
             */
            fun fromValue(genderId: Int): Gender? =
                values().find { it.genderId == genderId }
        }
    }
}
