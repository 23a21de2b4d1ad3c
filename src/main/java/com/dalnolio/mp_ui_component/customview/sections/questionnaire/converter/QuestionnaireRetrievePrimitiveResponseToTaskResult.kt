/*
 * Builds a TaskResult from a retrieve response, using its id, moduleId and startDateTime, with the
 * numeric value as body.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse

class QuestionnaireRetrievePrimitiveResponseToTaskResult :
    Converter<QuestionnaireRetrievePrimitiveResponse, TaskResult> {

    override fun invoke(source: QuestionnaireRetrievePrimitiveResponse): TaskResult {
        return source.let {

            // requireNotNull throws IllegalArgumentException if id, moduleId or startDateTime is
            // missing, while a missing value becomes 0.0.
            TaskResult(
                id = requireNotNull(it.id),
                taskID = requireNotNull(it.moduleId),
                date = requireNotNull(it.startDateTime),
                body = it.value ?: 0.0
            )
        }
    }
}
