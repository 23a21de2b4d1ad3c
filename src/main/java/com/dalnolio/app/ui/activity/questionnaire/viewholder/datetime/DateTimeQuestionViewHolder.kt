/*
 * Binds a date-and-time questionnaire item. On bind it shows the stored draft, else the stored
 * answer, else the current moment in a DateTimeInputView, and at once writes that value back as
 * the question's draft. Each later change from the input view rebuilds the draft from its date and
 * time parts and notifies through the base class. The answer summary is built only from the
 * submitted answer and uses the default locale.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.datetime

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.DateTimeInputView
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale

class DateTimeQuestionViewHolder(
    itemView: View,
    editQuestionListener: (DateTimeQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit
) : QuestionViewHolder<DateTimeQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    override fun bindQuestionContent(
        question: DateTimeQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        // Content is set before this bind's listener is attached, so the initial value reaches the
        // draft through the explicit call in initialiseContent, not through the listener.
        initialiseContent(question)
        initialiseListener(question)
    }

    private fun initialiseContent(question: DateTimeQuestionViewData) {
        val inputView = itemView.findViewById<DateTimeInputView>(R.id.inputDateTime)

        inputView.resetView()

        val date = getQuestionDateTime(question) ?: getDefaultDateTime()
        inputView.dateTime = date

        // Writes the shown value as the draft even if the user never touches the field, so an
        // unanswered question leaves binding with a draft equal to now.
        onDateTimeChanged(question, inputView.dateTime)
    }

    private fun getQuestionDateTime(question: DateTimeQuestionViewData): LocalDateTime? {
        // A draft takes precedence over the answer. If a draft exists but lacks its date or time,
        // the answer is not consulted and the method returns null.
        val date = (question.draft ?: question.answer)?.date
        val time = (question.draft ?: question.answer)?.time

        if (date == null || time == null) return null

        return LocalDateTime.of(date, time)
    }

    private fun getDefaultDateTime(): LocalDateTime {
        return LocalDateTime.now()
    }

    private fun initialiseListener(question: DateTimeQuestionViewData) {
        val inputView = itemView.findViewById<DateTimeInputView>(R.id.inputDateTime)

        inputView.onDateTimeChangeListener = object : DateTimeInputView.OnDateTimeChangeListener {
            override fun onDateTimeChanged(dateTime: LocalDateTime) {
                // The qualified call reaches the holder's private method with the question
                // captured at bind time.
                this@DateTimeQuestionViewHolder.onDateTimeChanged(question, dateTime)
            }
        }
    }

    private fun onDateTimeChanged(question: DateTimeQuestionViewData, date: LocalDateTime) {
        val localDate = date.toLocalDate()
        val localTime = date.toLocalTime()

        question.draft = DateTimeQuestionAnswerViewData(localDate, localTime)

        notifyQuestionUpdated()
    }

    override fun getAnswerText(question: DateTimeQuestionViewData): String {
        // The draft is ignored here, and with no answer the summary is an empty string.
        val dateText = question.answer?.let {
            val dateTime = LocalDateTime.of(it.date, it.time)

            getFormattedDateTime(dateTime)
        }

        return dateText ?: ""
    }


    private fun getFormattedDateTime(date: LocalDateTime): String {
        // Uses a medium date style with a short time style, localised to whatever default locale
        // is current at each call.
        val pattern = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

        return pattern
            .withLocale(Locale.getDefault())
            .format(date)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (DateTimeQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit
        ): DateTimeQuestionViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_date_time_question, parent, false)
            return DateTimeQuestionViewHolder(itemView, editQuestionListener, updateQuestionListener)
        }
    }
}
