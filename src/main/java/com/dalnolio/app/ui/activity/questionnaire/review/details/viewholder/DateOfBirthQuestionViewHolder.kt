/*
 * Shows a date-of-birth answer as a date string, or the common skipped string when the answer or
 * its date is null.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details.viewholder

import android.view.View
import com.dalnolio.app.BuildConfig
import com.dalnolio.app.R
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.getDateString
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale

class DateOfBirthQuestionViewHolder(
    itemView: View
) : BaseQuestionnaireReviewDetailsViewHolder<DateQuestionViewData>(
    itemView
) {
    /**
     * The lazy delegate builds DateTimeUtils from the item view's context only on first use, and
     * only the china flavor branch reads it.
     */
    private val dateTimeUtils by lazy {
        DateTimeUtils(itemView.context)
    }

    override fun provideAnswer(item: DateQuestionViewData): String {
        return item.answer?.date?.getFormattedDate()
            ?: context.getString(R.string.common_skipped)
    }

    private fun LocalDate.getFormattedDate(): String {
        // The china flavor formats with DateTimeUtils.DATE_PATTERN. Other flavors use the default
        // locale's medium date, for example "Jan 5, 2020" in US English.
        return if (BuildConfig.FLAVOR == "china") {
            this.getDateString(dateTimeUtils.DATE_PATTERN)
        } else {
            DateTimeFormatter
                .ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(Locale.getDefault())
                .format(this)
        }
    }
}
