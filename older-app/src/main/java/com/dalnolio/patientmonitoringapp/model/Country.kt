/*
 * Gson-mapped country record whose JSON keys code, name and dialCode fill the three properties.
 */
package com.dalnolio.patientmonitoringapp.model

import com.google.gson.annotations.SerializedName

data class Country(@SerializedName("code") val countryISOCode: String,
                   @SerializedName("name") val countryName: String,
                   @SerializedName("dialCode") val countryDialCode: String)
