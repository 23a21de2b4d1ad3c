/*
 * Parcelable pair of country emoji and code strings, empty by default.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CountryCode(
    val countryEmojiCode: String = "",
    val countryCodeValue: String = ""
) : Parcelable
