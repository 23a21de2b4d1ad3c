/*
 * Turns a nullable form answer id into a smoker type.
 */
package com.dalnolio.mp_networking.models.modules.smoke

enum class SmokeType {
    REGULAR_SMOKER, SOCIAL_SMOKER;

    companion object {
        fun formAnswerId(id: Int?): SmokeType? {
            return when(id) {
                0 -> REGULAR_SMOKER
                // Any id other than 0 or 1, including null, yields null, so callers must handle a
                // missing type.
                1 -> SOCIAL_SMOKER
                else -> null
            }
        }
    }
}
