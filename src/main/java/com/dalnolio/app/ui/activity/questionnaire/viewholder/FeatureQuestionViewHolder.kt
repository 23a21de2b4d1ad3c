/*
 * Declares an abstract question view holder that passes every constructor argument straight to
 * QuestionViewHolder, with vertical ViewPager2 orientation and no custom answer layout as the
 * defaults.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData

/**
 * Base ViewHolder for question types that launch a separate feature,
 * described by the [LaunchQuestionDetails] it provides.
 */
abstract class FeatureQuestionViewHolder<out VD : QuestionViewData<*>>(
    itemView: View,
    editQuestionListener: (VD) -> Unit,
    updateQuestionListener: () -> Unit,
    orientation: Int = ViewPager2.ORIENTATION_VERTICAL,
    useCustomAnswerLayout: Boolean = false
) : QuestionViewHolder<VD>(
    itemView = itemView,
    editQuestionListener = editQuestionListener,
    updateQuestionListener = updateQuestionListener,
    orientation = orientation,
    useCustomAnswerLayout = useCustomAnswerLayout
) {
    /**
     * Each subclass returns the details of the feature its question launches.
     */
    abstract fun provideFeatureIntent(): LaunchQuestionDetails
}
