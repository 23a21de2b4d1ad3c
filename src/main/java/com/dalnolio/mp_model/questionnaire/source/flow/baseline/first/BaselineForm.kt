/*
 * Builds the r-score baseline form as three required question pages, each holding one item: date
 * of birth, weight and height. get resets a counter held on the object, and each page builder
 * reads it through provideField and then increments it, so the pages get orders 0, 1 and 2 in list
 * order. get therefore relies on the builders running one at a time, in that order. Each item's
 * accountField equals its id, and each call creates new random form and page ids.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.baseline.first

import android.content.Context
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.FormQuestionOption
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import java.util.UUID

/**
 * This is baseline form for r-score
 *
 * This baseline includes three fields:
 * 1. Date of Birth
 * 2. Weight
 * 3. Height
 *
 * */

object BaselineForm {

    /**
     * These ids are also passed as the accountField of each item.
     */
    const val DATE_OF_BIRTH_ID = "dateOfBirth"
    const val HEIGHT_ID =  "height"
    const val WEIGHT_ID =  "weight"

    /**
     * Shared counter that gives each item its order. It is only valid during a single call to get.
     */
    private var order = 0

    fun get(context: Context): Form {
        // Without this reset, a second call would start at 3 and give orders 3, 4 and 5.
        order = 0

        // The order in this list sets the order values: date of birth gets 0, weight gets 1 and
        // height gets 2.
        val pages = listOf(
            dateOfBirth(context),
            weight(context),
            height(context)
        )

        return Form(
            id = UUID.randomUUID().toString(),
            name = context.getString(R.string.r_score_detailed_title),
            pages = pages
        )
    }

    /**
     * provideField captures order before also increments it, so this page keeps the value it had
     * before the increment.
     */
    private fun dateOfBirth(context: Context): FormPage {
        return wrapPageItem(
            provideDateOfBirthField(
                context,
                DATE_OF_BIRTH_ID,
                textRes = R.string.onboarding_profile_birthday_input_title,
                accountField = DATE_OF_BIRTH_ID
            )
        ).also { order++ }
    }

    /**
     * The centimetre unit string is used as help text, next to a hint resource.
     */
    private fun height(context: Context): FormPage {
        return wrapPageItem(
            provideNumericField(
                context,
                HEIGHT_ID,
                textRes = R.string.baseline_height_title,
                helpRes = R.string.common_unit_centimeter,
                hintRes = R.string.baseline_height_hint,
                accountField = HEIGHT_ID
            )
        ).also { order++ }
    }

    private fun weight(context: Context): FormPage {
        return wrapPageItem(
            provideNumericField(
                context,
                WEIGHT_ID,
                textRes = R.string.baseline_weight_title,
                helpRes = R.string.common_unit_kilogram,
                hintRes = R.string.baseline_weight_hint,
                accountField = WEIGHT_ID
            )
        ).also { order++ }
    }

    // WRAPPERS

    private fun wrapPageItem(pageItem: PageItem): FormPage {
        // Copies description, text and order from the item, and adds a new random page id on every
        // call.
        return FormPage(
            id = UUID.randomUUID().toString(), items = listOf(pageItem),
            description = pageItem.description, text = pageItem.text,
            type = FormPageType.QUESTION, order = pageItem.order
        )
    }

    // ITEMS BUILDERS

    private fun provideNumericField(
        context: Context,
        id: String,
        textRes: Int? = null,
        descriptionRes: Int? = null,
        helpRes: Int?,
        hintRes: Int? = null,
        accountField: String? = null
    ): PageItem = provideField(
        id,
        FormPageItemFormat.NUMERIC,
        descriptionRes,
        context,
        textRes,
        helpRes,
        hintRes = hintRes,
        accountField = accountField
    )

    /**
     * Date of birth gets no help or hint, so both stay null in provideField.
     */
    private fun provideDateOfBirthField(
        context: Context,
        id: String,
        textRes: Int? = null,
        descriptionRes: Int? = null,
        accountField: String? = null
    ): PageItem = provideField(
        id,
        FormPageItemFormat.DATE_OF_BIRTH,
        descriptionRes,
        context,
        textRes = textRes,
        accountField = accountField
    )

    private fun provideChoiceField(
        context: Context,
        id: String,
        textRes: Int? = null,
        descriptionRes: Int? = null,
        selectionCriteria: FormSelectionCriteria,
        options: List<FormQuestionOption>,
        accountField: String? = null
    ): PageItem = provideField(
        id,
        FormPageItemFormat.TEXTCHOICE,
        descriptionRes,
        context,
        textRes = textRes,
        selectionCriteria = selectionCriteria,
        options = options,
        accountField = accountField
    )

    /**
     * A missing description or text resource gives an empty string, while a missing help or hint
     * resource stays null. Every item is marked required.
     */
    private fun provideField(
        id: String,
        format: FormPageItemFormat,
        descriptionRes: Int?,
        context: Context,
        textRes: Int?,
        helpRes: Int? = null,
        hintRes: Int? = null,
        selectionCriteria: FormSelectionCriteria? = null,
        options: List<FormQuestionOption>? = null,
        accountField: String? = null

    ) = PageItem(
        id = id,
        format = format,
        order = order,
        required = "true",
        description = descriptionRes?.let { context.getString(it) } ?: "",
        text = textRes?.let { context.getString(it) } ?: "",
        help = helpRes?.let { context.getString(it) },
        hint = hintRes?.let { context.getString(it) },
        selectionCriteria = selectionCriteria,
        options = options,
        accountField = accountField
    )
}
