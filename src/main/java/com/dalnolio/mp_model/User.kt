/*
 * Holds a user's identity and health profile as a mutable data class that Android can pass between
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the nested
 * Creator, exposed as the static CREATOR, reads them back in exactly that order to rebuild a User,
 * so the two must always change together. Nullable enums, longs and nested objects are preceded by
 * an int presence flag, while strings are written directly. Derived properties build a display
 * name and report whether optional profile fields are set, and getWelcomeText formats a greeting
 * resource.
 */
package com.dalnolio.mp_model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a constructor var with a default, so the generated equals, hashCode, copy and
 * toString cover all 31 of them, and callers may change any field after construction; fullName and
 * isFilled are outside the constructor and take no part in equality.
 */
data class User(var id: String = "",
                var name: Name? = null,
                var avatar: String? = "",
                var countryCode: CountryCode? = null,
                var phone: String? = null,
                var email: String? = null,
                var gender: User.Gender? = null,
                var nhsNumber: String? = null,
                var timezone: String? = null,
                var birthday: Long? = null,
                var height: String? = null,
                var biologicalSex: User.BiologicalSex? = null,
                var ethnicity: User.Ethnicity? = null,
                var kardiId: String? = null,
                var allergyHistory: String? = null,
                var bloodGroup: User.BloodGroup? = null,
                var chronicIllness: String? = null,
                var dateOfLastPhysicalExam: Long? = null,
                var emergencyPhoneNumber: String? = null,
                var familyMedicalHistory: String? = null,
                var operationHistory: String? = null,
                var pastHistory: String? = null,
                var pregnancy: String? = null,
                var presentSymptoms: String? = null,
                var primaryAddress: String? = null,
                var aliveCorId: String? = null,
                var fenlandCohortId: String? = null,
                var insuranceNumber: String? = null,
                var nhsId: String? = null,
                var wechatId: String? = null,
                var unEditableExtraIds: String? = null
): Parcelable {

    // Passes 30 arguments, so unEditableExtraIds keeps its default; unlike the primary defaults,
    // avatar becomes null, countryCode a fresh CountryCode and birthday 0 instead of null.
    constructor() : this("", null, null, CountryCode(), null, null, null, null, null,
        0, null, null, null, null, null, null,  null, null, null, null, null, null,
        null, null, null, null, null, null, null, null)

    val fullName: String
        get() {
            // Interpolates the nullable given and family names with one space between them, then
            // applies capitalizeWords to the joined string.
            return "${name?.givenName} ${name?.familyName}".capitalizeWords()
        }

    // True when any of the optional profile fields has been set
    val isFilled: Boolean
        get() = {gender != null ||
                nhsNumber != null ||
                birthday != null ||
                height != null ||
                biologicalSex != null ||
                ethnicity != null ||
                kardiId != null ||
                allergyHistory != null ||
                bloodGroup != null ||
                chronicIllness != null ||
                dateOfLastPhysicalExam != null ||
                emergencyPhoneNumber != null ||
                familyMedicalHistory != null ||
                operationHistory != null ||
                pastHistory != null ||
                pregnancy != null ||
                presentSymptoms != null ||
                primaryAddress != null ||
                aliveCorId != null ||
                fenlandCohortId != null ||
                insuranceNumber != null ||
                nhsId != null ||
                wechatId != null }()

    // Parcels carry each constant by its name and read it back with valueOf, so renaming a
    // constant breaks reading data written under the old name, while reordering does not.
    enum class Gender {
        MALE,
        FEMALE,
        NOT_SPECIFIED,
        NON_BINARY,
        TRANSGENDER,
        OTHER;
        // Returns true only for MALE and FEMALE; the other four constants return false.
        fun isBiological(): Boolean {
            return arrayOf(MALE, FEMALE).contains(this)
        }
    }

    enum class BiologicalSex {
        FEMALE,
        MALE,
        NOT_SPECIFIED,
        OTHER
    }

    enum class Ethnicity {
        WHITE,
        MIXED_OR_MULTI_ETHNIC_GROUPS,
        ASIAN_OR_ASIAN_BRITISH,
        BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH,
        OTHER_ETHNIC_GROUPS
    }

    // UNKNOWN is an ordinary constant and is written with flag 1, unlike a null bloodGroup, which
    // writes only flag 0.
    enum class BloodGroup {
        O_POSITIVE,
        O_NEGATIVE,
        A_POSITIVE,
        A_NEGATIVE,
        B_POSITIVE,
        B_NEGATIVE,
        AB_POSITIVE,
        AB_NEGATIVE,
        UNKNOWN
    }

    fun getWelcomeText(c: Context): String {
        // Passes the given name as the format argument of the heading resource; a null name passes
        // null.
        return c.getString(R.string.hs_home_summary_heading, name?.givenName)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is non-null, so it is written without a flag and read back with a non-null assertion.
        parcel.writeString(this.id)
        parcel.run {
            name?.let {
                // Name is written inline with no class header, so the reader must call
                // Name.CREATOR directly at this position after seeing flag 1.
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)
        }
        parcel.writeString(avatar)
        parcel.run {
            countryCode?.let {
                writeInt(1)
                // writeParcelable also records the class, which is why the reader uses
                // readParcelable with CountryCode's class loader here.
                writeParcelable(it, 0)
            } ?: writeInt(0)
        }
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.run {
            gender?.let {
                writeInt(1)
                // Only the constant's name goes into the parcel, after flag 1.
                writeString(it.name)
            } ?: writeInt(0)
        }
        parcel.writeString(nhsNumber)
        parcel.writeString(timezone)
        parcel.run {
            birthday?.let {
                // The flag keeps a null birthday distinct from a stored 0.
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
        parcel.writeString(height)
        parcel.run {
            biologicalSex?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
        }
        parcel.run {
            ethnicity?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
        }
        parcel.writeString(kardiId)
        parcel.writeString(allergyHistory)
        parcel.run {
            bloodGroup?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
        }
        parcel.writeString(chronicIllness)
        parcel.run {
            dateOfLastPhysicalExam?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
        parcel.writeString(emergencyPhoneNumber)
        parcel.writeString(familyMedicalHistory)
        parcel.writeString(operationHistory)
        parcel.writeString(pastHistory)
        parcel.writeString(pregnancy)
        parcel.writeString(presentSymptoms)
        parcel.writeString(primaryAddress)
        parcel.writeString(aliveCorId)
        parcel.writeString(fenlandCohortId)
        parcel.writeString(insuranceNumber)
        parcel.writeString(nhsId)
        parcel.writeString(wechatId)
        // Last value in the sequence; a new field has to be written here and read at the same
        // position in createFromParcel, or every later read shifts.
        parcel.writeString(unEditableExtraIds)

    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on User, the field the Android framework looks up
         * to unparcel this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are read in the same order writeToParcel wrote them; each flag of 0 yields
            // null without consuming further data, and valueOf throws IllegalArgumentException if
            // a stored enum name no longer exists.
            return User(
                parcel.readString()!!,
                if (parcel.readInt() != 0) { Name.CREATOR.createFromParcel(parcel) } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) { parcel.readParcelable<CountryCode>(CountryCode::class.java.classLoader) } else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) { Gender.valueOf(parcel.readString()!!) } else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) { parcel.readLong() } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) { BiologicalSex.valueOf(parcel.readString()!!) } else null,
                if (parcel.readInt() != 0) { Ethnicity.valueOf(parcel.readString()!!) } else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) { BloodGroup.valueOf(parcel.readString()!!) } else null,
                parcel.readString(),
                if (parcel.readInt() != 0) { parcel.readLong() } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            // Returns an array of the requested size filled with nulls, as Parcel uses when
            // reading arrays of User.
            return arrayOfNulls(size)
        }
    }

}
