/*
 * Builds the questionnaire screen data for a form and task. Supplied answers become the steps as
 * given; without them, only the form's first page is converted into a single step. The remaining
 * fields are read from the form, except the submission page, where the source's alternative page
 * wins over the form's own before SubmissionPageToSubmissionViewData converts it.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import java.util.UUID

object FormToQuestionnaireViewDataConverter : Converter<FormToQuestionnaireViewDataConverter.Source, QuestionnaireViewData> {

    override fun invoke(source: Source): QuestionnaireViewData {
        // Destructuring is positional, so fillings receives answers and submissionPage receives
        // alternativeSubmissionPage; reordering the Source properties would silently swap what
        // these names hold.
        val (form, taskId, isCompleted, fillings, submissionPage, module) = source

        // Without given answers, only the first page of the form is shown
        val filledQuestionnaireSteps = fillings ?: form.pages.firstOrNull()?.let {
            listOf(FormPageToQuestionnaireStepViewDataConverter(it))
        }

        // With no answers and a form that has no pages, the questionnaire gets an empty step list.
        val steps = filledQuestionnaireSteps ?: emptyList()

        return QuestionnaireViewData(
                moduleConfigId = form.moduleConfigId,
                id = UUID.randomUUID().toString(),
                formId = form.id,
                title = form.name,
                taskId = taskId,
                steps = steps,
                isCompleted = isCompleted,
                trademarkText = form.trademarkText,
                submission = (submissionPage ?: form.submissionPage).let { SubmissionPageToSubmissionViewData(it) },
                questionCount = form.pages.size,
                position = steps.lastOrNull()?.order ?: 0,
                isHorizontal = form.isHorizontal == true,
                isForOnboarding = form.isOnboarding ?: false,
                analyticsInfo = QuestionnaireViewData.AnalyticsInfo(module)
        )
    }

    data class Source(val form: Form,
                      val taskId: String,
                      val isCompleted: Boolean = false,
                      val answers: List<QuestionnaireStepViewData>? = null,
                      val alternativeSubmissionPage: SubmissionPage? = null,
                      val module: ModuleTaskType = ModuleTaskType.Questionnaire)
}
