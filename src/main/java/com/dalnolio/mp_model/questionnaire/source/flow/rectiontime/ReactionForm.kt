/*
 * Builds the one-page Form for the reaction time test that ReactionSource uses. get creates the
 * Form with a random id, and providePage adds a QUESTION page, also with a random id.
 * providePageItem fills that page with one REACTION item whose id is the fixed
 * REACTION_QUESTION_ID. Both the page and the item take their text from the same result-message
 * string resource.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.rectiontime

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import java.util.UUID

/**
 * The form for the Reaction Time Test.
 */
object ReactionForm {

    /**
     * Stays the same across calls to get, unlike the form and page ids, so the reaction item can
     * be looked up by this public constant.
     */
    const val REACTION_QUESTION_ID = "7e6da73a-6a2c-40d2-99c3-a04e7683d239"

    fun get(context: Context): Form =
            Form(
                    id = UUID.randomUUID().toString(),
                    name = "Reaction time",
                    isForManager = false,
                    trademarkText = null,
                    pages = listOf(providePage(context)),
                    isOnboarding = false,
                    submissionPage = null,
                    order = 0
            )

    private fun providePage(context: Context): FormPage =
            FormPage(
                    id = UUID.randomUUID().toString(),
                    text = context.getString(R.string.flow_reaction_time_result_message),
                    order = 0,
                    description = null,
                    type = FormPageType.QUESTION,
                    items = listOf(providePageItem(context))
            )

    /**
     * The required flag is passed as the text "true"; no bounds, options or logic are set, and the
     * item has an empty description.
     */
    private fun providePageItem(context: Context): PageItem {
        return PageItem(
                id = REACTION_QUESTION_ID,
                format = FormPageItemFormat.REACTION,
                order = 0,
                required = "true",
                text = context.getString(R.string.flow_reaction_time_result_message),
                description = "",
                lowerBound = null,
                upperBound = null,
                options = null,
                logic = null,
                isVisualAnalogueScale = false,
                increment = 0
        )
    }


}
