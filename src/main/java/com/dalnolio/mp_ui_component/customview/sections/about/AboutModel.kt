package com.dalnolio.mp_ui_component.customview.sections.about

import android.os.Parcel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AboutModel(
    var title: String?,
    var aboutText: String?
):CustomViewState {

    /**
     * Title and aboutText may both be null, and each is read back as it was written.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    companion object : Parceler<AboutModel> {
        // Write order must match the read order in the private constructor: title, then aboutText.
        override fun AboutModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(aboutText)
        }

        override fun create(parcel: Parcel): AboutModel = AboutModel(parcel)
    }
}
