/*
 * Holds the optional kardiId as parcelable view state, parcelled by hand through a Parceler
 * companion that writes and reads that single string.
 */
package com.dalnolio.mp_ui_component.customview.sections.alivecore

import android.os.Parcel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AliveCoreModel(
    var kardiId: String?
) : CustomViewState {

    /**
     * Reads the one string that write stores, so both sides must stay in the same order.
     */
    private constructor(parcel: Parcel) : this(parcel.readString())

    companion object : Parceler<AliveCoreModel> {
        override fun AliveCoreModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(kardiId)
        }

        override fun create(parcel: Parcel): AliveCoreModel = AliveCoreModel(parcel)
    }
}
