/*
 * Picks the weight unit from the default locale's country: pounds only when the code is US, and
 * kilograms for every other country.
 */
package com.dalnolio.monitoring.ui.util.measurement

import java.util.Locale

object MeasurementUnitUtils {
    fun getWeightUnit(): MeasurementUnit = when (getUpperCaseCountryCode()) {
        "US" -> MeasurementUnit.Pound
        else -> MeasurementUnit.Kilogram
    }

    private fun getUpperCaseCountryCode(): String {
        return with(Locale.getDefault()) {
            // Upper-cases the country with the same locale so that the match against US does not
            // depend on the code's case.
            country.uppercase(this)
        }
    }
}
