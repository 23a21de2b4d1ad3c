/*
 * Builds one alcohol-consumption answer for the network JSON: a strength, a type, a reporting
 * period and an optional count for each serving size. Jackson writes the annotated property names
 * and leaves out every null field. The companion's label constants and count helper turn
 * questionnaire answer items into these counts, one lookup per serving label, so a serving with no
 * positive count is left out of the payload.
 */
package com.dalnolio.mp_networking.models.modules.alcohol

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData

/**
 * NON_NULL also drops period if it is passed as null; left at its default, it is sent as WEEK.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AlcoholSection (
    @JsonProperty(value = "alcoholAverageStrength") val strength: AlcoholStrength? = null,
    @JsonProperty(value = "alcoholType") val type: AlcoholType? = null,
    @JsonProperty(value = "bottleCount") val bottleCount: Int? = null,
    @JsonProperty(value = "canCount") val canCount: Int? = null,
    @JsonProperty(value = "litreCount") val litreCount: Int? = null,
    @JsonProperty(value = "pintCount") val pintCount: Int? = null,
    @JsonProperty(value = "smallGlassCount") val smallGlassCount: Int? = null,
    @JsonProperty(value = "standardGlassCount") val standardGlassCount: Int? = null,
    @JsonProperty(value = "largeGlassCount") val largeGlassCount: Int? = null,
    @JsonProperty(value = "smallShotCount") val smallShotCount: Int? = null,
    @JsonProperty(value = "largeShotCount") val largeShotCount: Int? = null,
    @JsonProperty(value = "glassCount") val glassCount: Int? = null,
    @JsonProperty(value = "singleCount") val singleCount: Int? = null,
    @JsonProperty(value = "largeSingleCount") val largeSingleCount: Int? = null,
    @JsonProperty(value = "doubleCount") val doubleCount: Int? = null,
    @JsonProperty(value = "largeDoubleCount") val largeDoubleCount: Int? = null,
    @JsonProperty(value = "period") val period: String? = "WEEK"
) {

    companion object {
        /**
         * count compares these with each item's label by exact string equality, so they must match
         * the questionnaire text, including case and spacing.
         */
        const val LABEL_BOTTLE = "Bottle"
        const val LABEL_CAN = "Can"
        const val LABEL_LITRE = "Litre"
        const val LABEL_PINT = "Pint"
        const val LABEL_SMALL_GLASS = "Small glass"
        const val LABEL_STANDARD_GLASS = "Standard glass"
        const val LABEL_LARGE_GLASS = "Large glass"
        const val LABEL_SMALL_SHOT = "Small shot"
        const val LABEL_LARGE_SHOT = "Large shot"
        const val LABEL_GLASS = "Glass"
        const val LABEL_SINGLE = "Single"
        const val LABEL_LARGE_SINGLE = "Large single"
        const val LABEL_DOUBLE = "Double"
        const val LABEL_LARGE_DOUBLE = "Large double"

        // Count of the first item with the given label, or null when it is missing or not positive
        fun count(items: List<AlcoholQuestionAnswerItemViewData>, label: String): Int? {
            // Example: items [Pint 3, Pint 5] with LABEL_PINT give 3, and with LABEL_CAN and no
            // Can item the 0 here becomes null.
            val count = items.find { it.label == label }?.count ?: 0
            return if (count > 0) count else null
        }
    }
}
