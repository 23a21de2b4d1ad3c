/*
 * Builds a one-page questionnaire form holding a single waist-to-height item. get wraps
 * providePage, which wraps providePageItem, and all three reuse the same id constant. Titles and
 * descriptions come from string resources read through the passed Context.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.weisttoheight

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R

object WeistToHeightForm {

    /**
     * Shared id for the form, its page and its item, so all three are looked up by one key.
     */
    const val WEIST_TO_HEIGHT_QUESTION_ID = "b7633ac4-f978-4e04-ad53-53101668750d"

    fun get(context: Context) = Form(
        id = WEIST_TO_HEIGHT_QUESTION_ID,
        name = context.getString(R.string.flow_virtual_body_title),
        pages = listOf(providePage(context))
    )

    /**
     * The page is typed QUESTION and holds exactly one item.
     */
    private fun providePage(context: Context) = FormPage(
        id = WEIST_TO_HEIGHT_QUESTION_ID,
        description = context.getString(R.string.flow_heart_rate_activity_status_completed),
        0,
        null,
        type = FormPageType.QUESTION,
        items = listOf(providePageItem(context))
    )

    private fun providePageItem(context: Context) = PageItem(
        id = WEIST_TO_HEIGHT_QUESTION_ID,
        format = FormPageItemFormat.WEIST_TO_HEIGHT,
        0,
        "true",
        description = context.getString(R.string.flow_virtual_body_title),
        ""
    )
}
