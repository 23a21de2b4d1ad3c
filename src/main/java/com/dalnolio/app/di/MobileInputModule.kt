/*
 * Registers Koin factories for phone-number input: the view model, the country list, and a chain
 * where PhoneNumberUtil feeds the region, parser, validator and formatter builders.
 */
package com.dalnolio.app.di

import android.app.Application
import android.content.Context
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.MobileInputViewModel
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider
import com.dalnolio.mp_utils.phone_number_utils.PhoneNumberFormatter
import com.dalnolio.mp_utils.phone_number_utils.PhoneNumberParser
import com.dalnolio.mp_utils.phone_number_utils.RegionCodeProvider
import com.dalnolio.mp_utils.phone_number_utils.validator.PhoneNumberValidator
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.koin.dsl.module

val mobileInputModule = module {
    factory { CountryListProvider(get<Application>()) }

    // Dependencies are resolved when an instance is requested, so the validator can be declared
    // before the factories it needs.
    factory { PhoneNumberValidator(get<PhoneNumberUtil>(), get<PhoneNumberParser>(), get<RegionCodeProvider>()) }
    // Being a factory, each resolution creates a fresh PhoneNumberUtil, so every dependent gets
    // its own instance.
    factory { PhoneNumberUtil.createInstance(get<Context>()) }
    factory { PhoneNumberParser(get<PhoneNumberUtil>(), get<RegionCodeProvider>()) }
    factory { RegionCodeProvider(get<PhoneNumberUtil>()) }

    factory { PhoneNumberFormatter(get<PhoneNumberUtil>(), get<PhoneNumberValidator>(), get<PhoneNumberParser>()) }


    factory {
      MobileInputViewModel()
    }
}
