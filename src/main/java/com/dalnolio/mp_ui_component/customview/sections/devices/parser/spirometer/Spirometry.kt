/*
 * Holds the two spirometry readings read from the JSON keys "FVC" and "FEV1". Each reading is
 * wrapped in an object with one integer "value" field.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Spirometry(
    @Json(name = "FVC")
    val fvc: Fvc,
    @Json(name = "FEV1")
    val fev1: Fev1
) {
    @JsonClass(generateAdapter = true)
    data class Fvc(
        @Json(name = "value")
        val value: Int
    )

    @JsonClass(generateAdapter = true)
    data class Fev1(
        @Json(name = "value")
        val value: Int
    )
}
