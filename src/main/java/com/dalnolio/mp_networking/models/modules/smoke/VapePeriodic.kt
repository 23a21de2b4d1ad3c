/*
 * Turns a nullable form answer id into how often someone vapes.
 */
package com.dalnolio.mp_networking.models.modules.smoke

enum class VapePeriodic {
    RARELY, OCCASIONALLY, OFTEN, EVERY_DAY;

    companion object {
        fun formAnswerId(id: Int?): VapePeriodic? {
            return when(id) {
                0 -> RARELY
                1 -> OCCASIONALLY
                2 -> OFTEN
                // Id 4, not 3, selects EVERY_DAY, and 3, null or any unlisted id returns null.
                4 -> EVERY_DAY
                else -> null
            }
        }
    }
}
