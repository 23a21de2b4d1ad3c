/*
 * Builds a one-page, one-item resting heart rate Form whose texts come from the given Context's
 * string resources. get asks providePage for the only page, and providePage asks providePageItem
 * for the only item. Strings are looked up again on every call to get.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.restingheartrate

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R

object RestingHeartRateForm {

    /**
     * The form, its page and its item all share this one id.
     */
    private const val QUESTION_ID = "93216000-00c9-48ef-9ddf-8c63c55462e5"
    
    fun get(context: Context) = Form(
        id = QUESTION_ID,
        name = "Resting Heart Rate",
        pages = listOf(providePage(context))
    )

    private fun providePage(context: Context) = FormPage(
        id = QUESTION_ID,
        description = context.getString(R.string.flow_heart_rate_activity_status_completed),
        0,
        text = context.getString(R.string.flow_heart_rate_activity_title),
        type = FormPageType.QUESTION,
        items = listOf(providePageItem(context))
    )

    private fun providePageItem(context: Context) = PageItem(
        id = QUESTION_ID,
        format = FormPageItemFormat.RESTING_HEART_RATE,
        required = "false",
        description = context.getString(R.string.flow_heart_rate_activity_content),
        text = context.getString(R.string.flow_heart_rate_activity_title),
        lowerBound = "20",
        upperBound = "250"
    )
}
