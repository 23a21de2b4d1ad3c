/*
 * Holds the app's user-visible text in one process-wide singleton: module titles, unit labels,
 * input prompts, validation messages and symptom-screen headings. Every field starts with a
 * built-in English default, and setupStrings overwrites most of them with Android string resources
 * read from a Context. Callers that read a field before setupStrings runs get the default, and
 * those that read it afterwards get the resource text. Fields that setupStrings never assigns,
 * such as zWeight, rScore, unitCm, unitMmHg and fileNotFoundError, keep their defaults for the
 * life of the process.
 */
package com.dalnolio.mp_model.resource

import android.content.Context
import com.dalnolio.mp_model.R

object Strings {

    /**
     * Fields are var so that setupStrings can replace them in place, and every reader sees the
     * replacement through the shared object.
     */
    var journal = "Journal"
    var medicationTracker = "Medication Tracker"
    var photos = "Photos"
    var questionnaire = "Questionnaire"
    var onboarding = ""
    var symptoms = "Symptoms"
    var heartRate = "Heart Rate"
    var temperature = "Temperature"
    var breathlessness = "Breathlessness Grade"
    var oxygenSaturation = "Oxygen Saturation"
    var videos = "Videos"
    var steps = "Steps"
    var weight = ""
    var height = ""
    /**
     * setupStrings sets this to a fixed capitalised "Systolic" rather than a resource, so it never
     * follows the device language.
     */
    var systolic = "systolic"
    var diastolic = "diastolic"
    var bloodPressure = "Blood Pressure"
    var bloodGlucose = "Blood Glucose"
    var breathingTrace = "Breathing Trace"
    var zWeight = "Weight Z-Score"
    var zHeight = "Height Z-Score"
    var rScore = "R-Score"
    var cScore = "C-Score"
    var healthScoreTitle = "Health-Score"
    var healthScore = "HealthScore"
    var covid19SeverityRiskScoreTitle = "Covid-19 Severity Risk Score"
    /**
     * Unlike covid19SeverityRiskScoreTitle, this is a val, so no code, setupStrings included, can
     * change it.
     */
    val covid19RiskScore = "Covid19RiskScore"
    var dailyCheckIn = "Daily Check-in"
    var restingHeartRate = ""
    var restingBreathingRate = ""
    var restingBreathingRatePlaceHolder = ""
    var wordRecall = "Audio Word Recall"
    var profile_questionnaire = "Profile questionnaire"
    var ecgAliveCore = ""

    // Units
    var unitEntry = "entry"
    var unitEntries = "entries"
    var unitPhoto = "photo"
    var unitPhotos = "photos"
    var unitBpm = "bpm"
    var unitBreathesPerMin = ""
    var unitDegreeCelsius = "℃"
    var unitPercentage = "%"
    var unitVideo = "video"
    var unitVideos = "videos"
    var unitStep = "step"
    var unitSteps = "steps"
    var unitKg = "kg"
    var unitCm = "cm"
    var unitMmHg = "mmHg"
    /**
     * Only unitBloodPressure is reloaded by setupStrings, so after setup the two can differ
     * although they start out equal.
     */
    var unitBloodPressure = "mmHg"
    var unitBloodGlucose = "mmo/L"
    var unitWordRecall = "completed"

    // Common Inputs
    var date = "Date"
    var time = "Time"

    // Formatted Errors
    var fileNotFoundError = "File %s not found."
    var unknownError = "Unknown error, please try again."

    // Modules
    var temperatureSubtitle = "What is your temperature?"
    var heartRateSubtitle = ""
    var restingBreathingRateSubtitle = ""
    var oxygenSaturationSubtitle = "Please enter your oxygen saturation measurement."
    var weightSubtitle = ""
    var zWeightSubtitle = ""
    var zHeightSubtitle = "Please enter your height measurement."
    var bloodPressureSubtitle = "Please add your blood pressure reading."

    var blankValueError = "Value cannot be left blank!"
    var invalidValue = "Value is invalid!"
    /**
     * The default needs two floating-point arguments, the lower and upper bound; formatting with
     * 35.0 and 42.0 gives "Temperature must be between 35.0 and 42.0".
     */
    var temperatureRangeError = "Temperature must be between %.1f and %.1f"
    var heartRateRangeError = ""
    var restingBreathingRateRangeError = ""
    var oxygenSaturationRangeError = ""
    var zWeightRangeKgError = ""
    var zWeightRangeLbsError = ""
    var zHeightRangeCmError = ""
    var bpSystolicRangeError = ""
    var bpDiastolicRangeError = ""

    var emptyValue = "---"

    /**
     * Nested object so that symptom-screen text is reached as Strings.Symptoms.symptomsTitle;
     * setupStrings fills it along with the outer fields.
     */
    object Symptoms {
        /**
         * The %s takes the user's name, so "Ana" yields "Hey Ana, tell us how you're feeling
         * today?"
         */
        var symptomsTitle = "Hey %s, tell us how you're feeling today?"
        var symptomsSubtitle = "Select the symptoms that you would like to record."
    }

