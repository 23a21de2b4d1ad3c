/*
 * Binds one questionnaire item for a numeric memory test, showing a launch button until a draft
 * exists and then a result field with a retake button. Both buttons pass a LaunchQuestionDetails
 * to launchFeatureListener, carrying the capture activity intent and the question's requestCode.
 * Only the retake path attaches a confirmation dialog. The result text comes from one formatting
 * method that feeds both the draft field and getAnswerText, and instances are built through the
 * companion create method.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder.memory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionViewHolder
import com.dalnolio.app.ui.feature.numeric.ui.NumericMemoryCaptureActivity
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.Feature
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionSafetyDialogDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class NumericMemoryQuestionViewHolder(
    itemView: View,
    editQuestionListener: (NumericMemoryQuestionViewData) -> Unit,
    updateQuestionListener: () -> Unit,
    private val launchFeatureListener: (LaunchQuestionDetails) -> Unit
) : QuestionViewHolder<NumericMemoryQuestionViewData>(itemView, editQuestionListener, updateQuestionListener) {

    override fun getAnswerText(question: NumericMemoryQuestionViewData): String {
        return getNumericMemoryAnswerText(question)
    }

    private fun getNumericMemoryAnswerText(question: NumericMemoryQuestionViewData): String {
        // A saved answer wins over the draft. If both are null, requireNotNull throws
        // IllegalArgumentException, so this must only be called once one of them exists.
        // showDraftView reaches it only when draft is non-null.
        val answerData = question.answer ?: question.draft
        requireNotNull(answerData)
        // digitsRecalled is passed as the format argument of the string resource, so the shown
        // text depends on that resource's placeholder.
        return itemView.context.getString(R.string.questionnaire_numeric_memory_result, answerData.digitsRecalled)
    }

    /**
     * The layout is chosen by draft alone. A question that has an answer but a null draft shows
     * the launch button again.
     */
    override fun bindQuestionContent(question: NumericMemoryQuestionViewData, questionById: (String) -> QuestionViewData<*>) {
        if (question.draft == null) {
            showInitialView()
        } else {
            showDraftView(question)
        }
        // Listeners are rebound on every bind so that the click lambdas capture the question
        // currently bound, not one from an earlier bind of this holder.
        setupListeners(question)
    }

    private fun showInitialView() {
        itemView.findViewById<Button>(R.id.buttonLaunch).visible()
        itemView.findViewById<Group>(R.id.groupNumericMemoryDraft).gone()
    }

    private fun showDraftView(question: NumericMemoryQuestionViewData) {
        itemView.findViewById<Button>(R.id.buttonLaunch).gone()
        itemView.findViewById<Group>(R.id.groupNumericMemoryDraft).visible()
        // The text is set again on each bind, so a reused holder never keeps a previous question's
        // result.
        itemView.findViewById<TextInputView>(R.id.layoutTextNumericMemory).setText(getNumericMemoryAnswerText(question))
    }

    private fun setupListeners(question: NumericMemoryQuestionViewData) {
        itemView.findViewById<Button>(R.id.buttonLaunch).setOnClickListener {
            launchNumericMemoryFeature(question)
        }
        // Retaking asks the user to confirm losing progress before the test is launched again.
        itemView.findViewById<Button>(R.id.buttonRetakeTest).setOnClickListener {
            launchNumericMemoryFeatureWithConfirmationDialog(question.requestCode)
        }
    }

    private fun launchNumericMemoryFeature(question: NumericMemoryQuestionViewData) {
        // Passes null as the dialog details, which is how this first launch differs from the
        // retake path.
        launchNumericMemoryFeatureCaptureScreen(question.requestCode)
    }

    // Variant that asks the user to confirm losing progress before retaking the test
    private fun launchNumericMemoryFeatureWithConfirmationDialog(requestCode: Int) {
        launchFeatureListener(
            LaunchQuestionDetails(
                NumericMemoryCaptureActivity.getIntent(itemView.context),
                requestCode,
                createLaunchQuestionSafetyDialogDetails(),
                Feature.NumericMemory
            )
        )
    }

    private fun launchNumericMemoryFeatureCaptureScreen(requestCode: Int) {
        launchFeatureListener(
            LaunchQuestionDetails(
                NumericMemoryCaptureActivity.getIntent(itemView.context),
                requestCode,
                null,
                Feature.NumericMemory
            )
        )
    }

    private fun createLaunchQuestionSafetyDialogDetails(): LaunchQuestionSafetyDialogDetails {
        // The title and action label are passed as string resource ids, and the listener receiving
        // LaunchQuestionDetails resolves them.
        return LaunchQuestionSafetyDialogDetails(
            R.string.common_alert_retake_and_lose_progress_title,
            R.string.common_action_retake
        )
    }

    companion object {
        fun create(
            parent: ViewGroup,
            editQuestionListener: (NumericMemoryQuestionViewData) -> Unit,
            updateQuestionListener: () -> Unit,
            launchFeatureListener: (LaunchQuestionDetails) -> Unit
        ): NumericMemoryQuestionViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.fqnr_item_numeric_memory_question, parent, false)
            return NumericMemoryQuestionViewHolder(itemView, editQuestionListener, updateQuestionListener, launchFeatureListener)
        }
    }
}
