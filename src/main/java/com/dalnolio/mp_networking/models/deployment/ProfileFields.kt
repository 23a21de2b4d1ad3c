/*
 * Holds a JSON object, read and written through Jackson, in which each listed key maps to a
 * nullable Boolean, a nested SpecialProfileFields object sits under extraIds, and a list of
 * strings sits under mandatoryOnboardingFields. Every property defaults to null, so a key missing
 * from the input stays null rather than becoming false, and callers must handle null apart from
 * false.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing deserialization, so input carrying keys not listed
 * here still parses. The explicit JsonProperty names keep the JSON keys fixed even if a Kotlin
 * property is renamed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ProfileFields(
    @JsonProperty("allergyHistory") val allergyHistory: Boolean? = null,
    @JsonProperty("bloodGroup") val bloodGroup: Boolean? = null,
    @JsonProperty("chronicIllness") val chronicIllness: Boolean? = null,
    @JsonProperty("dateOfBirth") val dateOfBirth: Boolean? = null,
    @JsonProperty("dateOfLastPhysicalExam") val dateOfLastPhysicalExam: Boolean? = null,
    @JsonProperty("email") val email: Boolean? = null,
    @JsonProperty("emergencyPhoneNumber") val emergencyPhoneNumber: Boolean? = null,
    @JsonProperty("familyMedicalHistory") val familyMedicalHistory: Boolean? = null,
    @JsonProperty("familyName") val familyName: Boolean? = null,
    @JsonProperty("gender") val gender: Boolean? = null,
    @JsonProperty("biologicalSex") val biologicalSex: Boolean? = null,
    @JsonProperty("givenName") val givenName: Boolean? = null,
    @JsonProperty("operationHistory") val operationHistory: Boolean? = null,
    @JsonProperty("pastHistory") val pastHistory: Boolean? = null,
    @JsonProperty("phoneNumber") val phoneNumber: Boolean? = null,
    @JsonProperty("pregnancy") val pregnancy: Boolean? = null,
    @JsonProperty("presentSymptoms") val presentSymptoms: Boolean? = null,
    @JsonProperty("primaryAddress") val primaryAddress: Boolean? = null,
    @JsonProperty("race") val race: Boolean? = null,
    @JsonProperty("height") val height: Boolean? = null,
    @JsonProperty("extraIds") val extraIds: SpecialProfileFields? = null,
    @JsonProperty("mandatoryOnboardingFields") val mandatoryOnboardingFields: List<String>? = null
)
