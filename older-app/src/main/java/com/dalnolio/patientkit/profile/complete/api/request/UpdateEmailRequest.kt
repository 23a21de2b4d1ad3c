package com.dalnolio.patientkit.profile.complete.api.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can cross process or activity boundaries.
 */
@Parcelize
data class UpdateEmailRequest(val emailAddress: String) : Parcelable
