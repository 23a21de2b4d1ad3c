/*
 * Drives a horizontal, page-snapping questionnaire on top of QuestionnaireFragment. The view
 * model's questionnaire LiveData is the single source of updates. Each emission refreshes the list
 * through onQuestionnaireUpdated, scrolls according to whether it was the first load, a forward
 * answer or a step back, and then refreshes the button bar once the list has laid out. The current
 * step is derived from the first visible page, so the scroll position decides what Next and Skip
 * act on. Completion and exit leave through navigation actions.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.HorizontalQuestionnaireViewModel.QuestionnaireDataResult
import com.dalnolio.ext.hideKeyboard
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Questionnaire shown one step a page: Next answers the current page and moves on, back moves to
 * the page before; the button bar always belongs to the page in view.
 */
class HorizontalQuestionnaireFragment : QuestionnaireFragment() {

    override val viewModel: HorizontalQuestionnaireViewModel by viewModel()

    private val args: HorizontalQuestionnaireFragmentArgs by navArgs()

    /**
     * Taken from the navigation arguments the first time it is read.
     */
    override val questionnaireId: String by lazy { args.questionnaireId }

    override val type: String by lazy { args.type }

    /**
     * Pages run along the x axis, which is why getItemsDistanceFromStart measures from the left
     * edge.
     */
    override val recyclerViewOrientation = RecyclerView.HORIZONTAL

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and a recreated
        // view gets one fresh observer rather than a duplicate.
        viewModel.questionnaire.observe(viewLifecycleOwner) { handleOnQuestionnaireUpdated(it) }
    }

    private fun handleOnQuestionnaireUpdated(result: QuestionnaireDataResult) {
        // Runs before the scroll so the scroll targets below act on the list after the update.
        onQuestionnaireUpdated(result.questionnaire)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerQuestions)
        // Init jumps to the last item without animation, Next animates to it, and Back animates
        // one page back. For example, with 3 items both Init and Next target position 2.
        when (result) {
            is QuestionnaireDataResult.QuestionnaireInit -> recyclerView.scrollToPosition(adapter.itemCount - 1)
            is QuestionnaireDataResult.QuestionnaireNext -> recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            is QuestionnaireDataResult.QuestionnaireBack -> smoothScrollToPreviousQuestion()
        }
        // Posted so the button bar is computed after the pending layout pass, from the page that
        // is then first visible.
        recyclerView.post { updateButtonGroup() }
    }

    override fun onRecyclerViewSetupComplete(recyclerView: RecyclerView) {
        // Snaps each fling to a single page, so the first visible item is the whole step in view.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    override fun updateButtonGroup() {
        // With no step available yet, the bar is left as it is.
        val step = currentStep ?: return
        requireView().findViewById<LinearLayout>(R.id.layoutButtonContainer).visible()
        updateButtonVisibilities(step)
        setNextEnabledWithStep(step)
    }

    override fun onNextClicked(view: View) {
        view.hideKeyboard()
        // Info steps are submitted unchanged, and questions submit their prepared submission copy.
        // Any other step type makes the tap do nothing beyond hiding the keyboard.
        when (val step = currentStep) {
            is InfoQuestionViewData -> viewModel.answerQuestionForNext(step)
            is QuestionViewData<*> -> viewModel.answerQuestionForNext(step.getQuestionViewDataForSubmission())
        }
    }

    override fun onSkipClicked(view: View) {
        view.hideKeyboard()
        (currentStep as? QuestionViewData<*>)?.let {
            viewModel.skipQuestion(it.getQuestionViewDataForSkip())
        }
    }

    /**
     * The page in view is the step being answered.
     */
    override val currentStep: QuestionnaireStepViewData?
        get() = adapter.items.getOrNull(getFirstVisibleQuestionPosition()) ?: adapter.items.lastOrNull()

    /**
     * Whatever the adapter currently holds, which can lag behind the view model's latest value.
     */
    override val questionnaire: QuestionnaireViewData?
        get() = adapter.data

    /**
     * Null until the view model has emitted a questionnaire.
     */
    override val questionnaireTitle: String?
        get() = viewModel.questionnaire.value?.questionnaire?.title

    override fun onBackPressed(): Boolean {
        // At the first page (position 0, or a negative position when nothing is visible) back asks
        // to exit; otherwise it moves one page back. Returning true reports the press as handled
        // in every case.
        if (getFirstVisibleQuestionPosition() <= 0) {
            showExitConfirmationDialog()
        } else {
            smoothScrollToPreviousQuestion()
        }
        return true
    }

    override fun getItemsDistanceFromStart(itemView: View) =
        itemView.left - requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).paddingStart

    override fun navigateToQuestionnaireSubmitted() {
        super.navigateToQuestionnaireSubmitted()
        // The result is set before navigating, so the activity reports RESULT_OK whenever it later
        // finishes.
        requireActivity().setResult(RESULT_OK)
        findNavController().navigate(
            HorizontalQuestionnaireFragmentDirections.actionHorizontalQuestionnaireFragmentToQuestionnaireSubmittedFragment()
        )
    }

    override fun showExitConfirmationDialog() {
        // isRequired is nullable and only an explicit false opens the dialog. When it is true or
        // null, back on the first page does nothing.
        if (isRequired == false) {
            findNavController().navigate(
                HorizontalQuestionnaireFragmentDirections.actionHorizontalQuestionnaireFragmentToExitQuestionnaireConfirmationDialogFragment()
            )
        }
    }

    override fun showEditConfirmationDialog() {
        findNavController().navigate(
            HorizontalQuestionnaireFragmentDirections.actionHorizontalQuestionnaireFragmentToEditQuestionConfirmationDialogFragment()
        )
    }
}
