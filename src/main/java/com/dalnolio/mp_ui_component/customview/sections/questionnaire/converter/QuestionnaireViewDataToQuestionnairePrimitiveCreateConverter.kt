/*
 * Turns a finished questionnaire's view data into the network create model, with one answer entry
 * per question step. invoke copies the ids, title and submission time, looks up the deployment id
 * through the repository, and sends each question step through mapSteps. mapSteps relies on
 * answerText, which picks a text form by the runtime type of the answer. Some branches cast the
 * question to its matching question type to read options or sections. Dates, durations and
 * measurements are turned into text through formatters or the context's string resources.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.map
import com.dalnolio.monitoring.feature.questionnaire.model.textscale.TextScaleQuestionViewData
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.textscale.TextScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireAnswer
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnairePrimitiveCreate
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.R
import com.dalnolio.mp_utils.getDateString
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber
import java.text.DecimalFormat

/**
 * The context is used only for string, plural and format resources, so the output text follows the
 * device locale wherever a resource is involved.
 */
class QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter(
    private val context: Context,
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val dateTimeUtils: DateTimeUtils,
    private val deviceName: String
) : Converter<QuestionnaireViewData, QuestionnairePrimitiveCreate> {

    /**
     * Steps that are not QuestionViewData are dropped rather than mapped, and the remaining
     * answers keep the step order; the submission timestamp is read as epoch milliseconds.
     */
    override fun invoke(source: QuestionnaireViewData): QuestionnairePrimitiveCreate {
        return QuestionnairePrimitiveCreate(
            moduleId = source.taskId,
            deploymentId = getDeploymentId(),
            deviceName = deviceName,
            startDateTime = Instant.ofEpochMilli(source.submissionTimeStamp),
            questionnaireId = source.formId,
            questionnaireName = source.title,
            answers = source.steps.filterIsInstance(QuestionViewData::class.java).map(::mapSteps)
        )
    }

    /**
     * A failed deployment lookup does not abort the conversion: the error's throwable is logged
     * and empty text is used as the id.
     */
    private fun getDeploymentId(): String {
        return when (val result = deploymentRepository.getDeployment().map { it.id }) {
            is Ok -> result.value
            is Err -> {
                Timber.e(result.error.throwable)
                ""
            }
        }
    }

    /**
     * The question label and id are copied unchanged; only the answer text needs type-specific
     * handling.
     */
    private fun mapSteps(source: QuestionViewData<*>): QuestionnaireAnswer {
        return QuestionnaireAnswer(
            answerText = answerText(source),
            question = source.label,
            questionId = source.id
        )
    }

    /**
     * Branches are chosen by the answer's runtime type, and any answer type not listed here yields
     * empty text.
     */
    private fun answerText(question: QuestionViewData<*>): String {
        return when (val answer = question.answer) {
            is AlcoholQuestionAnswerViewData -> getAlcoholAnswerText(question as AlcoholQuestionViewData)
            is DateOfBirthQuestionAnswerViewData -> getFormattedDate(answer.date)
            is DateQuestionAnswerViewData -> getFormattedDate(answer.date)
            is DateTimeQuestionAnswerViewData -> getFormattedDateTime(
                LocalDateTime.of(answer.date, answer.time)
            )
            is DurationQuestionAnswerViewData -> getFormattedDuration(answer.duration)
            is MultiSelectionQuestionAnswerViewData -> {
                // The cast assumes a multi-selection answer only ever sits on a
                // MultiSelectionQuestionViewData; any other pairing throws ClassCastException.
                val selectionQuestion = question as MultiSelectionQuestionViewData
                getSelectedOptionsLabel(selectionQuestion.options, answer)
            }
            is NumberQuestionAnswerViewData -> answer.value.toString()
            is RestingBreathingRateAnswerViewData -> answer.value.toString()
            is NumericMemoryQuestionAnswerViewData -> answer.digitsRecalled.toString()
            is ReactionTimeQuestionAnswerViewData -> answer.averageTestResult.toMillis().toString()
            is RestingHeartRateQuestionAnswerViewData -> {
                // The bpm value is passed as a Double to fill the placeholder in the
                // beats-per-minute resource.
                context.getString(
                    R.string.common_unit_beats_per_minute_copy,
                    answer.bpm.toDouble()
                )
            }
            is ScaleQuestionAnswerViewData -> answer.scale.toString()
            is SingleSelectionQuestionAnswerViewData -> {
                // getSelectedAnswer reads the answer from the question again rather than using the
                // one already matched here.
                val singleSelectionQuestion = question as SingleSelectionQuestionViewData
                getSelectedAnswer(singleSelectionQuestion)
            }
            is TextQuestionAnswerViewData -> answer.text
            is TextScaleQuestionAnswerViewData -> {
                // Same pattern as single selection: the text comes from the option label, not from
                // the stored selection id.
                val textScaleQuestion = question as TextScaleQuestionViewData
                getSelectedScale(textScaleQuestion)
            }
            is WaistToHeightAnswerViewData -> {
                // The not-available label replaces each optional measurement that is null.
                val notAvalibleLabel = context.getString(R.string.bm_result_manual_not_avalible)
                // This pattern drops trailing zeros and keeps at most two decimals, e.g. 80.0
                // becomes "80" and 12.3 stays "12.3".
                val decimalFormat = DecimalFormat("#.##")
                val waistCircumference =
                    decimalFormat.format(answer.waistCircumference) ?: notAvalibleLabel
                val visceralFat = answer.visceralFat?.let { decimalFormat.format(it) }
                    ?: notAvalibleLabel
                val tbf =
                    answer.totalBodyFat?.let { decimalFormat.format(it) } ?: notAvalibleLabel
                context.getString(
                    R.string.bvi_result_desc,
                    waistCircumference,
                    visceralFat,
                    tbf
                )
            }
            is YesNoQuestionAnswerViewData -> {
                // The when has no else branch, so a new enum value will not compile until it is
                // handled here.
                when (answer.answer) {
                    YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.YES -> "Yes"
                    YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData.NO -> "No"
                }
            }
            else -> ""
        }
    }

    /**
     * Dates use the fixed year-month-day pattern from DateTimeUtils, not a localized style.
     */
    private fun getFormattedDate(date: LocalDate): String {
        return date.getDateString(dateTimeUtils.DATE_FORMAT_YYYY_MM_DD)
    }

    /**
     * The format is localized with a medium date style and a short time style, using the
     * formatter's default locale.
     */
    private fun getFormattedDateTime(dateTime: LocalDateTime): String {
        return DateTimeFormatter
            .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .format(dateTime)
    }

    /**
     * Shows the duration through the Duration.formatToText extension below, passing this class's
     * context.
     */
    private fun getFormattedDuration(duration: Duration): String {
        return duration.formatToText(context)
    }

    // Formats as hours and remaining minutes, e.g. "1 hour 5 min"
    private fun Duration.formatToText(context: Context): String {
        // toHours truncates, so any leftover seconds and minutes are not rounded up into the hour
        // count.
        val hours = toHours().toInt()
        // Modulo 60 keeps only the minutes past the full hours, e.g. 125 minutes gives hours 2 and
        // min 5.
        val min = (toMinutes() % 60).toInt()
        // The plural form is chosen by the hour count, while the minutes label uses a plain string
        // with the count as its argument.
        val hoursPlural = context.resources.getQuantityString(R.plurals.questionnaire_time_hour, hours)
        val minPlural = context.resources.getString(R.string.questionnaire_time_min, min)
        return context.getString(R.string.fqnr_duration_format, hours, hoursPlural, min, minPlural)
    }

    private fun getSelectedOptionsLabel(
        options: List<MultiSelectionQuestionOptionViewData>,
        answer: MultiSelectionQuestionAnswerViewData
    ): String {
        // Labels follow the options' order, not the selection order, and ids with no matching
        // option are skipped; e.g. options A(1), B(2), C(3) with selection [3, 1] give "A,C".
        return options.filter { option -> answer.selectionIds.contains(option.id) }
            .joinToString(",") { option -> option.label }
    }

    private fun getSelectedAnswer(question: SingleSelectionQuestionViewData): String {
        // Throws IllegalArgumentException if the answer is null, or NoSuchElementException if no
        // option has the selected id.
        return question.options.first { it.id == requireNotNull(question.answer).selectionId }.label
    }

    private fun getSelectedScale(question: TextScaleQuestionViewData): String {
        // Has the same lookup and failure cases as getSelectedAnswer, applied to the text-scale
        // options.
        return question.options.first { it.id == requireNotNull(question.answer).selectionId }.label
    }

    private fun getAlcoholAnswerText(question: AlcoholQuestionViewData): String {
        // Each selected section becomes one formatted entry, and entries are joined with a comma
        // and no space; a null answer throws.
        return requireNotNull(question.answer).selectedAlcoholSections.joinToString(",") { alcoholSection ->
            getAlcoholSectionText(alcoholSection)
        }
    }

    private fun getAlcoholSectionText(alcoholSection: AlcoholQuestionAnswerSectionViewData): String {
        // The resource is filled with the total drink count first and the section title second.
        return context.getString(
            R.string.fqnr_alcohol_item_format,
            getAlcoholItemTotalCount(alcoholSection),
            alcoholSection.title
        )
    }

    private fun getAlcoholItemTotalCount(section: AlcoholQuestionAnswerSectionViewData): Int {
        // Adds the counts of all items in the section, e.g. items with counts 2 and 3 give 5; a
        // section with no items gives 0.
        return section.items.sumBy { it.count }
    }
}
