/*
 * Gson model of a profile. Each field maps to the JSON key of the same name and is nullable, so a
 * missing key deserializes as null.
 */
package com.dalnolio.patientkit.profile

import com.google.gson.annotations.SerializedName

data class ProfileV2(
    @SerializedName("name") val name: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("emailAddress") val emailAddress: String?,
    @SerializedName("dateOfBirth") val dateOfBirth: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("weight") val weight: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("measurementSystem") val measurementSystem: Int?
)
