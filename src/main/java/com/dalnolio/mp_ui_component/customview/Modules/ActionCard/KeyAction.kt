/*
 * Holds one key-action record that Jackson fills from JSON through the property annotations and
 * that Android can pass between components as a Parcelable. It also serves as a CustomViewState.
 * writeToParcel and CREATOR.createFromParcel move the fields by position, in the same order as the
 * constructor's parameters. Adding, removing or reordering a field therefore needs the same change
 * in both methods.
 */
package com.dalnolio.mp_ui_component.customview.Modules.ActionCard

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

import org.threeten.bp.Instant

data class KeyAction(
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("userId")
    val userId: String? = null,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("model")
    val model: String? = null,
    @JsonProperty("startDateTime")
    val startDateTime: Instant? = null,
    @JsonProperty("endDateTime")
    val endDateTime: Instant? = null,
    @JsonProperty("enabled")
    val enabled: Boolean? = null,
    @JsonProperty("updateDateTime")
    val updateDateTime: Instant? = null,
    @JsonProperty("createDateTime")
    val createDateTime: Instant? = null,
    @JsonProperty("learnArticleId")
    val learnArticleId: String? = null,
    @JsonProperty("moduleId")
    val moduleId: String? = null,
    @JsonProperty("managerId")
    val managerId: String? = null,
    @JsonProperty("status")
    val status: String? = null,
    @JsonProperty("isRecurring")
    val isRecurring: Boolean? = null,
    @JsonProperty("moduleConfigId")
    val moduleConfigId: String? = null

) : CustomViewState, Parcelable {

    /**
     * Every field is nullable, so strings are written directly and each Instant goes through Java
     * serialization, which lets null travel too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(model)
        parcel.writeSerializable(startDateTime)
        parcel.writeSerializable(endDateTime)
        // Nullable booleans: presence flag followed by the value
        if (enabled != null) {
            // For enabled = false the parcel gets 1 then 0, which reads back as false; for null it
            // gets a single 0.
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(updateDateTime)
        parcel.writeSerializable(createDateTime)
        parcel.writeString(learnArticleId)
        parcel.writeString(moduleId)
        parcel.writeString(managerId)
        parcel.writeString(status)
        // isRecurring uses the same flag-then-value layout, so the reader knows whether a second
        // int follows.
        if (isRecurring != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecurring) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(moduleConfigId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field, so the companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<KeyAction> {
        override fun createFromParcel(parcel: Parcel): KeyAction {
            // Arguments are read positionally in writing order; each boolean reads its flag first
            // and reads the value only when the flag is nonzero.
            return KeyAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        /**
         * Supplies an empty typed array of the requested size when the platform unparcels arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<KeyAction?> {
            return arrayOfNulls(size)
        }
    }
}
