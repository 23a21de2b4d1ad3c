/*
 * Evaluates a rule's conditions against the questionnaire steps and pairs the result with the
 * rule's jump target. For each condition, the step with the matching question id is found, and its
 * committed answer is flattened into a list of strings. The condition's eq or neq value is then
 * tested for membership in that list. Per-type helpers do the flattening, so every answer type
 * compares as text.
 */
package com.dalnolio.mp_model.questionnaire.rulevalidaton

import com.dalnolio.mp_model.Condition
import com.dalnolio.mp_model.Rule
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.textscale.TextScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData
import org.threeten.bp.LocalDateTime

object RuleValidation {
    /**
     * A non-null allOf takes precedence, and an empty allOf list yields true. Otherwise anyOf
     * needs one matching condition, and an empty anyOf list yields false. A rule with neither list
     * is false. The jumpToId is returned whatever the outcome.
     */
    fun checkRule(rule: Rule, answers: List<QuestionnaireStepViewData>): Pair<Boolean,String?> {
        return Pair(
            when {
                rule.allOf != null -> rule.allOf!!.all { condition -> checkCondition(condition, answers) }
                else -> rule.anyOf?.any { condition -> checkCondition(condition, answers) }
            } ?: false, rule.jumpToId)
    }

    /**
     * The condition is false if no step has the question id, if that step is not a question, or if
     * it has no committed answer. Drafts are never consulted.
     */
    private fun checkCondition(condition: Condition, answers: List<QuestionnaireStepViewData>): Boolean {
        val question = answers.find { stepViewData ->
            stepViewData.id == condition.questionId
        } as? QuestionViewData<*> ?: return false
        val questionAnswerViewData = question.answer ?: return false
        // Each answer is turned into a list so that eq and neq become membership tests. Answer
        // types not listed here throw instead of evaluating to false.
        val answerValue = when (questionAnswerViewData) {
            is YesNoQuestionAnswerViewData -> getAnswerValue(questionAnswerViewData)
            is DateQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is DateTimeQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is RestingBreathingRateAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is ScaleQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is TextScaleQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is TextQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is SingleSelectionQuestionAnswerViewData -> listOf(getAnswerValue(questionAnswerViewData))
            is MultiSelectionQuestionAnswerViewData -> getAnswerValues(questionAnswerViewData)
            is NumberQuestionAnswerViewData -> listOf(getAnswerValues(questionAnswerViewData))
            else -> { throw RuntimeException("Unsupported answer type") }
        }

        // eq wins when both eq and neq are set. For example, a multi-selection with ids a and b
        // satisfies eq of b and fails neq of a.
        return when {
            condition.eq != null -> answerValue.contains(condition.eq)
            condition.neq != null -> !answerValue.contains(condition.neq)
            else -> false
        }
    }

    /**
     * Yes maps to both "true" and "1", and No to "false" and "0". A condition written in either
     * boolean or numeric form therefore matches.
     */
    private fun getAnswerValue(questionAnswerViewData: YesNoQuestionAnswerViewData): List<String> {
        return when (questionAnswerViewData.answer) {
            YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.YES -> listOf("true", "1")
            YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.NO -> listOf("false", "0")
        }
    }

    private fun getAnswerValue(questionAnswerViewData: DateQuestionAnswerViewData): String {
        return questionAnswerViewData.date.toString()
    }

    private fun getAnswerValue(questionAnswerViewData: DateTimeQuestionAnswerViewData): String {
        // Date and time are joined into one LocalDateTime, so a condition must match its ISO-8601
        // text: the date, then T, then the time.
        return LocalDateTime.of(questionAnswerViewData.date, questionAnswerViewData.time).toString()
    }

    /**
     * The value is compared as its toString text, so the condition must match that text exactly.
     */
    private fun getAnswerValue(questionAnswerViewData: RestingBreathingRateAnswerViewData): String {
        return questionAnswerViewData.value.toString()
    }

    private fun getAnswerValue(questionAnswerViewData: ScaleQuestionAnswerViewData): String {
        return questionAnswerViewData.scale.toString()
    }

    private fun getAnswerValue(questionAnswerViewData: TextScaleQuestionAnswerViewData): String {
        return questionAnswerViewData.selectionId
    }

    private fun getAnswerValue(questionAnswerViewData: TextQuestionAnswerViewData): String {
        return questionAnswerViewData.text
    }

    private fun getAnswerValue(questionAnswerViewData: SingleSelectionQuestionAnswerViewData): String {
        return questionAnswerViewData.selectionId
    }

    /**
     * Every selected id is returned, so eq holds if any one is selected, and neq holds only if
     * none equals it.
     */
    private fun getAnswerValues(questionAnswerViewData: MultiSelectionQuestionAnswerViewData): List<String> {
        return questionAnswerViewData.selectionIds
    }

    /**
     * This returns a single string, which checkCondition wraps in a one-element list.
     */
    private fun getAnswerValues(questionAnswerViewData: NumberQuestionAnswerViewData): String {
        return questionAnswerViewData.value.toString()
    }
}
