/*
 * Gson body of editable profile fields. measurementSystem is a non-null Int, so it is always sent,
 * while null fields are left out by default.
 */
package com.dalnolio.patientkit.profile

import com.google.gson.annotations.SerializedName

data class ProfileV2Update(
    @SerializedName("dateOfBirth") val dateOfBirth: String?,
    @SerializedName("gender") val gender: Int?,
    @SerializedName("weight") val weight: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("measurementSystem") val measurementSystem: Int
)
