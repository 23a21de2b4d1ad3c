/*
 * Describes a user-profile change for JSON: every field is nullable and defaults to null, so a
 * caller builds an instance with named arguments that set only the values to change. Each
 * constructor parameter carries its JSON key explicitly, and the two date fields use the ThreeTen
 * backport LocalDate type.
 */
package com.dalnolio.mp_networking.models.userprofile

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.LocalDate

/**
 * Jackson leaves out null properties when it serializes, so fields left at their default never
 * appear in the output; for example UserProfileUpdate(height = "180") yields only a height key. As
 * a result, this class cannot send a field as an explicit JSON null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserProfileUpdate(

    @param:JsonProperty("dateOfBirth") val dateOfBirth: LocalDate? = null,

    @param:JsonProperty("familyName") val familyName: String? = null,

    @param:JsonProperty("gender") val gender: String? = null,

    @param:JsonProperty("biologicalSex") val biologicalSex: String? = null,

    @param:JsonProperty("givenName") val givenName: String? = null,

    @param:JsonProperty("primaryAddress") val primaryAddress: String? = null,

    @param:JsonProperty("timezone") val timezone: String? = null,

    @param:JsonProperty("allergyHistory") val allergyHistory: String? = null,

    @param:JsonProperty("bloodGroup") val bloodGroup: String? = null,

    @param:JsonProperty("chronicIllness") val chronicIllness: String? = null,

    @param:JsonProperty("dateOfLastPhysicalExam") val dateOfLastPhysicalExam: LocalDate? = null,

    @param:JsonProperty("email") val email: String? = null,

    @param:JsonProperty("emergencyPhoneNumber") val emergencyPhoneNumber: String? = null,

    @param:JsonProperty("familyMedicalHistory") val familyMedicalHistory: String? = null,

    @param:JsonProperty("operationHistory") val operationHistory: String? = null,

    @param:JsonProperty("pastHistory") val pastHistory: String? = null,

    @param:JsonProperty("phoneNumber") val phoneNumber: String? = null,

    @param:JsonProperty("pregnancy") val pregnancy: String? = null,

    @param:JsonProperty("presentSymptoms") val presentSymptoms: String? = null,

    @param:JsonProperty("race") val race: String? = null,

    @param:JsonProperty("height") val height: String? = null
)
