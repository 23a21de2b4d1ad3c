/*
 * Moves a questionnaire through one Form. nextQuestion takes each answered step, finds the page it
 * came from, and picks the following page either in page order or through the first rule whose
 * check passes. Stored answers live in currentAnswers and the completion state in completed. Both
 * persist between calls, so steps must be passed in the order the user answers them. Pages become
 * step view data through the converter, with a draft taken from the answer providers. Subclasses
 * change page lookup, submission jumps and analytics names through the open methods.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Rule
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.addOrReplace
import com.dalnolio.mp_model.questionnaire.converter.FormPageToQuestionnaireStepViewDataConverter
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.rulevalidaton.RuleValidation
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

abstract class BaseSource(
    private val _form: Form,
    private val _type: String,
    private val answerProviders: List<AnswerProvider>
) : ItemSource {
    override val form: Form
        get() = _form

    override val type: String
        get() = _type

    /**
     * CScoreSource overrides this to report a different module.
     */
    open val module = ModuleTaskType.Questionnaire

    private var currentAnswers: List<QuestionnaireStepViewData> = listOf()
    override val answers: List<QuestionnaireStepViewData>
        get() =
            if (currentAnswers.isEmpty())
                /**
                 * Until an answer is stored, each read converts the first page again without
                 * storing it. A form with no pages gives an empty list.
                 */
                _form.pages.firstOrNull()?.let { listOf(toStepViewData(it)) } ?: currentAnswers
            else currentAnswers

    /**
     * Set true when no further page exists. The rule branches reset it to false when they find a
     * next page.
     */
    private var completed = false

    open fun isJumpIdToSubmission(jumpId: String): Boolean =
        _form.submissionPage?.id == jumpId

    open fun provideSubmissionPage(jumpId: String? = null): SubmissionPage? =
        _form.submissionPage

    open fun provideFormPage(id: String): FormPage? =
        _form.pages.firstOrNull {
        // Question steps are matched by their page's first item id, while provideInfoForm matches
        // the page id itself.
        it.items?.firstOrNull()?.id == id
    }

    /**
     * A page not in the form has index -1, so this returns the first page. The last page gives
     * null.
     */
    open fun provideNextFormPage(formPage: FormPage): FormPage? =
        _form.pages.getOrNull( _form.pages.indexOf(formPage) + 1)

    open fun provideInfoForm(id: String): FormPage? =
        _form.pages.firstOrNull {
        it.id == id
    }

    override fun nextQuestion(
        step: QuestionnaireStepViewData
    ): ItemSource.NextItem = run {
        val answerId = step.id
        var rules: List<Rule>? = null

        val nextItem = when (step) {
            is InfoQuestionViewData, is SubmitQuestionViewData -> {
                // Info and submit steps are never stored in currentAnswers. A false flag lets the
                // no-rule path append the next page.
                val isReplaced = false
                // The last stored answer's page is used as the start only when it lies after this
                // info page.
                provideInfoForm(answerId)?.let { formPage ->
                    val lastFormPage = currentAnswers.lastOrNull()?.id?.let { id ->
                        provideFormPage(id)
                    }?.takeIf { _form.pages.indexOf(it) > _form.pages.indexOf(formPage) }
                    nextPage(formPage, lastFormPage, answerId, isReplaced, rules)
                } ?: throw IllegalArgumentException("Step do not belong to this form \n $step")
            }
            else -> {
                // addOrReplace matches on the step id and returns the new list plus the flag
                // passed on as isReplaced. The list is stored before any page lookup.
                val (answers, isReplaced) = currentAnswers.toList()
                    .addOrReplace(step) { it.id == answerId }
                currentAnswers = answers

                provideFormPage(answerId)?.let { formPage ->
                    val lastFormPage = currentAnswers.lastOrNull()?.id?.let { id ->
                        provideFormPage(id)
                    }
                    // Only the first item's rules steer branching. Without them, plain page order
                    // applies.
                    rules = formPage.items?.firstOrNull()?.logic?.rules

                    nextPage(formPage, lastFormPage, answerId, isReplaced, rules)
                } ?: throw IllegalArgumentException("Step do not belong to this form \n $step")
            }
        }

        nextItem
    }

    private fun nextPage(
        currentFormPage: FormPage,
        lastFormPage: FormPage?,
        answerId: String,
        isReplaced: Boolean,
        rules: List<Rule>? = null
    ): ItemSource.NextItem {
        val nextItem = when {
            // This branch advances from the last stored answer's page when there is one, so
            // re-answering an earlier step continues from the furthest page.
            rules.isNullOrEmpty() -> {
                val nextPage = provideNextFormPage(lastFormPage ?: currentFormPage)
                if (nextPage != null) {
                    var updateAnswers = answers

                    // The next page goes into the returned list but not into currentAnswers; it is
                    // stored once answered. It is left out only when a replaced answer arrives
                    // after completion.
                    if (!isReplaced || !completed) {
                        updateAnswers = updateAnswers + toStepViewData(nextPage)
                    }
                    ItemSource.NextItem(updateAnswers, completed)
                } else {
                    completed = true
                    ItemSource.NextItem(answers, completed)
                }
            }
            else -> {
                val answerToRulesValidation =
                    rules.map { RuleValidation.checkRule(it, answers) }

                // Every rule is checked against the answers, but only the first passing rule in
                // list order gives the jump target.
                val jumpId = answerToRulesValidation.filter { it.first }.map { it.second }.firstOrNull()


                if (jumpId == null) {
                    // Without a jump, the next page follows the answered page itself, and the
                    // later answers are dropped.
                    val nextPage = provideNextFormPage(currentFormPage)
                    if (nextPage != null) {
                        completed = false
                        ItemSource.NextItem(
                            steps = trimmedAnswersBy(answerId) + toStepViewData(nextPage),
                            isCompleted = completed
                        )
                    } else {
                        completed = true
                        ItemSource.NextItem(answers, completed)
                    }
                } else {
                    when {
                        isJumpIdToSubmission(jumpId) -> {
                            // morePages returns null here, so a plain source completes and hands
                            // back the submission page as the alternative.
                            val nextPage = morePages(currentFormPage)
                            if (nextPage != null) {
                                completed = false
                                ItemSource.NextItem(
                                    steps = trimmedAnswersBy(answerId) + toStepViewData(nextPage),
                                    isCompleted = completed
                                )
                            } else {
                                completed = true
                                ItemSource.NextItem(trimmedAnswersBy(answerId),
                                    completed,
                                    provideSubmissionPage(jumpId))
                            }
                        }
                        else -> {
                            // An unknown target id completes the questionnaire with the untrimmed
                            // answers.
                            val nextPage = provideFormPage(jumpId)
                            if (nextPage != null) {
                                completed = false
                                ItemSource.NextItem(
                                    steps = trimmedAnswersBy(answerId) + toStepViewData(nextPage),
                                    isCompleted = completed
                                )
                            } else {
                                completed = true
                                ItemSource.NextItem(answers, completed)
                            }
                        }
                    }
                }
            }
        }
        // Every returned step, including older ones, gets its analytics name set in place.
        nextItem.steps.forEach { questionnaireStepViewData ->
            questionnaireStepViewData.analyticsModuleStep =
                getAnalyticsNameForStep(questionnaireStepViewData)
        }

        return nextItem
    }

    open fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? = null

    open fun morePages(formPage: FormPage): FormPage? = null

    // Drops every answer after the one with the given id
    private fun trimmedAnswersBy(answerId: String): List<QuestionnaireStepViewData> {
        val index = answers.indexOfFirst { it.id == answerId }
        // An id not found gives index -1 and an empty currentAnswers, after which answers falls
        // back to the first page.
        currentAnswers = answers.subList(0, index + 1)
        return answers
    }

    private fun toStepViewData(formPage: FormPage): QuestionnaireStepViewData {
        val step = FormPageToQuestionnaireStepViewDataConverter.invoke(formPage)
        // Providers are asked in list order, and the first non-null answer wins.
        val answer = answerProviders
            .firstNotNullOfOrNull { it.provideAnswer(formPage) }

        (step as? QuestionViewData<QuestionAnswerViewData>)?.let {
            // An existing draft is kept. Steps that are not QuestionViewData get no draft.
            if (it.draft == null) {
                it.draft = answer
            }
        }
        return step
    }

}
