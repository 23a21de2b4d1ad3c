/*
 * Builds a questionnaire about COVID-19 testing with three question pages and a closing submission
 * page. Page and answer ids are fixed constants so that branching rules can refer to them. The
 * first page's single-choice question holds two rules. One lists the three "tested" answers and
 * names page 2, a date question, as its target. The other lists "not tested" and names the
 * submission page. Pages 2 and 3 carry no rules. Every item has order 0, and each page is produced
 * from its item by FormPage.fromPageItem.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.covid19

import android.content.Context
import com.dalnolio.mp_model.Condition
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormQuestionOption
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.Logic
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.Rule
import com.dalnolio.mp_model.SubmissionPage
import java.util.UUID

object Covid19TestForm {

    /**
     * The pages are listed as page 1, 2, 3, while the Form id is a random UUID on each call. The
     * submission page uses the constant SUBMISSION_PAGE_ID because a rule on page 1 names that id
     * as its target.
     */
    fun get(context: Context): Form = Form(
        id = UUID.randomUUID().toString(),
        name = context.getString(R.string.r_score_detailed_title),
        pages = listOf(
            providePage1(context),
            providePage2(context),
            providePage3(context)
        ),
        submissionPage = SubmissionPage(
            id = SUBMISSION_PAGE_ID,
            description = context.getString(R.string.questionnaire_ending_subtitle),
            order = 0,
            text = context.getString(R.string.questionnaire_ending_title),
            buttonText = context.getString(R.string.common_action_submit)
        )
    )

    /**
     * Each FormQuestionOption takes the answer constant first and the localized label second. The
     * constant is the value that the rule conditions match against.
     */
    private fun providePage1(context: Context): FormPage {
        // Logic holds two Rules. Each Rule has a target page id first and a list of Conditions of
        // the form (page id, answer value, null). For example, answering TESTED_NEGATIVE matches
        // the second condition of the first rule, whose target is PAGE_ID_2. NOT_TESTED appears
        // only in the second rule, whose target is SUBMISSION_PAGE_ID.
        val pageItem = PageItem(
            id = PAGE_ID_1,
            order = 0,
            required = "true",
            description = null,
            text = context.getString(R.string.risk_score_tested_question),
            format = FormPageItemFormat.TEXTCHOICE,
            selectionCriteria = FormSelectionCriteria.SINGLE,
            options = listOf(
                FormQuestionOption(
                    RISK_SCORE_TESTED_ANSWER_TESTED_AND_DIAGNOSED,
                    context.getString(R.string.risk_score_tested_answer_tested_and_diagnosed)
                ),
                FormQuestionOption(
                    RISK_SCORE_TESTED_ANSWER_TESTED_NEGATIVE,
                    context.getString(R.string.risk_score_tested_answer_tested_negative)
                ),
                FormQuestionOption(
                    RISK_SCORE_TESTED_ANSWER_TESTED_AND_AWAITING,
                    context.getString(R.string.risk_score_tested_answer_tested_and_awaiting)
                ),
                FormQuestionOption(
                    RISK_SCORE_TESTED_ANSWER_NOT_TESTED,
                    context.getString(R.string.risk_score_tested_answer_not_tested)
                )
            ),
            logic = Logic(
                true,
                listOf(
                    //tested/ diagnosed to test when
                    Rule(
                        PAGE_ID_2,
                        mutableListOf(
                            Condition(
                                PAGE_ID_1,
                                RISK_SCORE_TESTED_ANSWER_TESTED_AND_DIAGNOSED,
                                null
                            ),
                            Condition(
                                PAGE_ID_1,
                                RISK_SCORE_TESTED_ANSWER_TESTED_NEGATIVE,
                                null
                            ),
                            Condition(
                                PAGE_ID_1,
                                RISK_SCORE_TESTED_ANSWER_TESTED_AND_AWAITING,
                                null
                            )
                        ),
                        null
                    ),
                    //not tested to ending
                    Rule(
                        SUBMISSION_PAGE_ID,
                        mutableListOf(
                            Condition(
                                PAGE_ID_1,
                                RISK_SCORE_TESTED_ANSWER_NOT_TESTED,
                                null
                            )
                        ),
                        null
                    )
                )
            ),
            isVisualAnalogueScale = false,
            increment = 0
        )
        // Pages here are derived from their item through fromPageItem rather than built field by
        // field.
        return FormPage.fromPageItem(pageItem)
    }

    /**
     * A DATE question with no options or selection criteria. Page 1's first rule targets its id.
     */
    private fun providePage2(context: Context): FormPage {
        // logic is null, so no rule on this page names a next page.
        val pageItem = PageItem(
            id = PAGE_ID_2,
            order = 0,
            required = "true",
            description = null,
            text = context.getString(R.string.risk_score_when_tested_question),
            format = FormPageItemFormat.DATE,
            selectionCriteria = null,
            options = null,
            logic = null,
            isVisualAnalogueScale = false,
            increment = 0
        )
        return FormPage.fromPageItem(pageItem)
    }

    /**
     * Single-choice question with two answers: antibody or antigen. It has no logic.
     */
    private fun providePage3(context: Context): FormPage {
        val pageItem = PageItem(
            id = PAGE_ID_3,
            order = 0,
            required = "true",
            description = null,
            text = context.getString(R.string.risk_score_what_test_question),
            format = FormPageItemFormat.TEXTCHOICE,
            selectionCriteria = FormSelectionCriteria.SINGLE,
            options = listOf(
                FormQuestionOption(
                    RISK_SCORE_WHAT_TEST_ANSWER_ANTIBODY,
                    context.getString(R.string.risk_score_what_test_answer_antibody)
                ),
                FormQuestionOption(
                    RISK_SCORE_WHAT_TEST_ANSWER_ANTIGEN,
                    context.getString(R.string.risk_score_what_test_answer_antigen)
                )
            ),
            logic = null,
            isVisualAnalogueScale = false,
            increment = 0
        )
        return FormPage.fromPageItem(pageItem)
    }

    /**
     * Unlike the Form id, these page ids stay the same across calls, and page 1's rules refer to
     * them. Changing one means changing each Rule or Condition that uses it.
     */
    private const val SUBMISSION_PAGE_ID = "bc7b9c6f-aea5-4c3f-b470-4d24b5661d07"
    private const val PAGE_ID_1 = "3f5b8379-ab40-46be-8764-76a260f9ab9e"
    private const val PAGE_ID_2 = "b8976f93-252f-4ad9-951d-a6a783909e64"
    private const val PAGE_ID_3 = "54ff8ec4-38a1-41c1-b2d3-718f6a5274fb"
    /**
     * Answer values are stable keys, kept apart from the localized labels. Rule conditions compare
     * against these keys, never against the displayed text.
     */
    private const val RISK_SCORE_TESTED_ANSWER_TESTED_AND_DIAGNOSED =
        "risk_score_tested_answer_tested_and_diagnosed"
    private const val RISK_SCORE_TESTED_ANSWER_TESTED_NEGATIVE =
        "risk_score_tested_answer_tested_negative"
    private const val RISK_SCORE_TESTED_ANSWER_TESTED_AND_AWAITING =
        "risk_score_tested_answer_tested_and_awaiting"
    private const val RISK_SCORE_TESTED_ANSWER_NOT_TESTED = "risk_score_tested_answer_not_tested"
    private const val RISK_SCORE_WHAT_TEST_ANSWER_ANTIBODY = "risk_score_what_test_answer_antibody"
    private const val RISK_SCORE_WHAT_TEST_ANSWER_ANTIGEN = "risk_score_what_test_answer_antigen"
}
