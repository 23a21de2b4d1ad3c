/*
 * Title and details of a consent review, with empty-string defaults, Parcelable and Serializable.
 */
package com.dalnolio.mp_model.consent

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class ConsentReview(
        val title: String = "",
        val details: String = ""
) : Parcelable, Serializable
