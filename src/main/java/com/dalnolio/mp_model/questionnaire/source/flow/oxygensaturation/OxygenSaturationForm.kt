/*
 * Builds the single-question Form for the oxygen saturation activity, which OxygenSaturationSource
 * reads. get wraps the page from providePage in a Form with a fresh random id. providePage turns
 * one numeric PageItem into that page through FormPage.fromPageItem, with its text taken from the
 * Context's string resources.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.oxygensaturation

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import java.util.UUID

/**
 * The form for the Oxygen Saturation activity.
 */
object OxygenSaturationForm {

    /**
     * Fixed id of the numeric question. It is public so other code can refer to the item, and it
     * stays the same while the form id changes on every get call.
     */
    const val QUESTION_ID = "93216000-00c9-48ef-9ddf-8c63c95462e5"

    fun get(context: Context): Form =
            Form(
                    id = UUID.randomUUID().toString(),
                    name = "Oxygen Saturation",
                    isForManager = false,
                    trademarkText = null,
                    pages = listOf(providePage(context)),
                    isOnboarding = false,
                    submissionPage = null,
                    order = 0
            )

    /**
     * The bounds 50 and 100 and the required flag "false" are all passed as text. description
     * takes the title string, text takes the content, help takes the percent unit and hint takes
     * the hint string.
     */
    private fun providePage(context: Context): FormPage =
            FormPage.fromPageItem(
                    PageItem(
                            id = QUESTION_ID,
                            format = FormPageItemFormat.NUMERIC,
                            order = 0,
                            required = "false",
                            description = context.getString(R.string.flow_oxygen_saturation_title),
                            text = context.getString(R.string.flow_oxygen_saturation_content),
                            help = context.getString(R.string.common_unit_percent_android),
                            hint = context.getString(R.string.flow_oxygen_saturation_hint),
                            lowerBound = "50",
                            upperBound = "100",
                            options = null,
                            logic = null,
                            isVisualAnalogueScale = false,
                            increment = 0
                    )
            )
}
