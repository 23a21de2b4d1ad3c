/*
 * One sharing option's text, type and order, with no defaults, so every value must be passed in.
 */
package com.dalnolio.mp_model.consent

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class ConsentSharingOptions(val text: String, val type: Int, val order: Int) : Parcelable, Serializable
