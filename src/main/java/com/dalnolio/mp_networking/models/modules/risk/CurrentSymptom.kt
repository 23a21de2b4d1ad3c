/*
 * Lists the current symptoms a risk score can record and maps their text keys to constants. Some
 * constants are named differently from their keys.
 */
package com.dalnolio.mp_networking.models.modules.risk

enum class CurrentSymptom {
    DIFFICULT_BREATHING,
    CHEST_TIGHTNESS,
    PERSISTENT_NEW_COUGH,
    COUGHING_UP_PHLEGM,
    HEADACHE,
    MYALGIA,
    FATIGUE,
    NAUSEA,
    DIARRHOEA,
    GI_SYMPTOMS,
    HEMOPTYSIS;

    companion object {
        /**
         * Keys are exact, case-sensitive camelCase words, and several differ from the constant
         * name, such as "dyspnoea" giving DIFFICULT_BREATHING and "sputumProduction" giving
         * COUGHING_UP_PHLEGM. Any other text, including "DYSPNOEA" or "Cough", returns null
         * instead of throwing.
         */
        fun fromValue(value: String): CurrentSymptom? {
            return when (value) {
                "dyspnoea" -> DIFFICULT_BREATHING
                "chestTightness" -> CHEST_TIGHTNESS
                "cough" -> PERSISTENT_NEW_COUGH
                "sputumProduction" -> COUGHING_UP_PHLEGM
                "headache" -> HEADACHE
                "myalgia" -> MYALGIA
                "fatigue" -> FATIGUE
                "nausea" -> NAUSEA
                "diarrhoea" -> DIARRHOEA
                "giSymptoms" -> GI_SYMPTOMS
                "hemoptysis" -> HEMOPTYSIS
                else -> null
            }
        }
    }
}
