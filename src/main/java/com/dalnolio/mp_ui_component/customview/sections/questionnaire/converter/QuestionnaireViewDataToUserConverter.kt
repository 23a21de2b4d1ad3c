/*
 * Builds a profile update from the questionnaire's height and date-of-birth steps. Both steps must
 * be present with the expected types. An unanswered step falls back to a default value.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_networking.models.userprofile.UserProfileUpdate
import org.threeten.bp.LocalDate

class QuestionnaireViewDataToUserConverter :
    Converter<QuestionnaireViewData, UserProfileUpdate> {
    override fun invoke(source: QuestionnaireViewData): UserProfileUpdate {
        val dob = getDob(source.steps)
        // Both steps are looked up before the update is built, so a missing step throws here
        // before any profile data is created.
        val height = getHeight(source.steps)
        return UserProfileUpdate(
            height = height.toString(),
            dateOfBirth = dob
        )
    }

    private fun getHeight(steps: List<QuestionnaireStepViewData>): Double {
        // The cast is non-null, so the list must contain a step with id "height" of type
        // NumberQuestionViewData. Otherwise the conversion throws.
        val response = steps.find { item ->
            item.id == "height"
        } as NumberQuestionViewData
        return response.answer?.value ?: 0.0
    }

    private fun getDob(steps: List<QuestionnaireStepViewData>): LocalDate {
        val response = steps.find { item ->
            item.id == "dateOfBirth"
        } as DateOfBirthQuestionViewData
        // An unanswered date of birth becomes today's date, read from the system clock at
        // conversion time.
        return response.answer?.date
            ?: LocalDate.now()
    }
}
