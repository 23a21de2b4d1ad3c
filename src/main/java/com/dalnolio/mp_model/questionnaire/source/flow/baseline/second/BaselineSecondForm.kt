/*
 * Builds the baseline questionnaire Form, where each page wraps one single-choice question whose
 * options pair a localized label with a User enum name. get resets the shared order counter and
 * then calls page builders. Each builder creates a PageItem through provideChoiceField and
 * provideField, which read the current order, wraps it with wrapPageItem, and only then increments
 * order. The position of a builder call in get's list therefore sets that page's order value. Only
 * bloodGroup is currently listed in get.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.baseline.second

import android.content.Context
import androidx.annotation.StringRes
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.FormQuestionOption
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.User
import java.util.UUID

object BaselineSecondForm {
    /**
     * Used as the PageItem id of the ethnicity question, so code outside this object can refer to
     * that answer by a fixed key.
     */
    const val RACE_ID = "race"
    /**
     * Used as the PageItem id of the blood group question.
     */
    const val BLOOD_GROUP_ID = "bloodGroup"

    /**
     * Counter shared by all builders: provideField copies it into the item, and the builder's also
     * block increments it afterwards. get resets it to 0 so every Form it builds numbers its pages
     * from 0.
     */
    private var order = 0

    /**
     * The page list is built after the reset, so bloodGroup reads order 0 and leaves it at 1. A
     * builder added second to the list would get order 1.
     */
    fun get(context: Context): Form {
        order = 0

        val pages = listOf(
            bloodGroup(context)
        )

        // The id is a fresh random UUID, so two calls never return Forms with the same id, even
        // with identical pages.
        return Form(
            id = UUID.randomUUID().toString(),
            name = context.getString(R.string.onboarding_questionnaire_heading),
            pages = pages
        )
    }

    /**
     * accountField holds the property name taken from User::ethnicity, so renaming that property
     * also renames this key. The increment runs in also, after wrapPageItem has already copied the
     * current order into the page.
     */
    private fun gender(context: Context): FormPage = wrapPageItem(
        provideChoiceField(
            context = context,
            id = RACE_ID,
            textRes = R.string.baseline_ethnicity_title,
            descriptionRes = R.string.baseline_ethnicity_description,
            selectionCriteria = FormSelectionCriteria.SINGLE,
            options = provideRaceList(context),
            accountField = User::ethnicity.name
        )
    ).also { order++ }

    /**
     * Passes no descriptionRes, so provideField turns the missing description into an empty string
     * rather than null.
     */
    private fun bloodGroup(context: Context): FormPage = wrapPageItem(
        provideChoiceField(
            context = context,
            id = BLOOD_GROUP_ID,
            textRes = R.string.baseline_blood_group_title,
            selectionCriteria = FormSelectionCriteria.SINGLE,
            options = provideBloodGroupList(context),
            accountField = User::bloodGroup.name
        )
    ).also { order++ }

    /**
     * The pairs are written as (label, enum name), and the destructuring names are swapped:
     * `value` holds the localized label and `key` holds the enum name. The stored option value is
     * therefore the enum name, e.g. WHITE, and the shown label is the translated text. Every
     * option has weight 1.
     */
    private fun provideRaceList(context: Context) = listOf(
        context.getString(R.string.common_ethnicity_white) to User.Ethnicity.WHITE.name,
        context.getString(R.string.common_ethnicity_mixed) to User.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS.name,
        context.getString(R.string.common_ethnicity_asian) to User.Ethnicity.ASIAN_OR_ASIAN_BRITISH.name,
        context.getString(R.string.common_ethnicity_black) to User.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH.name,
        context.getString(R.string.common_ethnicity_other) to User.Ethnicity.OTHER_ETHNIC_GROUPS.name
    ).map { (value, key) ->
        FormQuestionOption(
            value = key,
            label = value,
            weight = 1
        )
    }

    /**
     * Nine options, built the same way as the race list, with UNKNOWN last. Each stored value is a
     * User.BloodGroup name such as O_POSITIVE, and each weight is 1.
     */
    private fun provideBloodGroupList(context: Context) = listOf(
        context.getString(R.string.common_blood_type_o_positive) to User.BloodGroup.O_POSITIVE.name,
        context.getString(R.string.common_blood_type_o_negative) to User.BloodGroup.O_NEGATIVE.name,
        context.getString(R.string.common_blood_type_a_positive) to User.BloodGroup.A_POSITIVE.name,
        context.getString(R.string.common_blood_type_a_negative) to User.BloodGroup.A_NEGATIVE.name,
        context.getString(R.string.common_blood_type_b_positive) to User.BloodGroup.B_POSITIVE.name,
        context.getString(R.string.common_blood_type_b_negative) to User.BloodGroup.B_NEGATIVE.name,
        context.getString(R.string.common_blood_type_ab_positive) to User.BloodGroup.AB_POSITIVE.name,
        context.getString(R.string.common_blood_type_ab_negative) to User.BloodGroup.AB_NEGATIVE.name,
        context.getString(R.string.common_blood_type_unknown) to User.BloodGroup.UNKNOWN.name
    ).map { (value, key) ->
        FormQuestionOption(
            value = key,
            label = value,
            weight = 1
        )
    }

    /**
     * Each page holds exactly one item and copies that item's description, order and text, so the
     * page and its question always agree. The page id is a new random UUID on every build.
     */
    private fun wrapPageItem(pageItem: PageItem): FormPage =
        FormPage(
            id = UUID.randomUUID().toString(),
            description = pageItem.description,
            order = pageItem.order,
            text = pageItem.text,
            type = FormPageType.QUESTION,
            items = listOf(pageItem)
        )

    /**
     * Fixes the format to TEXTCHOICE. The first five arguments to provideField are positional and
     * follow its parameter order (id, format, descriptionRes, context, textRes), so reordering
     * those parameters would silently misroute them.
     */
    private fun provideChoiceField(
        context: Context,
        id: String,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        selectionCriteria: FormSelectionCriteria,
        options: List<FormQuestionOption>,
        accountField: String? = null
    ): PageItem = provideField(
        id,
        FormPageItemFormat.TEXTCHOICE,
        descriptionRes,
        context,
        textRes,
        selectionCriteria = selectionCriteria,
        options = options,
        accountField = accountField
    )

    /**
     * required is the string "true", not a Boolean. A null description or text resource becomes
     * "", but a null helpRes stays null. logic is always null here, so these items carry no
     * branching rules, and increment is fixed at 0.
     */
    private fun provideField(
        id: String,
        format: FormPageItemFormat,
        @StringRes descriptionRes: Int?,
        context: Context,
        @StringRes textRes: Int?,
        @StringRes helpRes: Int? = null,
        selectionCriteria: FormSelectionCriteria? = null,
        options: List<FormQuestionOption>? = null,
        accountField: String? = null
    ): PageItem = PageItem(
        id = id,
        format = format,
        order = order,
        required = "true",
        description = descriptionRes?.let { context.getString(it) }.orEmpty(),
        text = textRes?.let { context.getString(it) }.orEmpty(),
        help = helpRes?.let { context.getString(it) },
        selectionCriteria = selectionCriteria,
        options = options,
        logic = null,
        isVisualAnalogueScale = false,
        increment = 0,
        accountField = accountField
    )
}
