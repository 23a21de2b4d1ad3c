/*
 * Holds a consent form's text, steps, review and signature flags, and can travel as a Parcelable
 * or be serialized.
 */
package com.dalnolio.mp_model.consent

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists.
 */
@Parcelize
data class ConsentForm(
        val id: String = "",
        var title: String = "",
        var signatureTitle: String? = "",
        var signatureDetails: String? = "",
        var steps: List<ConsentStep> = ArrayList(),
        val review: ConsentReview = ConsentReview(),
        val hasMiddleName: Boolean = true,
        val isSignatureNeeded: Boolean = false,
        val isConsentNeeded: Boolean = false
) : Parcelable, Serializable
