/*
 * Holds one recorded result of a task: an id, a task id, a start instant, an untyped body and an
 * optional end instant. Parceling goes through the companion Parceler. Write stores the five
 * fields in a fixed order, and create reads them back in that order, using the task id to pick the
 * body's class loader and cast.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant

@Parcelize
data class TaskResult(var id: String,
                           var taskID: String,
                           val date: Instant,
                           var body: Any,
                           val endDate: Instant? = null): Parcelable {
    /**
     * Recomputed on each read; an instant one second after the Unix epoch gives 1000.
     */
    val dateInMillis get() = date.toEpochMilli()

    /**
     * Placeholder with blank ids, the current time as start, the Int 0 as body and no end date.
     */
    constructor() : this("", "", Instant.now(), 0)

    /**
     * Reads the same layout that write produces, but keeps the body as read without a
     * task-specific cast; a missing start instant makes the cast throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Instant::class.java.classLoader) as Instant,
        parcel.readValue(Any::class.java.classLoader) as Any,
        parcel.readValue(Instant::class.java.classLoader) as? Instant
    )

    companion object: Parceler<TaskResult> {
        // Create and the Parcel constructor read id, taskID, date, body and endDate in exactly
        // this sequence, so any change here must be made there too.
        override fun TaskResult.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(taskID)
            parcel.writeValue(date)
            parcel.writeValue(body)
            parcel.writeValue(endDate)
        }

        override fun create(parcel: Parcel): TaskResult {
            val id = parcel.readString() ?: ""
            val taskId = parcel.readString() ?: ""
            val date = parcel.readValue(Instant::class.java.classLoader) as Instant
            // The body's type is chosen by the task type name
            val body = when(taskId) {
                // Each branch uses a hard cast, so a stored body whose class differs from the one
                // expected for its task id throws instead of passing.
                ModuleTaskType.Symptom.name -> parcel.readValue(SymptomsResultValue::class.java.classLoader) as SymptomsResultValue
                ModuleTaskType.Journal.name -> parcel.readValue(JournalResultValue::class.java.classLoader) as JournalResultValue
                ModuleTaskType.Questionnaire.name -> parcel.readValue(QuestionnaireResultValue::class.java.classLoader) as QuestionnaireResultValue
                ModuleTaskType.Photo.name -> parcel.readValue(PhotoResultValue::class.java.classLoader) as PhotoResultValue
                ModuleTaskType.Videos.name -> parcel.readValue(VideoResultValue::class.java.classLoader) as VideoResultValue
                ModuleTaskType.ZWeight.name -> parcel.readValue(ZWeightScoreValue::class.java.classLoader) as ZWeightScoreValue
                ModuleTaskType.HeightZScore.name -> parcel.readValue(ZHeightScoreValue::class.java.classLoader) as ZHeightScoreValue
                // Several task types share plain numeric bodies; a taskID of "Weight" yields a
                // Double, while RestingBreathingRate yields an Int.
                ModuleTaskType.Weight.name -> parcel.readValue(Double::class.java.classLoader) as Double
                ModuleTaskType.RestingHeartRate.name -> parcel.readValue(Double::class.java.classLoader) as Double
                ModuleTaskType.HeartRate.name -> parcel.readValue(Double::class.java.classLoader) as Double
                ModuleTaskType.Covid19RiskScore.name -> parcel.readValue(Double::class.java.classLoader) as Double
                ModuleTaskType.RestingBreathingRate.name -> parcel.readValue(Int::class.java.classLoader) as Int
                ModuleTaskType.Step.name -> parcel.readValue(StepResultValue::class.java.classLoader) as StepResultValue
                ModuleTaskType.HighFrequencyStep.name -> parcel.readValue(HighFrequencyStepResultValue::class.java.classLoader) as HighFrequencyStepResultValue
                ModuleTaskType.RevereTest.name -> parcel.readValue(WordRecallTestCountValue::class.java.classLoader) as WordRecallTestCountValue
                ModuleTaskType.BloodPressure.name -> parcel.readValue(BloodPressureValue::class.java.classLoader) as BloodPressureValue
                ModuleTaskType.HealthScore.name -> parcel.readValue(HealthScoreValue::class.java.classLoader) as HealthScoreValue
                // Task ids matching no listed type fall to the else branch, which substitutes a
                // new Any() when the stored body is null.
                ModuleTaskType.Covid19DailyCheckIn.name -> parcel.readValue(DailyCheckInContactValue::class.java.classLoader) as DailyCheckInContactValue
                else -> parcel.readValue(TaskResult::class.java.classLoader) ?: Any()
            }
            // The safe cast turns a null or non-Instant end value into null.
            val endDate = parcel.readValue(Instant::class.java.classLoader) as? Instant
            return  TaskResult(id, taskId, date, body, endDate)
        }
    }
}
