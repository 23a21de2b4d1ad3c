/*
 * Defines a task record that can be filled from JSON through Jackson and passed between Android
 * components as a Parcelable. The custom Parceler in the companion object writes the seven fields
 * in a fixed order and reads them back in that same order. On reading, it picks a class loader for
 * the config body based on the task type that was read just before it. Task.getTaskConfig passes
 * the task's current type to the top-level getTaskConfig.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.dalnolio.mp_model.configs.TaskCommonConfig
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Because every parameter has a
 * default, a Task can be built even when fields are missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class Task(
    var id: String? = "",
    var status: TaskStatus = TaskStatus.ENABLED,
    var type: ModuleTaskType = ModuleTaskType.Journal,
    var scheduleApi: TaskScheduleApi? = TaskScheduleApi(),
    var about: String? = "",
    var order: Int = 0,
    var configBody: @RawValue Any? = null
) : Parcelable {

    /**
     * This reads the fields in the same order as write. Unlike create, it casts scheduleApi as
     * non-null and always reads configBody with Any's class loader, whatever the type.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(TaskStatus::class.java.classLoader) as TaskStatus,
        parcel.readValue(ModuleTaskType::class.java.classLoader) as ModuleTaskType,
        parcel.readValue(TaskScheduleApi::class.java.classLoader) as TaskScheduleApi,
        parcel.readString(),
        parcel.readInt(),
        parcel.readValue(Any::class.java.classLoader)
    )

    /**
     * Each call builds a new config from the current type, so reassigning type changes the result.
     */
    fun getTaskConfig(): TaskCommonConfig = getTaskConfig(this.type)

    companion object : Parceler<Task> {

        // writeValue stores a type tag before each value. configBody must be a type that
        // Parcel.writeValue supports, or writing throws.
        override fun Task.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeValue(status)
            parcel.writeValue(type)
            parcel.writeValue(scheduleApi)
            parcel.writeString(about)
            parcel.writeInt(order)
            parcel.writeValue(configBody)
        }

        override fun create(parcel: Parcel): Task {
            val id = parcel.readString()
            // Field order must mirror Task.write exactly; reading out of order misaligns every
            // later field. The non-null casts throw if the parcel held null.
            val status = parcel.readValue(TaskStatus::class.java.classLoader) as TaskStatus
            val type = parcel.readValue(ModuleTaskType::class.java.classLoader) as ModuleTaskType
            // The nullable cast lets a null scheduleApi round-trip.
            val scheduleApi = parcel.readValue(TaskScheduleApi::class.java.classLoader) as TaskScheduleApi?
            val about = parcel.readString()
            val order = parcel.readInt()
            // the config body class depends on the task type
            val configBody: Any? = when (type) {
                ModuleTaskType.Symptom ->
                    parcel.readValue(SymptomsConfigBody::class.java.classLoader) as SymptomsConfigBody?
                ModuleTaskType.Questionnaire ->
                    parcel.readValue(QuestionnaireConfigBody::class.java.classLoader) as QuestionnaireConfigBody
                // These types may carry a null config, hence the nullable cast; the
                // Questionnaire branch throws on null.
                ModuleTaskType.MedicationTracker, ModuleTaskType.Breathlessness ->
                    parcel.readValue(Form::class.java.classLoader) as Form?
                else -> parcel.readValue(Any::class.java.classLoader)
            }
            // The arguments follow the primary constructor's parameter order.
            return Task(id, status, type, scheduleApi, about, order, configBody)
        }
    }
}
