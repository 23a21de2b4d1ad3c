/*
 * Describes which profile fields a deployment enables, as one nullable flag per field plus extra
 * ids and the names of fields required during onboarding; the companion holds ready-made presets
 * built from these.
 */
package com.dalnolio.mp_model.deployment

/**
 * Every parameter defaults to null, so presets that name only some arguments leave the rest null
 * rather than false.
 */
data class ProfileFields(
    val allergyHistory: Boolean? = null,
    val bloodGroup: Boolean? = null,
    val chronicIllness: Boolean? = null,
    val dateOfBirth: Boolean? = null,
    val dateOfLastPhysicalExam: Boolean? = null,
    val email: Boolean? = null,
    val emergencyPhoneNumber: Boolean? = null,
    val familyMedicalHistory: Boolean? = null,
    val familyName: Boolean? = null,
    val gender: Boolean? = null,
    val biologicalSex: Boolean? = null,
    val givenName: Boolean? = null,
    val operationHistory: Boolean? = null,
    val pastHistory: Boolean? = null,
    val phoneNumber: Boolean? = null,
    val pregnancy: Boolean? = null,
    val presentSymptoms: Boolean? = null,
    val primaryAddress: Boolean? = null,
    val race: Boolean? = null,
    val height: Boolean? = null,
    val extraIds: SpecialProfileFields? = null,
    val mandatoryOnboardingFields: List<String>? = null
) {
    // Every field disabled, with no extra ids and no mandatory fields
    constructor() : this(
        false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false,
        SpecialProfileFields(),
        emptyList()
    )

    companion object {
        const val FALLBACK_INSTANCE_NAME = "profileFieldsFallback"

        // Built through the no-argument constructor, so every flag here is false, not null.
        val EMPTY = ProfileFields()

        // Enables only the four basic fields; every other flag, extraIds and
        // mandatoryOnboardingFields stay null, so no mandatory list is set.
        val FALLBACK_FIELDS = ProfileFields(
            givenName = true,
            familyName = true,
            gender = true,
            dateOfBirth = true
        )

        // Enables the same four fields and marks all four as mandatory, listed by their property
        // names.
        val CHINA_FALLBACK_FIELDS = ProfileFields(
            givenName = true,
            familyName = true,
            gender = true,
            dateOfBirth = true,
            mandatoryOnboardingFields = listOf(
                "givenName",
                "familyName",
                "dateOfBirth",
                "gender"
            )
        )

        // Adds biologicalSex, race and height to the basic four, and every one of the seven
        // enabled fields is listed as mandatory.
        val SHIELD_FALLBACK_FIELDS = ProfileFields(
            givenName = true,
            familyName = true,
            gender = true,
            dateOfBirth = true,
            biologicalSex = true,
            race = true,
            height = true,
            mandatoryOnboardingFields = listOf(
                "givenName",
                "familyName",
                "height",
                "dateOfBirth",
                "gender",
                "biologicalSex",
                "race"
            )
        )
    }
}
