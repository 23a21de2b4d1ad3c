/*
 * Gson wrapper that pairs a profile under "profile" with its "complete" flag.
 */
package com.dalnolio.patientkit.profile

import com.google.gson.annotations.SerializedName

data class ProfileV2Model(
    @SerializedName("profile") val profileV2: ProfileV2,
    @SerializedName("complete") val isComplete: Boolean
)
