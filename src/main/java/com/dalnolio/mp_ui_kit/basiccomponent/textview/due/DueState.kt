/*
 * Carries a due label's text and due value as a parcelable view state, and a companion Parceler
 * handles the parcel layout.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.due

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DueState(
    var text: String?,
    var dueState: DueStateValue? = DueStateValue.overdue()
) : CustomViewState, Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readValue(DueStateValue::class.java.classLoader) as DueStateValue?
    )

    companion object : Parceler<DueState> {
        override fun DueState.write(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            // This write order must match the read order in the private constructor.
            parcel.writeValue(dueState)
        }

        override fun create(parcel: Parcel): DueState = DueState(parcel)
    }
}
