/*
 * Turns a daily check-in TaskResult into a QuestionnaireResult holding a single question and
 * answer, so it can be shown like any other questionnaire result. invoke copies the id and date,
 * fixes the name and task id, and gets the answers from getAnswers. getAnswers pairs a fixed
 * localized exposure-risk question with the localized text that parseAnswer picks for the stored
 * contact value. All text comes from the injected Context, so output follows the device locale.
 */
package com.dalnolio.app.ui.activity.questionnaire.conveter

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.DailyCheckInContactValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResultAnswer

class DailyCheckInResultToQuestionnaireResultConverter(
    private val context: Context
) : Converter<TaskResult, QuestionnaireResult> {
    /**
     * The task result id fills both id and questionnaireId, and the title is always the check-in
     * string.
     */
    override fun invoke(source: TaskResult): QuestionnaireResult {
        return QuestionnaireResult(
            id = source.id,
            questionnaireId = source.id,
            questionnaireName = context.getString(R.string.module_check_in),
            taskId = ModuleTaskType.Covid19DailyCheckIn.name,
            answers = getAnswers(source),
            startDateTime = source.date
        )
    }

    private fun getAnswers(source: TaskResult): List<QuestionnaireResultAnswer> {
        val question = context.getString(R.string.module_check_single_exposure_risk_question)
        // A null or non-String body makes this cast throw.
        val answer = parseAnswer(source.body as String)
        return listOf(QuestionnaireResultAnswer(question = question, answerText = answer))
    }

    /**
     * The body is compared with enum constant names exactly. For example, "FACE_TO_FACE" yields
     * the face-contact option, while unmatched text such as "none" or "" falls to else and gives
     * the same none-exposure text as NONE.
     */
    private fun parseAnswer(body: String): String {
        return when (body) {
            DailyCheckInContactValue.DIRECT_CARE.name ->
                context.getString(R.string.module_check_in_live_with_exposure_option)
            DailyCheckInContactValue.DIRECT_PHYSICAL.name ->
                context.getString(R.string.module_check_in_physical_contact_exposure_option)
            DailyCheckInContactValue.FACE_TO_FACE.name ->
                context.getString(R.string.module_check_in_face_contact_exposure_option)
            DailyCheckInContactValue.OTHER.name ->
                context.getString(R.string.module_check_in_care_provider_exposure_option)
            DailyCheckInContactValue.NONE.name ->
                context.getString(R.string.module_check_in_none_exposure_option)
            else -> context.getString(R.string.module_check_in_none_exposure_option)
        }
    }
}
