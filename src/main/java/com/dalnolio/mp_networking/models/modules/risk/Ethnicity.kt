/*
 * Lists ethnicity groups and converts text into one of them. The conversion always returns a
 * group.
 */
package com.dalnolio.mp_networking.models.modules.risk

enum class Ethnicity {
    WHITE,
    MIXED_OR_MULTI_ETHNIC_GROUPS,
    ASIAN_OR_ASIAN_BRITISH,
    BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH,
    OTHER_ETHNIC_GROUPS;

    companion object {
        /**
         * Accepts null. Null, empty or unmatched text all give OTHER_ETHNIC_GROUPS, so that group
         * has no key of its own. For example, "other" and "White" both reach the else branch,
         * while "white" and "WHITE" give WHITE.
         */
        fun fromValue(value: String?): Ethnicity {
            return when (value) {
                "mixed", "MIXED_OR_MULTI_ETHNIC_GROUPS" -> MIXED_OR_MULTI_ETHNIC_GROUPS
                "asian", "ASIAN_OR_ASIAN_BRITISH" -> ASIAN_OR_ASIAN_BRITISH
                "black", "BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH" -> BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH
                "white", "WHITE" -> WHITE
                else -> OTHER_ETHNIC_GROUPS
            }
        }
    }
}
