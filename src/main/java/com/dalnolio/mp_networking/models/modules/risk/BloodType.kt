/*
 * Defines the fixed set of blood types and converts a text value into one of them. Conversion
 * never fails: any unmatched text falls back to UNKNOWN.
 */
package com.dalnolio.mp_networking.models.modules.risk

enum class BloodType {
    O_POSITIVE,
    O_NEGATIVE,
    A_POSITIVE,
    A_NEGATIVE,
    B_POSITIVE,
    B_NEGATIVE,
    AB_POSITIVE,
    AB_NEGATIVE,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, and only all-lowercase or all-uppercase spellings
         * match, so "a_positive" and "A_POSITIVE" both give A_POSITIVE, while "A_Positive" or "A+"
         * give UNKNOWN. The result is never null.
         */
        fun fromValue(value: String): BloodType {
            return when (value) {
                "ab_negative", "AB_NEGATIVE" -> AB_NEGATIVE
                "ab_positive", "AB_POSITIVE" -> AB_POSITIVE
                "a_negative", "A_NEGATIVE" -> A_NEGATIVE
                "a_positive", "A_POSITIVE" -> A_POSITIVE
                "b_negative", "B_NEGATIVE" -> B_NEGATIVE
                "b_positive", "B_POSITIVE" -> B_POSITIVE
                "o_negative", "O_NEGATIVE" -> O_NEGATIVE
                "o_positive", "O_POSITIVE" -> O_POSITIVE
                "unknown", "UNKNOWN" -> UNKNOWN
                else -> UNKNOWN
            }
        }
    }
}
