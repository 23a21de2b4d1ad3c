/*
 * Pairs a verification code with the email address it verifies in one parcelable data value.
 */
package com.dalnolio.patientkit.profile.complete.api.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VerifyEmailRequest(val verificationCode: String,
                              val emailAddress: String
) : Parcelable
