/*
 * Maps each ModuleTaskType to a newly created config object that implements TaskCommonConfig, and
 * holds the daily check-in level constants. The JvmName annotation lets Java callers reach these
 * top-level members through the class TaskKt instead of the default name derived from the file.
 * Task.getTaskConfig calls the mapper with the task's current type. The mapper keeps no state and
 * caches nothing, so each call allocates a fresh config.
 */
@file:JvmName("TaskKt")

package com.dalnolio.mp_model

import com.dalnolio.mp_model.configs.AwarenessTrainingConfig
import com.dalnolio.mp_model.configs.BloodGlucoseConfig
import com.dalnolio.mp_model.configs.BloodPressureConfig
import com.dalnolio.mp_model.configs.BreathingTraceConfig
import com.dalnolio.mp_model.configs.BreathlessnessConfig
import com.dalnolio.mp_model.configs.Covid19SeverityRiskScoreConfig
import com.dalnolio.mp_model.configs.DailyCheckInConfig
import com.dalnolio.mp_model.configs.ECGAliveCorConfig
import com.dalnolio.mp_model.configs.HealthScoreConfig
import com.dalnolio.mp_model.configs.HeartRateConfig
import com.dalnolio.mp_model.configs.HighFrequencyStepsConfig
import com.dalnolio.mp_model.configs.JournalConfig
import com.dalnolio.mp_model.configs.MedicationTrackerConfig
import com.dalnolio.mp_model.configs.OnboardingConfig
import com.dalnolio.mp_model.configs.OxygenSaturationConfig
import com.dalnolio.mp_model.configs.PhotosConfig
import com.dalnolio.mp_model.configs.QuestionnaireConfig
import com.dalnolio.mp_model.configs.RScoreConfig
import com.dalnolio.mp_model.configs.RestingBreathingRateConfig
import com.dalnolio.mp_model.configs.RestingHeartRateConfig
import com.dalnolio.mp_model.configs.StepsConfig
import com.dalnolio.mp_model.configs.SymptomsConfig
import com.dalnolio.mp_model.configs.TaskCommonConfig
import com.dalnolio.mp_model.configs.TemperatureConfig
import com.dalnolio.mp_model.configs.UndefinedConfig
import com.dalnolio.mp_model.configs.VideosConfig
import com.dalnolio.mp_model.configs.WeightConfig
import com.dalnolio.mp_model.configs.WordRecallConfig
import com.dalnolio.mp_model.configs.ZHeightConfig
import com.dalnolio.mp_model.configs.ZWeightConfig

/**
 * These are compile-time String constants, so their values are inlined into each place that uses
 * them.
 */
const val DAILY_CHECK_IN_LOW = "LOW"
const val DAILY_CHECK_IN_HIGH = "HIGH"
const val DAILY_CHECK_IN_NONE = "NONE"


/**
 * This is internal, so it is visible only inside this module. The when is used as an expression
 * without an else branch, so it must cover every ModuleTaskType. Adding a new type will not
 * compile until a branch is added here.
 */
internal fun getTaskConfig(moduleTaskType: ModuleTaskType): TaskCommonConfig {
    return when (moduleTaskType) {
        ModuleTaskType.Journal -> JournalConfig()
        ModuleTaskType.Questionnaire -> QuestionnaireConfig()
        ModuleTaskType.Onboarding -> OnboardingConfig()
        ModuleTaskType.Symptom -> SymptomsConfig()
        ModuleTaskType.MedicationTracker -> MedicationTrackerConfig()
        ModuleTaskType.Photo -> PhotosConfig()
        ModuleTaskType.HeartRate -> HeartRateConfig()
        ModuleTaskType.Temperature -> TemperatureConfig()
        ModuleTaskType.Breathlessness -> BreathlessnessConfig()
        // Two task types share one config class, so both get identical common configuration.
        ModuleTaskType.OxygenSaturation, ModuleTaskType.PulseOximetry -> OxygenSaturationConfig()
        ModuleTaskType.Videos -> VideosConfig()
        ModuleTaskType.Step -> StepsConfig()
        ModuleTaskType.Weight -> WeightConfig()
        ModuleTaskType.BloodPressure -> BloodPressureConfig()
        ModuleTaskType.BloodGlucose -> BloodGlucoseConfig()
        ModuleTaskType.BreathingTrace -> BreathingTraceConfig()
        ModuleTaskType.HeightZScore -> ZHeightConfig()
        ModuleTaskType.ZWeight -> ZWeightConfig()
        ModuleTaskType.RScore -> RScoreConfig()
        ModuleTaskType.RestingHeartRate -> RestingHeartRateConfig()
        ModuleTaskType.RestingBreathingRate -> RestingBreathingRateConfig()
        // RevereTest maps to WordRecallConfig even though the names differ. Keep this pairing if
        // either side is renamed.
        ModuleTaskType.RevereTest -> WordRecallConfig()
        ModuleTaskType.HealthScore -> HealthScoreConfig()
        ModuleTaskType.Covid19RiskScore -> Covid19SeverityRiskScoreConfig()
        ModuleTaskType.Covid19DailyCheckIn -> DailyCheckInConfig()
        ModuleTaskType.HighFrequencyStep -> HighFrequencyStepsConfig()
        ModuleTaskType.ECGAliveCor -> ECGAliveCorConfig()
        ModuleTaskType.AwarenessTraining -> AwarenessTrainingConfig()
        // Undefined gets its own config instead of an exception, so every type produces a config
        // object.
        ModuleTaskType.Undefined -> UndefinedConfig()
    }
}
