/*
 * Models JSON shaped like {"irregular":{"spo2":[96,97]}}, keeping only the spo2 list under
 * irregular; both fields are required.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OxygenSaturation(
        @Json(name = "irregular") val irregular: Irregular
) {
    @JsonClass(generateAdapter = true)
    data class Irregular(
            @Json(name = "spo2") val spo2: List<Int>
    )
}
