/*
 * Bundles a verification code with the local number and country code it checks, plus client type
 * and version strings.
 */
package com.dalnolio.patientkit.profile.complete.api.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Callers that leave out the two client fields get the defaults "android" and "3.1.1".
 */
@Parcelize
data class VerifyPhoneRequest(val verificationCode: String,
                              val localPhoneNumber: String,
                              val countryCode: String,
                              val clientType: String = "android",
                              val clientVersion: String = "3.1.1"
) : Parcelable
