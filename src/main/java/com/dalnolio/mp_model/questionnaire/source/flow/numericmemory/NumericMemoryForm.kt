/*
 * Builds the questionnaire Form for the numeric memory test, with one page holding one item;
 * NumericMemorySource is what reads it. get assembles the Form, providePage builds the page and
 * providePageItem supplies that page's only item. Each call builds the whole tree again, with new
 * random ids and with text read from the given Context's string resources.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.numericmemory

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import java.util.UUID

/**
 * The form for the Numeric Memory Test.
 */
object NumericMemoryForm {
    /**
     * Each call returns a new Form whose id comes from UUID.randomUUID, so the id differs between
     * calls; order is fixed at 0 and there is no submission page.
     */
    fun get(context: Context): Form =
            Form(
                    id = UUID.randomUUID().toString(),
                    name = "Numeric memory",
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
     * The item id is random as well, unlike the fixed ids used in ReactionForm and the vitals
     * forms. The required flag is passed as the text "true", and the NUMERIC_MEMORY format sets no
     * bounds, options or logic.
     */
    private fun providePageItem(context: Context): PageItem {
        return PageItem(
                id = UUID.randomUUID().toString(),
                format = FormPageItemFormat.NUMERIC_MEMORY,
                order = 0,
                required = "true",
                text = context.getString(R.string.flow_numeric_memory_title),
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
