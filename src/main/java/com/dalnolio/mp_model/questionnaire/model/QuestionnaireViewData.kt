/*
 * Describes a whole questionnaire: its ids, ordered steps, completion state and submission data.
 * It also derives a 0–1 progress value from position and question count.
 */
package com.dalnolio.mp_model.questionnaire.model

import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.questionnaire.model.submission.SubmissionViewData

data class QuestionnaireViewData(
    val moduleConfigId: String,

    val id: String,

    val formId: String,

    val title: String?,

    val taskId: String,

    val steps: List<QuestionnaireStepViewData>,

    var isCompleted: Boolean = false,

    val trademarkText: String? = null,

    val submission: SubmissionViewData? = null,

    val submissionTimeStamp: Long = System.currentTimeMillis(),

    val questionCount: Int = 0,

    val position: Int = 0,

    val isHorizontal: Boolean = false,

    val isForOnboarding: Boolean = false,

    val analyticsInfo: AnalyticsInfo = AnalyticsInfo(ModuleTaskType.Questionnaire)
) {
    /**
     * Completion overrides the ratio. A zero count returns 0.0 rather than dividing by zero.
     * Otherwise, position 3 of 12 gives 0.25.
     */
    val progress: Double
        get() = when {
            isCompleted -> 1.0
            questionCount == 0 -> 0.0
            else -> position.toDouble() / questionCount
        }

    data class AnalyticsInfo(
        val module: ModuleTaskType
    )
}
