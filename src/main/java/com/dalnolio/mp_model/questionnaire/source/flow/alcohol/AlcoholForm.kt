/*
 * Builds a two-page alcohol questionnaire: a yes/no page asking whether the user drinks, then a
 * page carrying the text and sections of the given AlcoholQuestion. The first page's logic rules
 * send a "true" answer to the alcohol page and a "false" answer to nextId, or to the submission
 * page when nextId is null. Page and item ids are fixed constants, so the branching rules can
 * refer to them, while each call to get creates a new random form id.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.alcohol

import android.content.Context
import com.dalnolio.mp_model.Condition
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.Logic
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.Rule
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.alcohol.AlcoholQuestion
import java.util.UUID

object AlcoholForm {

    /**
     * Used both as the submission page's id and as the jump target for a "no" answer when no next
     * id is given.
     */
    private const val SUBMISSION_PAGE_ID = "3f1dc46c-e36b-4bf8-8989-6e0bc5beea9a"
    /**
     * Serves as the id of the yes/no page, of its single item and of the question the rules check,
     * so the three must stay equal.
     */
    private const val DRINK_ALCOHOL_QUESTION = "b0b87742-c030-11ea-b3de-0242ac130004"
    private const val ALCOHOL_QUESTION = "28e31776-c03c-11ea-b3de-0242ac130004"

    /**
     * Pages get orders 0 and 1, and the submission page order 2, so the yes/no page is shown
     * first.
     */
    fun get(context: Context, alcoholQuestion: AlcoholQuestion, nextId: String?): Form {
        return Form(
            id = UUID.randomUUID().toString(),
            name = "",
            pages = listOf(
                providePage(context, nextId ?: SUBMISSION_PAGE_ID),
                FormPage(
                    id = ALCOHOL_QUESTION,
                    description = alcoholQuestion.questionText,
                    order = 1,
                    text = alcoholQuestion.instruction,
                    type = FormPageType.QUESTION,
                    items = listOf(
                        PageItem(
                            id = ALCOHOL_QUESTION,
                            format = FormPageItemFormat.ALCOHOL,
                            order = 1,
                            required = "true",
                            description = alcoholQuestion.instruction,
                            text = alcoholQuestion.questionText ?: "",
                            sections = alcoholQuestion.sections
                        )
                    )
                )
            ),
            submissionPage = SubmissionPage(
                SUBMISSION_PAGE_ID,
                "Scroll up to change any of your answers. Changing answers may add new questions.",
                2,
                "You’ve completed the questionnaire",
                buttonText = "Submit"
            )
        )
    }

    /**
     * The page text and its item's description both come from the same string resource.
     */
    private fun providePage(context: Context, nextId: String) = FormPage(
        id = DRINK_ALCOHOL_QUESTION,
        description = null,
        order = 0,
        items = listOf(
            providePageItem(
                context,
                nextId
            )
        ),
        text = context.getString(R.string.alcohol_do_you_drink),
        type = FormPageType.QUESTION
    )

    /**
     * The rules compare the answer as the strings "true" and "false". For example, answering yes
     * gives a match on the first rule and a jump to ALCOHOL_QUESTION.
     */
    private fun providePageItem(context: Context, nextId: String) = PageItem(
        id = DRINK_ALCOHOL_QUESTION,
        format = FormPageItemFormat.BOOLEAN,
        order = 0,
        required = "true",
        description = context.getString(R.string.alcohol_do_you_drink),
        text = "",
        logic = Logic(
            isEnabled = true,
            rules = listOf(
                Rule(
                    jumpToId = ALCOHOL_QUESTION,
                    anyOf = mutableListOf(
                        Condition(
                            questionId = DRINK_ALCOHOL_QUESTION,
                            eq = "true",
                            null
                        )
                    ),
                    null
                ),
                Rule(
                    jumpToId = nextId,
                    anyOf = mutableListOf(
                        Condition(
                            questionId = DRINK_ALCOHOL_QUESTION,
                            eq = "false",
                            null
                        )
                    ),
                    null
                )
            )
        )
    )
}
