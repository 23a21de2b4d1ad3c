/*
 * Holds the header's mutable display data and writes it to a Parcel and reads it back field by
 * field. setDataFromUser fills the text and image fields from a user in place.
 */
package com.dalnolio.mp_ui_component.customview.careplan

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import com.dalnolio.mp_utils.Helpers

data class CarePlanState(
        var title: String? = "",
        var footer: String? = "",
        var message: String? = "",
        var image: String? = "",
        var avatarStyle: AvatarStyle = AvatarStyle.FLAT) : CustomViewState {

    /**
     * Because message defaults to null, calling without one clears any message, so the header
     * shows the footer, which holds today's date.
     */
    fun setDataFromUser(
        context: Context,
        user: User,
        logo: String?,
        message: String? = null
    ) {
        title = user.getWelcomeText(context)
        footer = Helpers.getTodayDate()
        this.message = message
        // An explicit logo takes precedence, and the user's avatar is used only when the logo is
        // null.
        image = logo ?: user.avatar
    }

    enum class AvatarStyle {
        FLAT,
        ROUND_LIFTED
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(footer)
            writeString(message)
            writeString(image)
            // The style is written by enum name and read back with valueOf, so renaming a constant
            // makes parcels written earlier fail to read; reads must follow this write order.
            writeString(avatarStyle.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<CarePlanState> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CarePlanState(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    AvatarStyle.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CarePlanState?> {
            return arrayOfNulls(size)
        }
    }
}
