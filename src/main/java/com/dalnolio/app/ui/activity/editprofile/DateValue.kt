/*
 * A parcelable Value subtype holding a nullable Long date value.
 */
package com.dalnolio.app.ui.activity.editprofile

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DateValue(var value: Long?) : Value()
