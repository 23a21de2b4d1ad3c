/*
 * Two-state enabled or disabled flag for a task, passable through a Parcel.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class TaskStatus: Parcelable {
    ENABLED,
    DISABLED
}
