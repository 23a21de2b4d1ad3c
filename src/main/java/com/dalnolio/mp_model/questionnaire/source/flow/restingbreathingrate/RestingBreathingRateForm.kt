/*
 * Builds the single-question Form for the resting breathing rate activity, which
 * RestingBreathingRateSource reads. get wraps the page from providePage in a Form with a random
 * id. providePage turns one RESTING_BREATHING_RATE item into that page through
 * FormPage.fromPageItem, with its text taken from the Context's string resources.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.restingbreathingrate

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import java.util.UUID

/**
 * The form for the Resting Breathing Rate Activity.
 */
object RestingBreathingRateForm {

    /**
     * Fixed item id that stays the same on every get call. Unlike
     * OxygenSaturationForm.QUESTION_ID, it is private and cannot be read from outside this object.
     */
    private const val QUESTION_ID = "93216000-00c9-48ef-9ddf-8c63c87462e5"

    fun get(context: Context): Form =
            Form(
                    id = UUID.randomUUID().toString(),
                    name = "Resting Breathing Rate",
                    isForManager = false,
                    trademarkText = null,
                    pages = listOf(providePage(context)),
                    isOnboarding = false,
                    submissionPage = null,
                    order = 0
            )

    /**
     * The bounds 5 and 50 and the required flag "false" are passed as text. description holds the
     * title string and text holds the content string.
     */
    private fun providePage(context: Context): FormPage =
            FormPage.fromPageItem(
                    PageItem(
                            id = QUESTION_ID,
                            format = FormPageItemFormat.RESTING_BREATHING_RATE,
                            order = 0,
                            required = "false",
                            description = context.getString(R.string.flow_breathing_rate_activity_title),
                            text = context.getString(R.string.flow_breathing_rate_activity_content),
                            lowerBound = "5",
                            upperBound = "50",
                            options = null,
                            logic = null,
                            isVisualAnalogueScale = false,
                            increment = 0
                    )
            )
}
