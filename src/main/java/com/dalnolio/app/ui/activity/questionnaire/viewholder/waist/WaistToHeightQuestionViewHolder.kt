/*
 * Shows a waist-to-height question in one of two states: a launch button before any draft exists,
 * or a text field summarizing the measured values with a retake button afterwards. Both buttons
 * pass a launch request for the waist-to-height screen to the supplied listener. The request is
 * tagged with the question's request code. The same summary string fills the draft field and
 * serves as the answer text.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.waist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.Group

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.Feature
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

import java.text.DecimalFormat

class WaistToHeightQuestionViewHolder(
    itemView: View,
    editQuestionListener: (WaistToHeightQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    private val launchFeatureListener: (LaunchQuestionDetails) -> Unit
) : QuestionViewHolder<WaistToHeightQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    companion object {
        /**
         * The extra launchFeatureListener is passed through so the holder can ask its owner to
         * start the measurement screen.
         */
        fun create(
            parent: ViewGroup,
            editQuestionListener: (WaistToHeightQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            launchFeatureListener: (LaunchQuestionDetails) -> Unit
        ): WaistToHeightQuestionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_waist_to_height_question, parent, false)
            return WaistToHeightQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener,
                launchFeatureListener
            )
        }
    }

    override fun getAnswerText(question: WaistToHeightQuestionViewData): String {
        return getWaistToHeightAnswerText(question)
    }

    /**
     * Prefers the submitted answer over the draft and throws if neither is set. Values are
     * formatted with at most two decimals using the default locale's symbols, so 82.456 becomes
     * 82.46 and 80.0 becomes 80. A missing visceral fat or total body fat value is replaced by the
     * not-available text.
     */
    private fun getWaistToHeightAnswerText(question: WaistToHeightQuestionViewData): String = itemView.run {
        // Starts as the not-available text, which is the fallback for absent values, before it is
        // overwritten by the full summary.
        var result = context.getString(R.string.bm_result_manual_not_avalible)
        val decimalFormat = DecimalFormat("#.##")
        val answer = requireNotNull(question.answer ?: question.draft)
        result = context.getString(
            R.string.bvi_result_desc,
            decimalFormat.format(answer.waistCircumference) ?: result,
            answer.visceralFat?.let { decimalFormat.format(it) } ?: result,
            answer.totalBodyFat?.let { decimalFormat.format(it) } ?: result
        )
        result
    }

    override fun bindQuestionContent(
        question: WaistToHeightQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        // A missing draft means nothing has been measured yet, so only the launch button shows.
        // Otherwise the draft summary group takes its place.
        if (question.draft == null) showInitialView() else showDraftView(question)

        // Listeners are reset on every bind, so a recycled holder always launches with the request
        // code of the question bound now.
        setupListeners(question)
    }

    private fun showInitialView() = itemView.run {
        findViewById<Button>(R.id.buttonLaunch).visible()
        findViewById<Group>(R.id.groupWaistToHeightDraft).gone()
    }

    private fun showDraftView(question: WaistToHeightQuestionViewData) = itemView.run {
        findViewById<Button>(R.id.buttonLaunch).gone()

        findViewById<Group>(R.id.groupWaistToHeightDraft).visible()
        // Because the answer is read before the draft, a submitted answer is shown here even when
        // a newer draft exists.
        findViewById<TextInputView>(R.id.layoutTextWaistToHeight).setText(getWaistToHeightAnswerText(question))
    }

    private fun setupListeners(question: WaistToHeightQuestionViewData) = itemView.run {
        findViewById<Button>(R.id.buttonLaunch)
            .setOnClickListener { launchWaistToHeightFeature(question) }
        // Retaking goes through the same launch path as the first measurement.
        findViewById<Button>(R.id.buttonRetakeTest)
            .setOnClickListener { launchWaistToHeightFeature(question) }
    }

    private fun launchWaistToHeightFeature(question: WaistToHeightQuestionViewData) {
        launchWaistToHeightFeatureCaptureScreen(question.requestCode)
    }

    private fun launchWaistToHeightFeatureCaptureScreen(requestCode: Int) {
        // Builds the launch request from the waist-to-height activity intent and the request code,
        // tagged with Feature.WaistToHeight. It throws if the context or the intent is null.
        launchFeatureListener(LaunchQuestionDetails(
            requireNotNull(WeistToHeightActivity.getIntent(requireNotNull(itemView.context))),
            requestCode, null, Feature.WaistToHeight, false))
    }
}
