/*
 * Contact categories for the COVID-19 daily check-in. Each constant is read and written in JSON
 * under its long string rather than its short Kotlin name.
 */
package com.dalnolio.mp_networking.models.modules.dailycheckin

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keep value and the JsonProperty string identical. JSON uses the annotation, while value gives
 * code the same string.
 */
enum class ContactTypeWithCovid19Person(val value: String) {
    @JsonProperty("PROVIDED_DIRECT_CARE_TO_SUCH_A_PERSON")
    DIRECT_CARE("PROVIDED_DIRECT_CARE_TO_SUCH_A_PERSON"),
    @JsonProperty("DIRECT_PHYSICAL_CONTACT_WITH_SUCH_PERSON")
    DIRECT_PHYSICAL("DIRECT_PHYSICAL_CONTACT_WITH_SUCH_PERSON"),
    @JsonProperty("FACE_TO_FACE_CONTACT_WITH_SUCH_PERSON")
    FACE_TO_FACE("FACE_TO_FACE_CONTACT_WITH_SUCH_PERSON"),
    @JsonProperty("NONE_OF_THE_ABOVE")
    NONE("NONE_OF_THE_ABOVE"),
    @JsonProperty("OTHER_TYPE_OF_CONTACT")
    OTHER_CONTACT("OTHER_TYPE_OF_CONTACT")
}
