/*
 * Models a user profile that Jackson reads from and writes to JSON, with each key named explicitly
 * through JsonProperty. Every field is nullable and defaults to null, so a payload may carry any
 * subset of keys and a missing key stays null. Timestamps use the threeten backport Instant, and
 * calendar dates use LocalDate. Nested enums fix the allowed strings for gender, biological sex,
 * ethnicity and blood group.
 */
package com.dalnolio.mp_networking.models.userprofile

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * Unknown JSON keys are skipped instead of failing the read, so extra fields in a payload do not
 * break parsing of this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfile constructor(@JsonProperty("createDateTime") val createDateTime: Instant? = null,
                                   @JsonProperty("dateOfBirth") val dateOfBirth: LocalDate? = null,
                                   @JsonProperty("email") val email: String? = null,
                                   @JsonProperty("familyName") val familyName: String? = null,
                                   @JsonProperty("gender") val gender: Gender? = null,
                                   @JsonProperty("biologicalSex") val biologicalSex: BiologicalSex? = null,
                                   @JsonProperty("givenName") val givenName: String? = null,
                                   @JsonProperty("id") val id: String? = null,
                                   @JsonProperty("phoneNumber") val phoneNumber: String? = null,
                                   @JsonProperty("primaryAddress") val primaryAddress: String? = null,
                                   @JsonProperty("roles") val roles: List<UserRole>? = null,
                                   @JsonProperty("timezone") val timezone: String? = null,
                                   @JsonProperty("updateDateTime") val updateDateTime: Instant? = null,
                                   @JsonProperty("kardiaId") val kardiaId: String? = null,
                                   @JsonProperty("allergyHistory") val allergyHistory: String? = null,
                                   @JsonProperty("bloodGroup") val bloodGroup: BloodGroup? = null,
                                   @JsonProperty("chronicIllness") val chronicIllness: String? = null,
                                   @JsonProperty("dateOfLastPhysicalExam") val dateOfLastPhysicalExam: LocalDate? = null,
                                   @JsonProperty("emergencyPhoneNumber") val emergencyPhoneNumber: String? = null,
                                   @JsonProperty("familyMedicalHistory") val familyMedicalHistory: String? = null,
                                   @JsonProperty("operationHistory") val operationHistory: String? = null,
                                   @JsonProperty("pastHistory") val pastHistory: String? = null,
                                   @JsonProperty("pregnancy") val pregnancy: String? = null,
                                   @JsonProperty("presentSymptoms") val presentSymptoms: String? = null,
                                   @JsonProperty("height") val height: String? = null,
                                   @JsonProperty("race") val race: Ethnicity? = null) {
    // Self-described gender, kept apart from BiologicalSex. No mapping for unlisted strings is
    // given here, so with Jackson defaults any other value fails the read.
    enum class Gender {
        /**
         * Each JsonProperty fixes the wire string for its constant, so renaming a Kotlin constant
         * leaves the JSON value unchanged only while the annotation keeps the old text.
         */
        @JsonProperty("MALE") MALE,
        @JsonProperty("FEMALE") FEMALE,
        @JsonProperty("NOT_KNOWN") NOT_KNOWN,
        @JsonProperty("NOT_SPECIFIED") NOT_SPECIFIED,
        @JsonProperty("NON_BINARY") NON_BINARY,
        @JsonProperty("TRANSGENDER") TRANSGENDER,
        @JsonProperty("OTHER") OTHER
    }

    // Only two values are accepted; any other string, such as a Gender value like NON_BINARY, will
    // not map here.
    enum class BiologicalSex {
        @JsonProperty("MALE") MALE,
        @JsonProperty("FEMALE") FEMALE
    }

    // Backs the race field, whose JSON key stays "race" even though the Kotlin type is named
    // Ethnicity.
    enum class Ethnicity {
        @JsonProperty("WHITE") WHITE,
        @JsonProperty("MIXED_OR_MULTI_ETHNIC_GROUPS") MIXED_OR_MULTI_ETHNIC_GROUPS,
        @JsonProperty("ASIAN_OR_ASIAN_BRITISH") ASIAN_OR_ASIAN_BRITISH,
        @JsonProperty("BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH") BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH,
        @JsonProperty("OTHER_ETHNIC_GROUPS") OTHER_ETHNIC_GROUPS
    }

    // Sign and group are folded into one constant, for example A_NEGATIVE, rather than split into
    // separate fields.
    enum class BloodGroup {
        @JsonProperty("O_POSITIVE") O_POSITIVE,
        @JsonProperty("O_NEGATIVE") O_NEGATIVE,
        @JsonProperty("A_POSITIVE") A_POSITIVE,
        @JsonProperty("A_NEGATIVE") A_NEGATIVE,
        @JsonProperty("B_POSITIVE") B_POSITIVE,
        @JsonProperty("B_NEGATIVE") B_NEGATIVE,
        @JsonProperty("AB_POSITIVE") AB_POSITIVE,
        @JsonProperty("AB_NEGATIVE") AB_NEGATIVE,
        /**
         * An explicit value sent by the client or server, distinct from a null bloodGroup, which
         * means the key was absent or null.
         */
        @JsonProperty("UNKNOWN") UNKNOWN
    }
}
