/*
 * Holds the user's age, gender, height, weight and activity level. toBvi converts it into the
 * engine's user data, mapping gender and activity level constant by constant. The Parcelable code
 * writes and reads the fields in the same order, so a UserData can be passed between Android
 * components.
 */
package com.dalnolio.mp_ui_component.data.processor.bvi

import android.os.Parcel
import android.os.Parcelable

import com.welrira.research.bvilibrary.data_objects.BviUserData
import com.welrira.research.bvilibrary.data_objects.enums.BviActivityLevel
import com.welrira.research.bvilibrary.data_objects.enums.BviGender

data class UserData(
    val age: Int = 18,
    val gender: Gender = Gender.MALE,
    val height: Double = 140.0,
    val weight: Double = 40.0,
    val activityLevel: ActivityLevel = ActivityLevel.SEDENTARY,
) : Parcelable {

    private val bviActivityLevel
        get() = when (activityLevel) {
            ActivityLevel.SEDENTARY -> BviActivityLevel.SEDENTARY
            ActivityLevel.ACTIVE -> BviActivityLevel.ACTIVE
            ActivityLevel.FIT -> BviActivityLevel.FIT
            ActivityLevel.VERY_FIT -> BviActivityLevel.VERY_FIT
        }

    /**
     * Yields the engine's gender value that matches gender.
     */
    private val bviUserData
        get() = when (gender) {
            Gender.MALE -> BviGender.MALE
            Gender.FEMALE -> BviGender.FEMALE
        }

    fun toBvi() = BviUserData(
        age,
        bviUserData,
        height,
        weight,
        bviActivityLevel
    )

    /**
     * Enums are written by constant name. createFromParcel must read the fields in exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age)
        parcel.writeString(gender.name)
        parcel.writeDouble(height)
        parcel.writeDouble(weight)
        parcel.writeString(activityLevel.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserData> {
        /**
         * A missing string makes the !! throw, and a name that matches no constant makes valueOf
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(
                parcel.readInt(),
                Gender.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readDouble(),
                ActivityLevel.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }
}
