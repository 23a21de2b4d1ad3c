/*
 * Gives each kind of result value its own subclass of a sealed class, so a when over it can be
 * exhaustive; the nested Double and String shadow Kotlin's own types, hence the kotlin-qualified
 * parameters.
 */
package com.dalnolio.mp_model

sealed class TaskResultValueType {
    class Double(val value: kotlin.Double): TaskResultValueType()
    class String(val value: kotlin.String): TaskResultValueType()
    class BloodPressure(val value: BloodPressureValue): TaskResultValueType()
    class Symptom(val value: SymptomsResultValue): TaskResultValueType()
    class Questionnaire(val value: QuestionnaireResultValue): TaskResultValueType()
    class Photo(val value: PhotoResultValue): TaskResultValueType()
    class Video(val value: VideoResultValue): TaskResultValueType()
    /**
     * Holds a plain number like Double but is a distinct case.
     */
    class Chart(val value: kotlin.Double): TaskResultValueType()
}
