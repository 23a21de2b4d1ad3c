/*
 * Builds a Task from a ModuleConfig. id, about and configBody are copied, while status and type
 * are mapped through fixed tables. The schedule is delegated to the injected
 * ModuleScheduleToTaskScheduleConverter, and a missing order becomes 0.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskStatus
import com.dalnolio.mp_networking.models.deployment.EnableStatus
import com.dalnolio.mp_networking.models.deployment.ModuleConfig

class ModuleConfigToTaskConverter(
    private val moduleScheduleToTaskScheduleConverter: ModuleScheduleToTaskScheduleConverter
) : Converter<ModuleConfig, Task> {

    override fun invoke(source: ModuleConfig): Task {
        return getTask(moduleConfig = source)
    }

    /**
     * A config with no order gets 0, so it cannot be told apart from one whose order really is 0.
     */
    private fun getTask(moduleConfig: ModuleConfig): Task =
        Task(
            id = moduleConfig.id,
            status = getTaskStatus(moduleConfig.status),
            type = getModuleTaskTypeFromModuleId(moduleConfig.moduleId),
            scheduleApi = moduleScheduleToTaskScheduleConverter(moduleConfig.schedule),
            about = moduleConfig.about,
            configBody = moduleConfig.configBody,
            order = moduleConfig.order ?: 0
        )

    /**
     * moduleId is matched exactly and case-sensitively: "Weight" maps to Weight, but "weight",
     * "Steps" or null map to Undefined. A new module type needs its own branch here, or it is
     * silently treated as Undefined.
     */
    private fun getModuleTaskTypeFromModuleId(moduleId: String?): ModuleTaskType =
        when (moduleId) {
            "BloodPressure" -> ModuleTaskType.BloodPressure
            "Weight" -> ModuleTaskType.Weight
            "MedicationTracker" -> ModuleTaskType.MedicationTracker
            "Symptom" -> ModuleTaskType.Symptom
            "Journal" -> ModuleTaskType.Journal
            "Covid19DailyCheckIn" -> ModuleTaskType.Covid19DailyCheckIn

            "ECGAliveCor" -> ModuleTaskType.ECGAliveCor
            "AwarenessTraining" -> ModuleTaskType.AwarenessTraining
            "HealthScore" -> ModuleTaskType.HealthScore
            "Step" -> ModuleTaskType.Step
            "Photo" -> ModuleTaskType.Photo
            "Videos" -> ModuleTaskType.Videos
            "HeightZScore" -> ModuleTaskType.HeightZScore
            "RevereTest" -> ModuleTaskType.RevereTest
            "HeartRate" -> ModuleTaskType.HeartRate
            "RestingHeartRate" -> ModuleTaskType.RestingHeartRate
            "RestingBreathingRate" -> ModuleTaskType.RestingBreathingRate
            "OxygenSaturation" -> ModuleTaskType.OxygenSaturation
            "HighFrequencyStep" -> ModuleTaskType.HighFrequencyStep
            "PulseOximetry" -> ModuleTaskType.PulseOximetry
            "Covid19RiskScore" -> ModuleTaskType.Covid19RiskScore
            "Temperature" -> ModuleTaskType.Temperature
            "Questionnaire" -> ModuleTaskType.Questionnaire
            else -> ModuleTaskType.Undefined
        }

    /**
     * A missing status counts as ENABLED. The when has no else, so adding a constant to
     * EnableStatus stops this compiling until that constant is mapped.
     */
    private fun getTaskStatus(status: EnableStatus?): TaskStatus =
        when (status) {
            EnableStatus.ENABLED -> TaskStatus.ENABLED
            EnableStatus.DISABLED -> TaskStatus.DISABLED
            null -> TaskStatus.ENABLED
        }
}
