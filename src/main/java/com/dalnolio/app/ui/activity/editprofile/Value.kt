/*
 * Sealed Parcelable base, so a when over Value can be exhaustive.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcelable

sealed class Value : Parcelable
