/*
 * Pairs a local phone number with its country code in one parcelable value for a phone update.
 */
package com.dalnolio.patientkit.profile.complete.api.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdatePhoneRequest(
        val localPhoneNumber: String,
        val countryCode: String
) : Parcelable
