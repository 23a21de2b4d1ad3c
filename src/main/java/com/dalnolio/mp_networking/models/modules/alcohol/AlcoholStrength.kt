/*
 * Maps an exact alcohol-by-volume fraction to a strength band; unlisted values such as 0.045 fall
 * back to LIGHT.
 */
package com.dalnolio.mp_networking.models.modules.alcohol

enum class AlcoholStrength {
    LIGHT, NORMAL, STRONG;

    companion object {

        fun fromVol(vol: Double): AlcoholStrength {
            return when (vol) {
                0.02, 0.11 -> LIGHT
                0.05, 0.125, 0.40, 0.19 -> NORMAL
                0.075, 0.14 -> STRONG
                else -> LIGHT
            }
        }
    }
}