    /**
     * Each assignment calls Context.getString, which resolves against the Context's current
     * configuration, so calling this again after a locale change refreshes the values.
     * Context.getString throws Resources.NotFoundException for an unknown id. The assignments are
     * independent, so their order does not matter.
     */
    fun setupStrings(c: Context) {
        journal = c.getString(R.string.module_journal_title)
        medicationTracker = c.getString(R.string.module_medication_tracker_title)
        photos = c.getString(R.string.module_photos_title)
        questionnaire = c.getString(R.string.module_questionnaire_title)
        // This field is reset to a fixed value rather than read from resources.
        onboarding = ""
        symptoms = c.getString(R.string.module_symptoms_title)
        heartRate = c.getString(R.string.module_heart_rate_title)
        temperature = c.getString(R.string.module_temperature_title)
        breathlessness = c.getString(R.string.module_breathlessness_title)
        oxygenSaturation = c.getString(R.string.module_oxygen_saturation_title)
        videos = c.getString(R.string.module_videos_title)
        steps = c.getString(R.string.module_steps_title)
        weight = c.getString(R.string.module_weight_title)
        // height takes the z-score input placeholder resource rather than a title resource.
        height = c.getString(R.string.module_height_z_score_input_placeholder)
        systolic = "Systolic"
        diastolic = "Diastolic"
        bloodPressure = c.getString(R.string.module_blood_pressure_title)
        bloodGlucose = c.getString(R.string.module_blood_glucose_title)
        breathingTrace = c.getString(R.string.module_bcg_title)
        restingHeartRate = c.getString(R.string.module_resting_heart_rate_title)
        restingBreathingRate = c.getString(R.string.module_resting_breathing_rate_title)
        restingBreathingRatePlaceHolder = c.getString(R.string.module_resting_breathing_rate_placeholder)
        // zHeight replaces its "Height Z-Score" default with the z_score resource, while zWeight
        // keeps its default.
        zHeight = c.getString(R.string.z_score)
        ecgAliveCore = c.getString(R.string.module_alivecore_title)

        unitEntry = c.getString(R.string.common_unit_entry_singular)
        unitEntries = c.getString(R.string.common_unit_entry_plural)
        unitPhoto = c.getString(R.string.common_unit_photo_singular)
        unitPhotos = c.getString(R.string.common_unit_photo_plural)
        unitBpm = c.getString(R.string.common_unit_beats_per_minute)
        unitBreathesPerMin = c.getString(R.string.common_unit_breaths_per_minute)
        unitDegreeCelsius = c.getString(R.string.common_unit_celsius)
        unitPercentage = c.getString(R.string.common_unit_percent_android)
        unitVideo = c.getString(R.string.common_unit_video_singular)
        unitVideos = c.getString(R.string.common_unit_video_plural)
        unitStep = c.getString(R.string.common_unit_step_singular)
        unitSteps = c.getString(R.string.common_unit_step_plural)
        unitKg = c.getString(R.string.common_unit_kilogram)
        unitBloodPressure = c.getString(R.string.common_unit_millimeters_of_mercury)
        unitBloodGlucose = c.getString(R.string.common_unit_millimolar)

        date = c.getString(R.string.module_common_input_date)
        time = c.getString(R.string.module_common_input_time)

        temperatureSubtitle = c.getString(R.string.module_temperature_input_subtitle)
        heartRateSubtitle = c.getString(R.string.module_heart_rate_input_subtitle)
        restingBreathingRateSubtitle = c.getString(R.string.module_resting_breathing_rate_input_subtitle)
        oxygenSaturationSubtitle = c.getString(R.string.module_oxygen_saturation_input_subtitle)
        // weightSubtitle and zWeightSubtitle load the same resource, so after setup they are
        // identical.
        weightSubtitle = c.getString(R.string.flow_virtual_body_input_weight)
        zWeightSubtitle = c.getString(R.string.flow_virtual_body_input_weight)
        zHeightSubtitle = c.getString(R.string.flow_virtual_body_input_height)

        blankValueError = c.getString(R.string.validation_common_empty)
        invalidValue = c.getString(R.string.validation_common_invalid)
        temperatureRangeError = c.getString(R.string.validation_temperature_range)
        heartRateRangeError = c.getString(R.string.validation_heartrate_range_android)
        restingBreathingRateRangeError = c.getString(R.string.validation_resting_breathing_rate_range_android)
        oxygenSaturationRangeError = c.getString(R.string.validation_oxygen_sat_range)
        // The kg and lbs errors both load validation_weight_range, so after setup the two messages
        // are the same text.
        zWeightRangeKgError = c.getString(R.string.validation_weight_range)
        zWeightRangeLbsError = c.getString(R.string.validation_weight_range)
        zHeightRangeCmError = c.getString(R.string.validation_height_range)
        bpSystolicRangeError = c.getString(R.string.validation_bp_systolic_range)
        bpDiastolicRangeError = c.getString(R.string.validation_bp_diastolic_range)

        // The nested Symptoms fields are updated here as well, so one call localises the symptom
        // headings too.
        Symptoms.symptomsTitle = c.getString(R.string.flow_symptoms_intro_heading)
        Symptoms.symptomsSubtitle = c.getString(R.string.flow_symptoms_intro_subheading)

        // emptyValue is the text shown in place of a missing reading, and its "---" default is
        // replaced here.
        emptyValue = c.getString(R.string.common_no_value)

    }
}
