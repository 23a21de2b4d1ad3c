/*
 * Binds a date-of-birth questionnaire item. The DateInputView shows the stored draft or answer, or
 * a default age-based date, and is bounded by limits derived from the question's age range.
 * Picking a date stores it as the draft, notifies through the base class and refreshes an error
 * line that appears when the date lies more than a fixed number of days in the past. The answer
 * summary uses a pattern from a DateTimeUtils instance resolved lazily from the global Koin root
 * scope.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.dob

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.DateInputView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.getDateString
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateOfBirthQuestionViewHolder(
    itemView: View,
    editQuestionListener: (DateOfBirthQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<DateOfBirthQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * Resolved on first use without synchronisation, so the first read must happen on a single
     * thread. Only getFormattedDate reads it.
     */
    private val dateTimeUtil: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<DateTimeUtils>() }

    init {
        // Styles the error line once when the holder is created rather than on every bind.
        itemView.findViewById<TextView>(R.id.tvDateError).apply {
            setTextColor(styler.colorStyler.red)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    override fun bindQuestionContent(
            question: DateOfBirthQuestionViewData,
            questionById: (String) -> QuestionViewData<*>) {

        initialiseContent(question)
        initialiseListener(question)
    }

    private fun getQuestionDate(question: DateOfBirthQuestionViewData): LocalDate? {
        return (question.draft ?: question.answer)?.date
    }

    private fun initialiseContent(question: DateOfBirthQuestionViewData) {
        val dateInputView = itemView.findViewById<DateInputView>(R.id.inputDate)

        val date = getQuestionDate(question)
        // Only an unanswered question opens the picker straight away; a stored value just resets
        // the view.
        if (date == null) {
            dateInputView.showDatePickerView()
        } else {
            dateInputView.resetView()
        }
        // Binding writes no draft here. The draft changes only when the listener fires.
        dateInputView.date = date ?: getDefaultDate(question)

        getMinDate(question)?.let { dateInputView.setMinDate(it) }
        getMaxDate(question)?.let { dateInputView.setMaxDate(it) }
    }

    private fun getDefaultDate(question: DateOfBirthQuestionViewData): LocalDate {
        // The default is DEFAULT_AGE years before today, clamped into the allowed range. For
        // example, if the maxAge bound gives a minimum later than that date, the minimum is used.
        // The minimum check runs first.
        var date = LocalDate.now().minusYears(DEFAULT_AGE)
        val minDate = getMinDate(question)
        val maxDate = getMaxDate(question)

        if (minDate != null || maxDate != null) {
            if (minDate != null && date.isBefore(minDate)) {
                date = minDate
            } else if (maxDate != null && date.isAfter(maxDate)) {
                date = maxDate
            }
        }

        return date
    }

    private fun getMinDate(question: DateOfBirthQuestionViewData): LocalDate? {
        // The earliest allowed birth date comes from maxAge. With current year Y and maxAge 30,
        // the minimum is 1 January of Y−30, so that whole year is allowed whatever today's day is.
        question.maxAge?.let {
            val currentDate = LocalDate.now()
            return LocalDate.of(currentDate.year - it, Month.JANUARY, 1)
        }

        return null
    }

    private fun getMaxDate(question: DateOfBirthQuestionViewData): LocalDate? {
        // The latest allowed birth date comes from minAge. For example, minAge 18 gives 31
        // December of Y−18.
        question.minAge?.let {
            val currentDate = LocalDate.now()
            return LocalDate.of(currentDate.year - it, Month.DECEMBER, 31)
        }
        return null
    }

    private fun initialiseListener(question: DateOfBirthQuestionViewData) {
        val dateInputView = itemView.findViewById<DateInputView>(R.id.inputDate)

        dateInputView.onDateSetListener = object : DateInputView.OnDateSetListener {
            override fun onDateSet() {
                // The date is read back from the view, and the error line is refreshed on every
                // pick.
                onDateChanged(question, dateInputView.date)
                setQuestionError(dateInputView.date)
            }
        }
    }

    internal fun onDateChanged(question: DateOfBirthQuestionViewData, date: LocalDate) {
        question.draft = DateOfBirthQuestionAnswerViewData(date)
        notifyQuestionUpdated()
    }

    override fun getAnswerText(question: DateOfBirthQuestionViewData): String {
        val dateText = question.answer?.let {
            getFormattedDate(it.date)
        }

        return dateText ?: ""
    }

    internal fun setQuestionError(date: LocalDate) {
        val days = date.toEpochDay()
        // Converting the epoch day to milliseconds gives UTC midnight of that date. For example, a
        // date 7000 days ago exceeds the 6552-day threshold and shows the restriction message,
        // while a date 6000 days ago clears it.
        val unix = TimeUnit.DAYS.toMillis(days)
        val currentUnixTime = System.currentTimeMillis()
        val dateDifferenceInUnix = currentUnixTime - unix
        val error = itemView.findViewById<TextView>(R.id.tvDateError)
        // 6552 days in milliseconds
        if (dateDifferenceInUnix > 566092800000L) {
            error.text = itemView.context.getString(R.string.z_score_calculation_restriction)
        } else error.text = null
    }

    private fun getFormattedDate(date: LocalDate): String {
        return if ("china" == "china") {
            // Formats with the pattern held by the lazily resolved DateTimeUtils.
            date.getDateString(dateTimeUtil.DATE_PATTERN)
        } else {
            val pattern = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            pattern.withLocale(Locale.getDefault()).format(date)
        }

    }

    companion object {
        private const val DEFAULT_AGE: Long = 18
        fun create(
                parent: ViewGroup, editQuestionListener: (DateOfBirthQuestionViewData) -> Unit,
                updateQuestionListener: () -> Unit
        ): DateOfBirthQuestionViewHolder {
            val
                    itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fqnr_item_date_question, parent, false)
            return DateOfBirthQuestionViewHolder(itemView, editQuestionListener, updateQuestionListener)
        }
    }
}
