/*
 * Shows a questionnaire as a vertical scrolling list, with the current step always the last step
 * of the adapter's data. Results from the view model's questionnaire live data redraw the list.
 * Update results also scroll the newest item to the top. Both kinds of result then recompute the
 * bottom buttons from the last visible item. Next and Skip submit or skip that last step through
 * the view model. Back presses scroll upward through the list before any exit dialog appears.
 * Submission sets RESULT_OK before it navigates to the submitted screen.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.questionnaire.VerticalQuestionnaireViewModel.QuestionnaireDataResult
import com.dalnolio.app.ui.activity.questionnaire.VerticalQuestionnaireViewModel.QuestionnaireDataResult.QuestionnaireInit
import com.dalnolio.app.ui.activity.questionnaire.VerticalQuestionnaireViewModel.QuestionnaireDataResult.QuestionnaireUpdate
import com.dalnolio.ext.gone
import com.dalnolio.ext.hideKeyboard
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_model.resource.Strings
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerticalQuestionnaireFragment : QuestionnaireFragment() {

    override val viewModel: VerticalQuestionnaireViewModel by viewModel()

    private val args: VerticalQuestionnaireFragmentArgs by navArgs()

    override val questionnaireId: String by lazy { args.questionnaireId }

    override val type: String by lazy { args.type }

    override val recyclerViewOrientation = RecyclerView.VERTICAL

    /**
     * The toolbar lookup uses requireView, so this setup can only run once the fragment's view
     * exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialiseViewModelObservers()
        setRecyclerViewTopPadding(R.dimen.fqnr_questionaire_vertical_top_padding)
        setupToolbarScrollFlag()
    }

    private fun initialiseViewModelObservers() {
        viewModel.questionnaire.observe(viewLifecycleOwner) {
            handleOnQuestionnaireUpdated(it)
        }
    }

    /**
     * Init results only redraw the list, while Update results also scroll to the newest item. The
     * buttons are recomputed in both cases.
     */
    private fun handleOnQuestionnaireUpdated(result: QuestionnaireDataResult) {
        when (result) {
            is QuestionnaireInit -> onQuestionnaireUpdated(result.questionnaire)
            is QuestionnaireUpdate -> onQuestionnaireUpdatedNext(result.questionnaire)
        }
        updateButtonGroup()
    }

    override fun onRecyclerViewSetupComplete(recyclerView: RecyclerView) {
        // No post-setup steps required at this time
    }

    /**
     * SCROLL with ENTER_ALWAYS lets the toolbar slide away while the list scrolls down and come
     * back on any upward scroll. The cast expects the toolbar's parent to be an AppBarLayout and
     * throws ClassCastException otherwise.
     */
    private fun setupToolbarScrollFlag() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        (toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
    }

    private fun onQuestionnaireUpdatedNext(questionnaire: QuestionnaireViewData) {
        onQuestionnaireUpdated(questionnaire)
        // The target is itemCount - 1, so with 5 items position 4 is snapped to the top of the
        // list.
        smoothScrollToPositionStart(requireView().findViewById(R.id.recyclerQuestions), getNextScrollPosition())
    }

    override fun updateButtonGroup() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerQuestions)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        // The layout manager reports -1 when no item is laid out, and in that case the buttons
        // keep their current state.
        if (lastItemPosition < 0) return
        // A position past the adapter's items falls back to the last item, and an empty item list
        // stops here.
        val currentItem = adapter.items.getOrNull(lastItemPosition) ?: adapter.items.lastOrNull() ?: return
        updateButtonGroupVisibilityOnVerticalOrientation(currentItem, lastItemPosition)
        // Next is enabled from the last step of the data, not from the visible item, and nothing
        // is set while there is no data.
        setNextEnabledWithStep(currentStep ?: return)
    }

    /**
     * The button container is shown only when the final step is the last visible item and its top
     * sits in the upper half of the list. In every other case the container is hidden and its
     * transition removed.
     */
    private fun updateButtonGroupVisibilityOnVerticalOrientation(
        viewData: QuestionnaireStepViewData,
        lastItemPosition: Int
    ) {
        val currentLastItem =
            requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).findViewHolderForLayoutPosition(lastItemPosition)
                ?: return
        if (isLastItem(viewData) && isMainViewOfTheLayout(currentLastItem.itemView)) {
            setUpBottomButtonsTransition()

            requireView().findViewById<LinearLayout>(R.id.layoutButtonContainer).visible()
            updateButtonVisibilities(viewData)
            return
        }
        removeBottomButtonsTransition()
        requireView().findViewById<LinearLayout>(R.id.layoutButtonContainer).gone()
    }

    private fun isLastItem(viewData: QuestionnaireStepViewData) = adapter.items.last() == viewData

    /**
     * For example, with a list 1200 px tall an item counts as the main view when its top is at 600
     * px or higher.
     */
    private fun isMainViewOfTheLayout(view: View) =
        view.top <= requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).height / 2

    override fun onNextClicked(view: View) {
        view.hideKeyboard()
        sendAnswer()
    }

    override fun onSkipClicked(view: View) {
        view.hideKeyboard()
        skipAnswer()
    }

    /**
     * Info steps are sent unchanged, and question steps are converted for submission first. A null
     * step or any other type sends nothing.
     */
    private fun sendAnswer() {
        when (val currentStep = currentStep) {
            is InfoQuestionViewData -> viewModel.answerQuestion(currentStep)
            is QuestionViewData<*> -> viewModel.answerQuestion(currentStep.getQuestionViewDataForSubmission())
        }
    }

    /**
     * Only question steps can be skipped, so the method does nothing for Info steps or when there
     * is no step.
     */
    private fun skipAnswer() {
        (currentStep as? QuestionViewData<*>)?.let {
            viewModel.skipQuestion(it.getQuestionViewDataForSkip())
        }
    }

    /**
     * The value is null until the adapter has data.
     */
    override val currentStep: QuestionnaireStepViewData?
        get() = adapter.data?.steps?.last()

    override val questionnaire: QuestionnaireViewData? get() = adapter.data

    /**
     * If the first question sits at the top, back opens the exit dialog. If the first question is
     * only partly scrolled, back scrolls to it. If a later item is at the top, back scrolls to the
     * previous question, and otherwise it realigns the current one. The method returns false when
     * the first visible item has no view holder.
     */
    override fun onBackPressed(): Boolean {
        val firstItem = getFirstVisibleQuestionPosition()
        val isCurrentFirstVisibleFirstPosition = firstItem == 0
        val firstView = requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).findViewHolderForAdapterPosition(firstItem)?.itemView
                ?: return false
        val isCurrentFirstVisibleInStart = getItemsDistanceFromStart(firstView) == 0

        when {
            isCurrentFirstVisibleFirstPosition && isCurrentFirstVisibleInStart -> showExitConfirmationDialog()
            isCurrentFirstVisibleFirstPosition -> smoothScrollToFirstQuestion()
            isCurrentFirstVisibleInStart -> smoothScrollToPreviousQuestion()
            else -> smoothScrollToCurrentQuestion()
        }
        return true
    }

    private fun getNextScrollPosition() = adapter.itemCount - 1

    /**
     * The distance is measured from the list's top padding, so an item resting exactly at the
     * padding gives 0.
     */
    override fun getItemsDistanceFromStart(itemView: View) =
        itemView.top - requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).paddingTop

    override fun navigateToQuestionnaireSubmitted() {
        super.navigateToQuestionnaireSubmitted()
        // The result is set now so the calling activity receives RESULT_OK however the submitted
        // screen is left; that screen finishes the activity.
        requireActivity().setResult(RESULT_OK)
        // The submitted screen receives 1 for the profile questionnaire type and -1 for every
        // other type.
        findNavController().navigate(
            VerticalQuestionnaireFragmentDirections.actionVerticalQuestionnaireFragmentToQuestionnaireSubmittedFragment(
                if (type == Strings.profile_questionnaire) 1 else -1
            )
        )
    }

    override fun showExitConfirmationDialog() {
        // A null isRequired also suppresses the dialog, so back on the first question of a
        // required questionnaire does nothing.
        if (isRequired == false) {
            findNavController().navigate(
                VerticalQuestionnaireFragmentDirections.actionVerticalQuestionnaireFragmentToExitQuestionnaireConfirmationDialogFragment()
            )
        }
    }

    override fun showEditConfirmationDialog() {
        findNavController().navigate(
            VerticalQuestionnaireFragmentDirections.actionVerticalQuestionnaireFragmentToEditQuestionConfirmationDialogFragment()
        )
    }

    private fun smoothScrollToPositionStart(recyclerView: RecyclerView, position: Int) {
        // SNAP_TO_START aligns the target item's top with the list's start instead of scrolling
        // only until the item is visible.
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        smoothScroller.targetPosition = position
        requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * The title comes from the latest live data value and is null before the first result arrives.
     */
    override val questionnaireTitle: String? get() = viewModel.questionnaire.value?.questionnaire?.title
}
