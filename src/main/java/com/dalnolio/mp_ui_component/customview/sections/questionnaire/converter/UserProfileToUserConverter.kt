/*
 * Builds a domain User from a networking UserProfile. Most fields are copied as they are, while
 * gender, biological sex, blood group and ethnicity each go through their own injected converter.
 * A missing id or name part becomes an empty string. Calendar dates become epoch milliseconds at
 * local midnight. The caller that constructs this class supplies the four sub-converters, so it
 * decides how those values map.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.Name
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfile
import org.threeten.bp.ZoneId

class UserProfileToUserConverter(private val userProfileGenderToUserGenderConverter: UserProfileGenderToUserGenderConverter,
                                 private val userProfileBiologicalSexToUserBiologicalSexConverter: UserProfileBiologicalSexToUserBiologicalSexConverter,
                                 private val userProfileEthnicityToUserEthnicityConverter: UserProfileEthnicityToUserEthnicityConverter,
                                 private val userProfileBloodGroupToUserBloodGroupConverter : UserProfileBloodGroupToUserBloodGroupConverter
)
    : Converter<UserProfile,User> {
    override fun invoke(source: UserProfile): User = getUser(source)

    private fun getUser(userProfile: UserProfile): User {
        // User needs a non-null id, so a profile without one gets an empty id instead of failing.
        val id = userProfile.id ?: ""
        val email = userProfile.email
        val phone = userProfile.phoneNumber
        // Each name part is capitalized separately, so "jane" and "doe" become "Jane" and "Doe"; a
        // missing part becomes an empty string.
        val name = Name(userProfile.givenName?.capitalize() ?: "", userProfile.familyName?.capitalize() ?: "")
        // The date is taken at the start of that day in the device's default time zone, so the
        // same birth date yields different epoch millis on devices in different zones; a null date
        // stays null.
        val dob = userProfile.dateOfBirth?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val gender = userProfileGenderToUserGenderConverter(userProfile.gender)
        val biologicalSex = userProfileBiologicalSexToUserBiologicalSexConverter(userProfile.biologicalSex)
        val kardiaId = userProfile.kardiaId
        val allergyHistory = userProfile.allergyHistory
        val bloodGroup = userProfileBloodGroupToUserBloodGroupConverter(userProfile.bloodGroup)
        val chronicIllness = userProfile.chronicIllness
        // This uses the same local-midnight conversion as the birth date, with the same zone
        // dependence.
        val dateOfLastPhysicalExam = userProfile.dateOfLastPhysicalExam?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        val emergencyPhoneNumber = userProfile.emergencyPhoneNumber
        val familyMedicalHistory = userProfile.familyMedicalHistory
        val operationHistory = userProfile.operationHistory
        val pastHistory = userProfile.pastHistory
        val pregnancy = userProfile.pregnancy
        val presentSymptoms = userProfile.presentSymptoms
        val primaryAddress = userProfile.primaryAddress
        val height = userProfile.height
        // The profile's race field is what fills the User's ethnicity.
        val race =  userProfileEthnicityToUserEthnicityConverter(userProfile.race)

        return User(id,name, phone = phone, email = email, gender = gender, biologicalSex = biologicalSex, birthday = dob,height = height,kardiId = kardiaId,allergyHistory = allergyHistory,bloodGroup= bloodGroup,chronicIllness = chronicIllness,dateOfLastPhysicalExam = dateOfLastPhysicalExam,
        emergencyPhoneNumber = emergencyPhoneNumber, familyMedicalHistory = familyMedicalHistory,operationHistory = operationHistory,pastHistory = pastHistory,pregnancy = pregnancy,presentSymptoms = presentSymptoms,primaryAddress = primaryAddress,ethnicity = race)
    }
}
