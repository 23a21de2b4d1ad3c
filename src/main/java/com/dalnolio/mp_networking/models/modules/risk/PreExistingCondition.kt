/*
 * Lists pre-existing conditions a risk score can record and converts their camelCase text keys
 * into constants.
 */
package com.dalnolio.mp_networking.models.modules.risk

enum class PreExistingCondition {
    CURRENT_CANCER,
    DIABETES,
    HEART_FAILURE,
    CHRONIC_KIDNEY_DISEASE,
    CHRONIC_LUNG_DISEASE,
    CHRONIC_LIVER_DISEASE,
    CARDIOVASCULAR_DISEASE,
    STROKE,
    HYPERTENSION,
    OTHER;

    companion object {
        /**
         * Matching is exact and case-sensitive. The key "other" gives the OTHER constant, but
         * unknown text such as "Diabetes" or "asthma" returns null. A null result therefore means
         * the text was not recognised, which differs from a condition reported as OTHER.
         */
        fun fromValue(value: String): PreExistingCondition? {
            return when (value) {
                "activeCancer" -> CURRENT_CANCER
                "diabetes" -> DIABETES
                "heartFailure" -> HEART_FAILURE
                "chronicKidneyDisease" -> CHRONIC_KIDNEY_DISEASE
                "chronicLungDisease" -> CHRONIC_LUNG_DISEASE
                "chronicLiverDisease" -> CHRONIC_LIVER_DISEASE
                "cardioVascularDisease" -> CARDIOVASCULAR_DISEASE
                "stroke" -> STROKE
                "hypertension" -> HYPERTENSION
                "other" -> OTHER
                else -> null
            }
        }
    }
}
