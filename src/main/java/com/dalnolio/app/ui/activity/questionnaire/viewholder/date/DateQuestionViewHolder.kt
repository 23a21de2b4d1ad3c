/*
 * Shows a date question in a questionnaire list and keeps its draft in step with the date on
 * screen. On bind, the input is reset and given the draft date, else the saved answer date, else
 * today. That date is written to the question's draft and the update listener is notified. The
 * same happens each time the user sets a date. Answer text comes only from the saved answer's
 * date.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.date

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.DateInputView
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.getDateString

import java.util.Locale

import org.koin.core.context.KoinContextHandler
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

import timber.log.Timber

class DateQuestionViewHolder(
    itemView: View,
    editQuestionListener: (DateQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<DateQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    /**
     * Resolved lazily from the global Koin context on first use.
     */
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

    override fun bindQuestionContent(
        question: DateQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        initialiseContent(question)
        initialiseListener(question)
    }

    private fun initialiseContent(question: DateQuestionViewData) {
        // Reset first because a recycled row may still show input from another question.
        val dateInputView = itemView.findViewById<DateInputView>(R.id.inputDate).apply {
            resetView()
        }
        val questionDate = getQuestionDate(question) ?: getDefaultDate()

        dateInputView.date = questionDate
        // Writing the draft on bind means a question with neither draft nor answer ends up with
        // today's date as its draft. Each bind also triggers an update notification.
        onDateChanged(question, dateInputView.date)
    }

    private fun getQuestionDate(question: DateQuestionViewData): LocalDate? =
        question.draft?.date ?: question.answer?.date

    /**
     * Uses the system clock and default time zone.
     */
    private fun getDefaultDate(): LocalDate = LocalDate.now()

    private fun initialiseListener(question: DateQuestionViewData) {
        val dateInputView = itemView.findViewById<DateInputView>(R.id.inputDate)
        // Re-assigned on every bind. It reads the date back from the view when the callback fires,
        // rather than capturing a value.
        dateInputView.onDateSetListener = object : DateInputView.OnDateSetListener {
            override fun onDateSet() {
                onDateChanged(question, dateInputView.date)
            }
        }
    }

    private fun onDateChanged(question: DateQuestionViewData, date: LocalDate) {
        // Replaces the whole draft with a new object and leaves the saved answer untouched.
        question.draft = DateQuestionAnswerViewData(date = date)
        notifyQuestionUpdated()
    }

    override fun getAnswerText(question: DateQuestionViewData): String {
        Timber.d(question.toString())
        // Returns an empty string when there is no saved answer or date. Unsaved draft dates are
        // not shown here.
        return question.answer?.date?.getFormattedDate() ?: ""
    }

    private fun LocalDate.getFormattedDate(): String {
        return if ("china" == "china") {
            this.getDateString(dateTimeUtil.DATE_PATTERN)
        } else {
            DateTimeFormatter
                .ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(Locale.getDefault())
                .format(this)
        }
    }

    companion object {
        /**
         * Inflates the row without attaching it, leaving it to the list to add the view.
         */
        fun create(
            parent: ViewGroup,
            editQuestionListener: (DateQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ) = DateQuestionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fqnr_item_date_question, parent, false),
            editQuestionListener,
            updateQuestionListener
        )
    }
}
