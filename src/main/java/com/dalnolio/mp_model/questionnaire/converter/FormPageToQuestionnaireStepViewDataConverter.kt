/*
 * Turns one FormPage into the view data for a single questionnaire step. The public invoke reads
 * the page type first. Submission and info pages are built straight from the page's own text,
 * while question pages go to mapQuestion. mapQuestion reads only the first item on the page and
 * picks a view-data class by that item's format. Labels, hints and help text pass through
 * unchanged, but numeric settings arrive as strings and are parsed here with fallbacks.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData

/**
 * Being an object that implements Converter with an operator invoke, it is called like a function,
 * as FormPageToQuestionnaireStepViewDataConverter(page), and it keeps no state between calls.
 */
object FormPageToQuestionnaireStepViewDataConverter :
    Converter<FormPage, QuestionnaireStepViewData> {
    override operator fun invoke(source: FormPage): QuestionnaireStepViewData {
        // A page with no type cannot be routed, so it fails at once with IllegalArgumentException
        // instead of guessing a step kind.
        val type = source.type ?: throw IllegalArgumentException("Type must be set")

        // Because this when is used as a value, it must name every FormPageType, so a new page
        // type will not compile until a branch is added here.
        val step: QuestionnaireStepViewData = when (type) {
            FormPageType.QUESTION -> mapQuestion(source)

            // Submission pages carry no id, and a missing text or description becomes an empty
            // string, so this builder always receives strings.
            FormPageType.SUBMISSION ->
                SubmitQuestionViewData(source.text ?: "", source.description ?: "")

            // Info pages also keep the page id, with the same empty-string fallback for each of
            // the three fields.
            FormPageType.INFO ->
                InfoQuestionViewData(source.id ?: "", source.text ?: "", source.description ?: "")
        }
        return step
    }

    /**
     * Builds the view data for a question page from its first item alone, with the page itself
     * supplying only the order; any further items are ignored.
     */
    private fun mapQuestion(page: FormPage): QuestionnaireStepViewData {
        // A null item list throws IllegalArgumentException, while an empty list makes first()
        // throw NoSuchElementException, so callers must supply at least one item.
        val pageItem = page.items?.first() ?: throw IllegalArgumentException("")
        // A question may be skipped when "required" is explicitly "false" or "0"
        val skippable = pageItem.required == "false" || pageItem.required == "0"

        val pageItemFormat =
            pageItem.format

        // Every branch below sets isEditable to true and reuses the skippable flag above. That
        // flag stays false for any required value other than exactly "false" or "0", such as null,
        // "False" or "no". As a value-producing when, it must list every FormPageItemFormat.
        val question: QuestionnaireStepViewData = when (pageItemFormat) {
            // Text is the plain case: the shared text fields, the page order and the flags, with
            // nothing parsed.
            FormPageItemFormat.TEXT ->
                TextQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    isSkippable = skippable,
                    isEditable = true,
                    hintText = pageItem.hint,
                    skipText = pageItem.skipText,
                    helpText = pageItem.help
                )

            // Each entry in sections is passed to SectionsItemToAlcoholOption in list order, and a
            // null section list gives no options rather than an error. No page order is passed to
            // this builder.
            FormPageItemFormat.ALCOHOL -> {
                AlcoholQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    isSkippable = skippable,
                    isEditable = true,
                    helpText = pageItem.help,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    alcoholOptions = pageItem.sections?.map {
                        SectionsItemToAlcoholOption(it)
                    } ?: emptyList(),
                )
            }

            FormPageItemFormat.TEXTCHOICE -> {
                // Choice questions need a selection criteria, and the !! throws
                // NullPointerException when it is missing. The value then decides between the
                // multiple and single builders below.
                val formSelectionCriteria = pageItem.selectionCriteria!!

                when (formSelectionCriteria) {
                    // Both optionsSourceId and the inline options are passed on. Each option keeps
                    // its value and label, and a null option list becomes empty.
                    FormSelectionCriteria.MULTIPLE -> MultiSelectionQuestionViewData(
                        id = pageItem.id,
                        label = pageItem.text,
                        description = pageItem.description,
                        order = page.order,
                        skipText = pageItem.skipText,
                        hintText = pageItem.hint,
                        helpText = pageItem.help,
                        isSkippable = skippable,
                        isEditable = true,
                        optionsSourceId = pageItem.optionsSourceId,
                        options = pageItem.options?.map {
                            MultiSelectionQuestionOptionViewData(it.value, it.label)
                        } ?: emptyList()
                    )

                    // Same mapping as the multiple branch, differing only in the view-data and
                    // option types built.
                    FormSelectionCriteria.SINGLE -> SingleSelectionQuestionViewData(
                        id = pageItem.id,
                        label = pageItem.text,
                        description = pageItem.description,
                        order = page.order,
                        skipText = pageItem.skipText,
                        hintText = pageItem.hint,
                        helpText = pageItem.help,
                        isSkippable = skippable,
                        isEditable = true,
                        optionsSourceId = pageItem.optionsSourceId,
                        options = pageItem.options?.map {
                            SingleSelectionQuestionOptionViewData(it.value, it.label)
                        } ?: emptyList()
                    )
                }
            }

            // Yes/no questions take only the shared fields and the page order, with no options or
            // bounds read from the item.
            FormPageItemFormat.BOOLEAN ->
                YesNoQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    isSkippable = skippable,
                    isEditable = true,
                )

            FormPageItemFormat.SCALE -> {
                // Bounds arrive as strings: "1" and "10" give a 1 to 10 scale, while a missing or
                // non-integer value such as "2.5" falls back to 0 for the lower bound and 100 for
                // the upper. Only a value equal to true turns on the visual analogue scale, so
                // null or false leave it off.
                ScaleQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    isSkippable = skippable,
                    isEditable = true,
                    lowerBound = pageItem.lowerBound?.toIntOrNull() ?: 0,
                    upperBound = pageItem.upperBound?.toIntOrNull() ?: 100,
                    isVisualAnalogScale = pageItem.isVisualAnalogueScale == true
                )
            }

            // The age range is fixed at 1 to 100 here and is not read from the item's bounds. No
            // page order is passed.
            FormPageItemFormat.DATE_OF_BIRTH ->
                DateOfBirthQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    isSkippable = skippable,
                    isEditable = true,
                    minAge = 1,
                    maxAge = 100
                )

            // Date questions get no bounds or range; only the shared fields and the page order are
            // passed.
            FormPageItemFormat.DATE ->
                DateQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    isSkippable = skippable,
                    isEditable = true,
                )

            FormPageItemFormat.DURATION_SECONDS -> {
                // The increment is kept only inside 60 to 3600 inclusive. 60 and 3600 pass, while
                // 30, 3601 or a missing increment all become null.
                val duration = (pageItem.increment?.let {
                    if (it in 60..3600)it
                    else null
                })
                DurationQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    isSkippable = skippable,
                    isEditable = true,
                    increment = duration
                )
            }

            // Unlike the scale branch, missing or unparsable bounds stay null instead of taking a
            // default. So "5" gives 5, but "" or "5.0" give no bound, because toIntOrNull accepts
            // only whole numbers.
            FormPageItemFormat.NUMERIC ->
                NumberQuestionViewData(
                    id = pageItem.id,
                    label = pageItem.text,
                    description = pageItem.description,
                    order = page.order,
                    isSkippable = skippable,
                    isEditable = true,
                    skipText = pageItem.skipText,
                    hintText = pageItem.hint,
                    helpText = pageItem.help,
                    lowerBound = pageItem.lowerBound?.toIntOrNull(),
                    upperBound = pageItem.upperBound?.toIntOrNull()
                )
            // Reaction, numeric memory and waist items carry only the shared text fields and
            // flags, with no order or bounds.
            FormPageItemFormat.REACTION -> ReactionTimeQuestionViewData(
                id = pageItem.id,
                label = pageItem.text,
                description = pageItem.description,
                isSkippable = skippable,
                isEditable = true,
                skipText = pageItem.skipText,
                hintText = pageItem.hint,
                helpText = pageItem.help,
            )
            FormPageItemFormat.NUMERIC_MEMORY -> NumericMemoryQuestionViewData(
                id = pageItem.id,
                label = pageItem.text,
                description = pageItem.description, skipText = pageItem.skipText,
                hintText = pageItem.hint,
                helpText = pageItem.help,
                isSkippable = skippable,
                isEditable = true,
            )

            // Resting heart rate uses the same null-on-failure bound parsing as the numeric branch
            // but passes no page order.
            FormPageItemFormat.RESTING_HEART_RATE -> RestingHeartRateQuestionViewData(
                id = pageItem.id,
                label = pageItem.text,
                description = pageItem.description,
                isSkippable = skippable,
                isEditable = true,
                skipText = pageItem.skipText,
                hintText = pageItem.hint,
                helpText = pageItem.help,
                lowerBound = pageItem.lowerBound?.toIntOrNull(),
                upperBound = pageItem.upperBound?.toIntOrNull()
            )

            // Resting breathing rate parses bounds the same way and, unlike resting heart rate,
            // also passes the page order.
            FormPageItemFormat.RESTING_BREATHING_RATE -> RestingBreathingRateQuestionViewData(
                id = pageItem.id,
                label = pageItem.text,
                description = pageItem.description, skipText = pageItem.skipText,
                hintText = pageItem.hint,
                helpText = pageItem.help,
                isSkippable = skippable,
                isEditable = true,
                lowerBound = pageItem.lowerBound?.toIntOrNull(),
                upperBound = pageItem.upperBound?.toIntOrNull(),
                order = page.order,
            )

            FormPageItemFormat.WEIST_TO_HEIGHT -> WaistToHeightQuestionViewData(
                id = pageItem.id,
                label = pageItem.text,
                description = pageItem.description, skipText = pageItem.skipText,
                hintText = pageItem.hint,
                helpText = pageItem.help,
                isSkippable = skippable,
                isEditable = true,
            )
        }
        return question
    }
}
