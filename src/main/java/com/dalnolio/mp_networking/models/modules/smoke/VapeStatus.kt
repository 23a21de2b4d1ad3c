/*
 * Turns a nullable form answer id into a vaping status.
 */
package com.dalnolio.mp_networking.models.modules.smoke

enum class VapeStatus {
    YES_AND_I_STILL_DO, YES_BUT_I_QUIT, NO;

    companion object {
        fun formAnswerId(id: Int?): VapeStatus? {
            return when(id) {
                0 -> YES_AND_I_STILL_DO
                1 -> YES_BUT_I_QUIT
                // These are the same ids as SmokeStatus, but null or an unknown id such as 3
                // returns null instead of NO.
                2 -> NO
                else -> null
            }
        }
    }
}
