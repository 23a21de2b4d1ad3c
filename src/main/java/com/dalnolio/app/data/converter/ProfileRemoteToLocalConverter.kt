/*
 * Copies a network Profile into the local model's Profile, property by property, without changing
 * any value. toLocalLearn wraps the converted fields. toLocalProfileFields copies each property
 * and passes extraIds to toLocalSpecialFields. A null fields or extraIds object does not throw.
 * Instead the local copy gets null properties, and extraIds is still a non-null object whose ids
 * are all null. Callers therefore always get the same nested structure back.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.deployment.Profile
import com.dalnolio.mp_networking.models.deployment.ProfileFields
import com.dalnolio.mp_networking.models.deployment.SpecialProfileFields
import com.dalnolio.mp_model.deployment.Profile as LocalProfile
import com.dalnolio.mp_model.deployment.ProfileFields as LocalProfileFields
import com.dalnolio.mp_model.deployment.SpecialProfileFields as LocalSpecialProfileFields

class ProfileRemoteToLocalConverter : Converter<Profile, LocalProfile> {
    override fun invoke(source: Profile): LocalProfile = toLocalLearn(source)

    private fun toLocalLearn(profile: Profile): LocalProfile {
        return LocalProfile(
            fields = toLocalProfileFields(profile.fields)
        )
    }

    /**
     * fields may be null even though the profile is not, so a profile without fields still
     * converts. A property added to the remote model is not carried over unless it is listed here.
     */
    private fun toLocalProfileFields(fields: ProfileFields?): LocalProfileFields {
        return LocalProfileFields(
            allergyHistory = fields?.allergyHistory,
            bloodGroup = fields?.bloodGroup,
            chronicIllness = fields?.chronicIllness,
            dateOfBirth = fields?.dateOfBirth,
            dateOfLastPhysicalExam = fields?.dateOfLastPhysicalExam,
            email = fields?.email,
            emergencyPhoneNumber = fields?.emergencyPhoneNumber,
            familyMedicalHistory = fields?.familyMedicalHistory,
            familyName = fields?.familyName,
            gender = fields?.gender,
            biologicalSex = fields?.biologicalSex,
            givenName = fields?.givenName,
            operationHistory = fields?.operationHistory,
            pastHistory = fields?.pastHistory,
            phoneNumber = fields?.phoneNumber,
            pregnancy = fields?.pregnancy,
            presentSymptoms = fields?.presentSymptoms,
            primaryAddress = fields?.primaryAddress,
            race = fields?.race,
            height = fields?.height,
            extraIds = toLocalSpecialFields(fields?.extraIds),
            mandatoryOnboardingFields = fields?.mandatoryOnboardingFields,
        )
    }

    /**
     * This is called even when extraIds is null. In that case it returns an object with all seven
     * id properties null rather than a null reference.
     */
    private fun toLocalSpecialFields(specialFields: SpecialProfileFields?): LocalSpecialProfileFields {
        return LocalSpecialProfileFields(
            aliveCorId = specialFields?.aliveCorId,
            fenlandCohortId = specialFields?.fenlandCohortId,
            insuranceNumber = specialFields?.insuranceNumber,
            nhsId = specialFields?.nhsId,
            wechatId = specialFields?.wechatId,
            mandatoryOnboardingIds = specialFields?.mandatoryOnboardingIds,
            unEditableIds = specialFields?.unEditableIds
        )
    }
}
