/*
 * Gives each module a fixed string identifier and collects all 27 of them, in declaration order,
 * in modules. Callers compare against the string values, not the constant names, so the two may
 * differ.
 */
package com.dalnolio.mp_networking.models

object ModuleIds {
    const val WEIGHT_ID = "Weight"
    const val HEIGHT_ID = "Height"
    const val PHOTO_ID = "Photo"
    const val SYMPTOM_ID = "Symptom"
    const val JOURNAL_ID = "Journal"
    const val QUESTIONNAIRE_ID = "Questionnaire"
    const val STEP_ID = "Step"
    const val HIGH_FREQUENCY_STEP_ID = "HighFrequencyStep"
    /**
     * Names and values differ here, so search for the value when matching payloads.
     */
    const val WORDRECALL_ID = "RevereTest"
    const val BLOOD_PRESSURE = "BloodPressure"
    const val ALCOHOL = "AlcoholConsumption"
    const val HEALTH_SCORE = "HScore"
    const val RISK_SCORE = "Covid19RiskScore"
    const val RISK_SCORE_CORE = "Covid19RiskScoreCoreQuestions"
    const val HEART_RATE = "HeartRate"
    const val RESTING_HEART_RATE = "RestingHeartRate"
    const val NUMERIC_MEMORY = "NumericMemory"
    const val REACTION_TIME = "ReactionTime"
    const val SELF_HEALTH_RATED = "SelfHealthRate"
    const val SLEEP = "SleepQuestions"
    const val SMOKE = "SmokeQuestions"
    const val TEMPERATURE = "Temperature"
    /**
     * OXYGEN_SATURATION and PULSEOXIMETRY are separate identifiers with different values.
     */
    const val OXYGEN_SATURATION = "OxygenSaturation"
    const val PULSEOXIMETRY = "PulseOximetry"
    const val COVID_DAILY_CHECK_IN = "Covid19DailyCheckIn"
    const val RESTING_BREATHING_RATE = "RestingBreathingRate"
    const val WAIST_TO_HEIGHT = "WaistToHeight"

    /**
     * This list is written out by hand, so a new constant must also be added here to appear in
     * modules.
     */
    val modules: List<String> = listOf(WEIGHT_ID, HEIGHT_ID, PHOTO_ID, SYMPTOM_ID, JOURNAL_ID,
        QUESTIONNAIRE_ID, STEP_ID, HIGH_FREQUENCY_STEP_ID, WORDRECALL_ID, BLOOD_PRESSURE, ALCOHOL,
        HEALTH_SCORE, RISK_SCORE, RISK_SCORE_CORE, HEART_RATE, RESTING_HEART_RATE, NUMERIC_MEMORY,
        REACTION_TIME, SELF_HEALTH_RATED, SLEEP, SMOKE, TEMPERATURE, OXYGEN_SATURATION,
        PULSEOXIMETRY, COVID_DAILY_CHECK_IN, RESTING_BREATHING_RATE, WAIST_TO_HEIGHT)
}
