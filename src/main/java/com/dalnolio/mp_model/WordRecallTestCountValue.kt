/*
 * Parcelable holder of a single count, zero unless given.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WordRecallTestCountValue(
    val count: Int = 0
) : Parcelable
