/*
 * Shows a reaction-time question in one of two states. With no draft it shows a launch button;
 * with a draft it shows the three attempt times, the average and a retake button. Both buttons go
 * through launchReactionFeature, which passes a LaunchQuestionDetails carrying the question's
 * requestCode to launchFeatureListener. When a draft already exists, the details also carry safety
 * dialog text, so the host can confirm before the recorded result is replaced. getAnswerText
 * renders the committed answer's average with the same formatting as the draft view.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.reaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.app.ui.feature.reaction.ui.ReactionTimeCaptureActivity
import com.dalnolio.ext.gone
import com.dalnolio.ext.time.toSecondsWithDecimals
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.Feature
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionSafetyDialogDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData
import kotlinx.android.synthetic.main.fqnr_item_reaction_question.view.*
import org.threeten.bp.Duration

class ReactionTimeQuestionViewHolder(
    itemView: View,
    editQuestionListener: (ReactionTimeQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    private val launchFeatureListener: (LaunchQuestionDetails) -> Unit
) : QuestionViewHolder<ReactionTimeQuestionViewData>(
    itemView,
    editQuestionListener,
    updateQuestionListener
) {

    companion object {

        /**
         * Used as the separator that puts each attempt line and the average line on its own row.
         */
        private const val NEXT_LINE_CHARACTER = "\n"

        fun create(
            parent: ViewGroup,
            editQuestionListener: (ReactionTimeQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            launchFeatureListener: (LaunchQuestionDetails) -> Unit
        ): ReactionTimeQuestionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.fqnr_item_reaction_question,
                parent,
                false
            )
            return ReactionTimeQuestionViewHolder(
                view,
                editQuestionListener,
                updateQuestionListener,
                launchFeatureListener
            )
        }
    }

    override fun bindQuestionContent(
        question: ReactionTimeQuestionViewData,
        questionById: (String) -> QuestionViewData<*>
    ) {
        with(question) {
            // The visible state is chosen only by whether a draft exists, and each branch sets
            // both views explicitly so that a recycled holder shows no leftover state.
            if (draft == null) {
                showInitialView()
            } else {
                showDraftView(question)
            }
        }
        // Listeners are set on every bind, which replaces those from the holder's previous
        // question, so clicks act on the question bound now.
        setupListeners(question)
    }

    private fun showInitialView() {
        itemView.buttonLaunch.visible()
        itemView.groupReactionTimeDraft.gone()
    }

    private fun showDraftView(question: ReactionTimeQuestionViewData) {
        itemView.buttonLaunch.gone()
        itemView.groupReactionTimeDraft.visible()
        itemView.layoutTextReactionTime.text = getReactionTimeDraftText(question)
    }

    /**
     * This throws if the draft is null; it is reached only through showDraftView, which is called
     * in the non-null branch. The output is three attempt lines followed by the average line,
     * joined by newlines.
     */
    private fun getReactionTimeDraftText(question: ReactionTimeQuestionViewData) =
        requireNotNull(
            question.draft
        ).run {
            (getAttemptTextList(this) + getAverageResultText(averageTestResult))
        }.joinToString(NEXT_LINE_CHARACTER)

    /**
     * The attempts are kept in first, second, third order, and mapIndexed turns the indices 0 to 2
     * into the labels 1 to 3.
     */
    private fun getAttemptTextList(result: ReactionTimeQuestionAnswerViewData) =
        listOf(
            result.firstTestResult, result.secondTestResult, result.thirdTestResult
        ).map { it.toSecondsWithDecimals() }.mapIndexed { index, time ->
            mapToTestResultText(index, time)
        }

    /**
     * The resource receives the 1-based attempt number and the raw seconds as a Double, so the
     * format string decides the precision.
     */
    private fun mapToTestResultText(index: Int, result: Double) =
        itemView.context.getString(
            R.string.fqnr_test_result_answer,
            index + 1,
            result
        )

    private fun getAverageResultText(averageTestResult: Duration): String {
        val seconds = averageTestResult.toSecondsWithDecimals()
        return itemView.context.getString(
            R.string.questionnaire_reaction_time_result,
            String.format("%1$.3f", seconds)
        )
    }

    /**
     * This reads the committed answer, not the draft, and it throws if no answer is set.
     */
    override fun getAnswerText(question: ReactionTimeQuestionViewData) =
        requireNotNull(
            question.answer
        ).run { getAverageResultText(averageTestResult) }

    private fun setupListeners(question: ReactionTimeQuestionViewData) {
        itemView.buttonLaunch.setOnClickListener {
            launchReactionFeature(question)
        }
        itemView.buttonRetakeTest.setOnClickListener {
            launchReactionFeature(question)
        }
    }

    private fun launchReactionFeature(question: ReactionTimeQuestionViewData) {
        // The draft is checked at click time, so the confirmation dialog is requested whenever a
        // recorded result would be replaced, whichever button was pressed.
        if (question.draft == null) {
            launchReactionFeatureCaptureScreen(question.requestCode)
        } else {
            launchReactionFeatureWithConfirmationDialog(question.requestCode)
        }
    }

    /**
     * Adds the safety dialog details, which the host can use to ask before replacing the existing
     * draft.
     */
    private fun launchReactionFeatureWithConfirmationDialog(requestCode: Int) =
        launchFeatureListener(
            LaunchQuestionDetails(
                intent = ReactionTimeCaptureActivity.getIntent(itemView.context),
                requestCode = requestCode,
                safetyDialogDetails = createLaunchQuestionSafetyDialogDetails(),
                feature = Feature.ReactionTime
            )
        )

    /**
     * safetyDialogDetails is omitted here, so it stays at whatever default the
     * LaunchQuestionDetails constructor gives it.
     */
    private fun launchReactionFeatureCaptureScreen(requestCode: Int) =
        launchFeatureListener(
            LaunchQuestionDetails(
                intent = ReactionTimeCaptureActivity.getIntent(itemView.context),
                requestCode = requestCode,
                feature = Feature.ReactionTime
            )
        )

    /**
     * Passes two string resource IDs, the retake-and-lose-progress title and the retake message,
     * for the host to show.
     */
    private fun createLaunchQuestionSafetyDialogDetails() =
        LaunchQuestionSafetyDialogDetails(
            R.string.common_alert_retake_and_lose_progress_title,
            R.string.reaction_retake_test
        )
}
