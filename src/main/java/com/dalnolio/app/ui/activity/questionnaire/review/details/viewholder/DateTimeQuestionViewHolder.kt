/*
 * Combines the answer's date and time into one LocalDateTime and shows it as a medium date with a
 * short time in the default locale. It shows the common skipped string when the answer, its date
 * or its time is missing.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionViewData
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale

class DateTimeQuestionViewHolder(
    itemView: View
) : BaseQuestionnaireReviewDetailsViewHolder<DateTimeQuestionViewData>(
    itemView
) {
    override fun provideAnswer(item: DateTimeQuestionViewData): String {
        // All three null checks are needed because LocalDateTime.of rejects a null date or time,
        // so a half-filled answer shows the skipped text.
        return if (item.answer != null && item.answer?.date != null && item.answer?.time != null) {
            LocalDateTime.of(item.answer?.date, item.answer?.time ?: null).getFormattedDateTime()
        } else {
            context.getString(R.string.common_skipped)
        }
    }

    private fun LocalDateTime.getFormattedDateTime(): String {
        return DateTimeFormatter
            .ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
            .withLocale(Locale.getDefault())
            .format(this)
    }
}
