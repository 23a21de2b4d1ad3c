/*
 * Holds the content of a module card and makes it Parcelable through @Parcelize with a
 * hand-written Parceler in the companion. The Parceler writes the eight properties in a fixed
 * order and reads them back through a private constructor.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import android.os.Parcel
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ModuleCardState(
    var type: String? = "",
    var title: String?,
    var value: String?,
    var unit: String?,
    var preview: PreviewType,
    var dueStatus: DueStatus,
    var footerText: String?,
    var isSeen: Boolean?
) : CustomViewState {

    /**
     * Reads must follow the exact order of write below. Reordering would hand fields each other's
     * values, or break the casts on preview and dueStatus.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(PreviewType::class.java.classLoader) as PreviewType,
        parcel.readValue(DueStatus::class.java.classLoader) as DueStatus,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    companion object : Parceler<ModuleCardState> {
        override fun ModuleCardState.write(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(title)
            parcel.writeString(value)
            parcel.writeString(unit)
            parcel.writeValue(preview)
            parcel.writeValue(dueStatus)
            parcel.writeString(footerText)
            // Writing isSeen with writeValue instead of a primitive write means a null reads back
            // as null rather than false.
            parcel.writeValue(isSeen)
        }

        override fun create(parcel: Parcel): ModuleCardState = ModuleCardState(parcel)
    }
}
