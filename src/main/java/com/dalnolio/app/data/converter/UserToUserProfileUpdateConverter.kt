/*
 * Turns the model User into a profile update for the network. It converts epoch-millisecond dates
 * to LocalDate in the device's default time zone, and it sends enums by their constant names. A
 * null source value stays null, and some properties are renamed on the way: phone becomes
 * phoneNumber and ethnicity becomes race.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfileUpdate
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class UserToUserProfileUpdateConverter : Converter<User, UserProfileUpdate> {
    override fun invoke(source: User): UserProfileUpdate {
        return getUserProfileUpdate(source)
    }

    private fun getUserProfileUpdate(user: User): UserProfileUpdate {
        // .name is the enum constant's name, so renaming a constant changes the value sent.
        return UserProfileUpdate(
            dateOfBirth = user.birthday?.let {
                // The date depends on the device zone. For example, a birthday of 0 ms gives
                // 1970-01-01 under UTC but 1969-12-31 in a zone west of UTC.
                Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate()
            },
            gender = user.gender?.name,
            biologicalSex = user.biologicalSex?.name,
            givenName = user.name?.givenName,
            primaryAddress = user.primaryAddress,
            timezone = user.timezone,
            familyName = user.name?.familyName,
            allergyHistory = user.allergyHistory,
            bloodGroup = user.bloodGroup?.name,
            chronicIllness = user.chronicIllness,
            dateOfLastPhysicalExam = user.dateOfLastPhysicalExam?.let {
                // This uses the same zone-dependent millisecond-to-date conversion as the
                // birthday.
                Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate()
            },
            email = user.email,
            emergencyPhoneNumber = user.emergencyPhoneNumber,
            familyMedicalHistory = user.familyMedicalHistory,
            operationHistory = user.operationHistory,
            pastHistory = user.pastHistory,
            phoneNumber = user.phone,
            pregnancy = user.pregnancy,
            presentSymptoms = user.presentSymptoms,
            race = user.ethnicity?.name,
            height = user.height
        )
    }

}
