/*
 * Turns a numeric form answer id into a smoking status value.
 */
package com.dalnolio.mp_networking.models.modules.smoke

enum class SmokeStatus {
    YES_AND_I_STILL_DO, YES_BUT_I_QUIT, NO;

    companion object {
        fun formAnswerId(id: Int): SmokeStatus {
            return when(id) {
                0 -> YES_AND_I_STILL_DO
                1 -> YES_BUT_I_QUIT
                // Unlike the other answer mappers, an unknown id such as 7 falls back to NO rather
                // than null.
                2 -> NO
                else -> NO
            }
        }
    }
}
