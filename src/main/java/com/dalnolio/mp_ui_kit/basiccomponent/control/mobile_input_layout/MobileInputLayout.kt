/*
 * A phone-number entry control pairs a country-code picker with a validating text field. At
 * construction it inflates its layout, loads the country list, shows the country matching the
 * device locale and attaches a formatting watcher to the field. A country picked in the dialog
 * fragment comes back through onCountrySelected, which updates the flag, the dial-code label and
 * the watcher's country together. Read-outs strip non-digits from the field, then validate or
 * build the international form against the dial code shown in the label.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.dalnolio.mp_model.CountryCode
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.CountryListFragment
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.converter.CountryToCountryViewDataConverter
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider
import com.dalnolio.mp_utils.phone_number_utils.PhoneNumberFormatter
import com.dalnolio.mp_utils.phone_number_utils.validator.PhoneNumberValidator
import com.dalnolio.mp_utils.phone_number_utils.watcher.PhoneNumberFormattingTextWatcher
import com.dalnolio.mp_utils.phone_number_utils.watcher.PhoneNumberTextWatcher
import org.koin.core.component.KoinComponent
import org.koin.core.context.KoinContextHandler
import org.koin.core.component.inject

class MobileInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout<MobileInputState, MobileInputViewModel>(
    context,
    attrs, defStyleAttr
), CountryListFragment.CountrySelectionCallback, KoinComponent {
    companion object {
        private const val DEFAULT_COUNTY_CODE = "GB"
    }

    override val viewModel: MobileInputViewModel by KoinContextHandler.get().inject()
    private val countryData: CountryListProvider by inject()
    private val phoneNumberValidator: PhoneNumberValidator by inject()
    private val phoneNumberFormatter: PhoneNumberFormatter by inject()

    private val vet: ValidatableEditText by lazy { findViewById<ValidatableEditText>(R.id.vet) }
    private val layoutCountryCodePicker: LinearLayout by lazy { findViewById(R.id.layoutCountryCodePicker) }
    private val imageCountryFlag: TextView by lazy { findViewById(R.id.imageCountryFlag) }
    private val textSelectedCountryCode: TextView by lazy { findViewById(R.id.textSelectedCountryCode) }
    /**
     * Takes the region of the first configured locale; a locale with an empty region falls back to
     * the constant, giving "GB".
     */
    private val defaultCountryNameCode: String by lazy {
        val locale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        locale.country.takeIf { it.isNotEmpty() } ?: DEFAULT_COUNTY_CODE // Default value is set as UK
    }

    /**
     * Filled by loadCountries during init; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countries: List<CountryListProvider.Country>
    var countryCodeObject = CountryCode()
    private var setErrorCallCount: Int = 0

    /**
     * Created with the locale region before showDefaultCountry runs, because updateUi calls
     * updateCountry on it.
     */
    private var phoneNumberFormatTextWatcher: PhoneNumberFormattingTextWatcher

    init {
        // Inflation must come first: every lazy view field resolves through findViewById on the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_mobile_input, this)
        phoneNumberFormatTextWatcher =
            PhoneNumberFormattingTextWatcher(context, defaultCountryNameCode, 0)
        // Countries must be loaded before showDefaultCountry, which searches them.
        loadCountries()
        showDefaultCountry()
        setOnClickListeners()
        addTextWatchers()
        initValidatableEditText()
    }

    private fun initValidatableEditText() =
        vet.viewModel.setData(
            ValidatableEditTextState(
                context.getString(R.string.hs_onboarding_splash_sign_in_phone),
                "",
                "",
                TextInputType.Phone
            )
        )

    private fun loadCountries() {
        countries = countryData.getCountryListFromRaw()
    }

    private fun showDefaultCountry() {
        // When no country's code matches the locale region, nothing is shown and countryCodeObject
        // stays a default CountryCode.
        getDefaultCountry()?.apply {
            updateUi(CountryToCountryViewDataConverter(this))
        }
    }

    private fun setOnClickListeners() {
        layoutCountryCodePicker.setOnClickListener { onCountryCodePickerClicked() }
    }

    private fun addTextWatchers() {
        vet.setTextWatcher(phoneNumberFormatTextWatcher)
    }

    private fun getDefaultCountry() = countries.firstOrNull { it.code == defaultCountryNameCode }

    // ----------------------------------------------------------------------
    // ----------------------- Start user interactions ----------------------
    // ----------------------------------------------------------------------
    private fun onCountryCodePickerClicked() {
        (context as? FragmentActivity)?.apply {
            // Only a FragmentActivity context opens the picker, and with any other context a tap
            // does nothing; the fragment reports the choice back through onCountrySelected.
            supportFragmentManager?.let { fragmentManager ->
                CountryListFragment().apply {
                    setCallback(this@MobileInputLayout)
                }.show(fragmentManager, CountryListFragment::class.simpleName)
            }
        }
    }

    override fun onCountrySelected(countryViewData: CountryCode) {
        updateUi(countryViewData)
    }

    /**
     * Keeps the stored object, both labels and the formatter's country in step; the dial code
     * string is turned into a number, so "+44" becomes 44.
     */
    fun updateUi(countryViewData: CountryCode) {
        countryCodeObject = countryViewData
        imageCountryFlag.text = countryViewData.countryEmojiCode
        textSelectedCountryCode.text = countryViewData.countryCodeValue
        phoneNumberFormatTextWatcher.updateCountry(
            countryViewData.countryEmojiCode,
            countryViewData.countryCodeValue.formatCountryPhoneCode()
        )
    }

    /**
     * Only a leading plus is removed, so a code with spaces or other characters makes toInt throw
     * NumberFormatException.
     */
    private fun String.formatCountryPhoneCode() = this.removePrefix("+").toInt()

    /**
     * Reads the displayed dial code; the setter changes only the label, not countryCodeObject or
     * the formatting watcher's country.
     */
    var countryCode: String
        get() = textSelectedCountryCode.text.toString()
        set(value) { textSelectedCountryCode.text =  value}

    /**
     * Returns only the field's digits, so "7911 123456" reads back as "7911123456"; assigning null
     * leaves the field empty.
     */
    var mobileNumber: String?
        get() = formattedNumber
        set(value) { vet.text = value ?: ""}

    /**
     * Passes those digits and the label's dial code text to the formatter.
     */
    val internationalMobileNumber: String? get() = mobileNumber?.let { phoneNumberFormatter.getInternationalFormatNumber(it, countryCode)}

    private val formattedNumber: String get() = phoneNumberFormatter.removeNonDigits(vet.text)

    fun showValidEndIcon() = vet.showValidEndIcon()
    fun resetEndIcon() = vet.resetEndIcon()
    /**
     * The first two calls are ignored because the counter is 0 and then 1 and the check fails;
     * only the third and later calls reach the field.
     */
    fun setError(error: String?){
        if (1 < setErrorCallCount) {
            vet.setError(error)
        }
        setErrorCallCount++
    }
    /**
     * Each phone change is validated against the dial-code label as it reads at that moment, and
     * the result goes to the listener.
     */
    fun phoneNumberChangedListener(listener: (isValid: Boolean) -> Unit) {
        vet.setTextWatcher(object : PhoneNumberTextWatcher() {
            override fun onPhoneChanged(phone: CharSequence) {
                listener(performPhoneValidation(phone.toString()))
            }
        })
    }
    private fun performPhoneValidation(phone: String): Boolean =
        phoneNumberValidator.isPhoneNumberValidAgainstCountryCode(phone, countryCode)

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
    }
}
