/*
 * Shows a step-by-step questionnaire in a RecyclerView, while subclasses decide paging, scroll
 * handling and dialogs through abstract members. onViewCreated builds the view. onActivityCreated
 * then subscribes to the questionnaire-state, edit-confirmation and exit-confirmation LiveData and
 * asks the view model to load. The state results it receives toggle the loading spinner, the
 * submit button and navigation. Subclasses pass new data to onQuestionnaireUpdated and call
 * updateButtonVisibilities and setNextEnabledWithStep as the current step changes, which picks
 * which of Skip, Next, Submit and the extra feature button appear and what Next does. Feature
 * activities started by questions report back through onActivityResult to the adapter, and
 * analytics are tracked on discard and on completion.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.app.Activity
import android.content.res.ColorStateList
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.Event
import com.dalnolio.app.R
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.app.ui.activity.questionnaire.edit.EditQuestionNavigationViewModel
import com.dalnolio.app.ui.activity.questionnaire.exit.ExitQuestionnaireNavigationViewModel
import com.dalnolio.app.ui.feature.restingbreathingrate.RestingBreathingRateActivity
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.gone
import com.dalnolio.ext.setHorizontalMargin
import com.dalnolio.ext.setProgressAnimated
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.Feature
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.OnBackPressedListener
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.NetworkUtils
import com.dalnolio.mp_utils.time.toInstant
import kotlinx.android.synthetic.main.fqnr_fragment_questionnaire.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.android.ext.android.inject
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Base for concrete questionnaire screens; it implements OnBackPressedListener so the host can
 * route back presses to it.
 */
abstract class QuestionnaireFragment : BaseFragment(), OnBackPressedListener {

    protected abstract val viewModel: QuestionnaireViewModel
    protected abstract val questionnaireId: String
    protected abstract val type: String

    /**
     * Passed unchanged to both the LinearLayoutManager and the adapter, so it must be a
     * LinearLayoutManager orientation constant and both always agree on direction.
     */
    protected abstract val recyclerViewOrientation: Int

    /**
     * Its analyticsInfo is read on exit and on completion; when this or analyticsInfo is null, no
     * analytics event is tracked.
     */
    protected abstract val questionnaire: QuestionnaireViewData?

    protected abstract val currentStep: QuestionnaireStepViewData?

    protected abstract fun onRecyclerViewSetupComplete(
        recyclerView: RecyclerView
    )

    /**
     * Only wired to the Next button by enableNextButton, so Next does nothing until a step has
     * been answered or is a non-question step.
     */
    protected abstract fun onNextClicked(view: View)
    /**
     * Reached from the Skip button, and also from Next when useNextButtonAsSkip has turned Next
     * into a skip action.
     */
    protected abstract fun onSkipClicked(view: View)
    protected abstract fun getItemsDistanceFromStart(
        itemView: View
    ): Int

    /**
     * Sent to analytics as the questionnaire name only when the module type is
     * ModuleTaskType.Questionnaire; other module types send null.
     */
    abstract val questionnaireTitle: String?

    private fun onEditQuestionClicked(question: QuestionViewData<*>) {
        // Starts a bottom slide transition before the button layout changes, so the change below
        // animates instead of jumping.
        setUpBottomButtonsTransition()
        // The cast relies on every QuestionViewData being a QuestionnaireStepViewData; any other
        // type would throw ClassCastException here.
        updateButtonVisibilities(question as QuestionnaireStepViewData)
    }

    /**
     * Update the current button state depending on the scroll position.
     */
    protected abstract fun updateButtonGroup()

    /**
     * Show action confirmation dialog before exiting
     */
    protected abstract fun showExitConfirmationDialog()

    /**
     * Show edit question confirmation dialog before confirming the user editing a question.
     */
    protected abstract fun showEditConfirmationDialog()

    /**
     * The question has been updated, for example the user has chosen a new option.
     */
    private fun onQuestionUpdate() = updateButtonGroup()

    /**
     * Called by the adapter when a question asks to open a feature screen; both branches start it
     * through launchFeatureActivity, and the safety dialog details only decide whether a warning
     * is logged.
     */
    private fun onLaunchFeatureListener(
        questionLaunchDetails: LaunchQuestionDetails
    ) {
        if (questionLaunchDetails.safetyDialogDetails == null) {
            launchFeatureActivity(
                questionLaunchDetails
            )
        } else {
            Timber.w("Should show safety-net dialog, was removed for some reason, please add it back")
            launchFeatureActivity(
                questionLaunchDetails
            )
        }
    }

    private fun launchFeatureActivity(
        questionLaunchDetails: LaunchQuestionDetails
    ) {
        // The request code travels with the launch details, and onActivityResult later hands it
        // back to the adapter so the matching question can take the result.
        startActivityForResult(questionLaunchDetails.intent, questionLaunchDetails.requestCode)
    }

    /**
     * These three are injected by Koin and resolved lazily on first access.
     */
    private val exitQuestionnaireViewModel by inject<ExitQuestionnaireNavigationViewModel>()
    private val editQuestionNavigationViewModel by inject<EditQuestionNavigationViewModel>()
    private val featureToggles by inject<FeatureToggles>()

    /**
     * Read once per fragment instance, so a toggle change while the screen is open has no effect
     * until it is recreated.
     */
    private val shouldUseSkipButton by lazy {
        featureToggles.shouldUseStandaloneQuestionnaireSkipButton
    }

    /**
     * A missing extra defaults to false, so the close menu is shown unless the launching intent
     * explicitly marks the questionnaire as required.
     */
    val isRequired: Boolean? by lazy {
        requireActivity().intent.getBooleanExtra(
            "com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_IS_REQUIRED",
            false
        )
    }

    /**
     * Lazily built so the callbacks can refer to this fragment's methods: editing a question
     * re-lays the buttons, updating one re-evaluates them, and launching a feature starts an
     * activity for result.
     */
    protected val adapter: QuestionnaireRecyclerAdapter by lazy {
        QuestionnaireRecyclerAdapter(
            editQuestionListener = ::onEditQuestionClicked,
            updateQuestionListener = ::onQuestionUpdate,
            launchFeatureListener = ::onLaunchFeatureListener
        )
    }
    /**
     * Each scroll delta, horizontal or vertical, makes the subclass re-evaluate the buttons for
     * whichever question is now in view.
     */
    private val onRecyclerScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateButtonGroup()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fqnr_fragment_questionnaire, container, false)

    /**
     * Order matters: the recycler must exist before the subclass hook runs, and click listeners
     * need the inflated views. Only Skip and Submit get listeners here; Next gets its listener
     * later from enableNextButton or useNextButtonAsSkip.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseMenu()
        initialiseRecyclerView()
        setOnClickListeners()
        initializeKeyboardListener()
        updateStyles()
    }

    private fun updateStyles() {
        // Tints come from the styler provided by BaseFragment, so the progress bar and title
        // follow the configured theme rather than fixed resources.
        progressQuestionnaireProgress.progressTintList =
            ColorStateList.valueOf(styler.colorStyler.primaryColor)
        tvToolbarText.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            typeface = styler.typeStyler.title2.font(requireContext())
        }
    }

    private fun initializeKeyboardListener() {
        // The fragment is passed as the lifecycle owner for the keyboard listener.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            this,
            KeyboardVisibilityEventListener {
                // Collapsing the app bar when the keyboard opens frees vertical room for the
                // focused input; it is not re-expanded when the keyboard closes.
                if (it) {
                    aplToolbar.setExpanded(false)
                }
            })
    }

    private fun initialiseMenu() {
        // Required questionnaires get no close action, so the user can't abandon them from the
        // toolbar.
        if (isRequired == false) {
            toolbar.inflateMenu(R.menu.fqnr_questionnaire_menu)
            toolbar.setOnMenuItemClickListener { handleOnMenuItemClicked(it) }
        }
    }

    /**
     * Returns true only for the close item to mark the click as consumed; other items fall through
     * as unhandled.
     */
    private fun handleOnMenuItemClicked(item: MenuItem) = when (item.itemId) {
        R.id.action_close -> {
            showExitConfirmationDialog()
            true
        }
        else -> false
    }

    private fun initialiseRecyclerView() {
        recyclerQuestions.apply {
            layoutManager = LinearLayoutManager(
                context, recyclerViewOrientation,
                false
            )
            // The questions have varying sizes, so the RecyclerView must re-measure when its
            // content changes.
            setHasFixedSize(false)
            adapter = this@QuestionnaireFragment.adapter.also {
                it.orientation = recyclerViewOrientation
            }
            addOnScrollListener(onRecyclerScrollListener)
            // Runs last, after the layout manager, adapter and scroll listener are attached, so
            // subclasses can add snap helpers or decorations on a fully set-up view.
            onRecyclerViewSetupComplete(this)
        }
    }

    /**
     * Updates the button group, depending on the type of [QuestionnaireStepViewData] we have shown to the user.
     */
    protected fun updateButtonVisibilities(viewData: QuestionnaireStepViewData) {
        // The button choice is posted to the view's message queue, so it runs after the current
        // work. updateRecyclerViewToAccommodateButtons below therefore registers its layout
        // listener before these visibility changes are applied.
        requireView().post {
            when (viewData) {
                is SubmitQuestionViewData -> showSubmitButtonLayout()
                is QuestionViewData<*> -> {
                    // Skippable questions may show a Skip button, and non-skippable ones only
                    // Next; the extra action button is then shown or hidden depending on the
                    // question type.
                    if (viewData.isSkippable) showSkippableQuestionButtonLayout(
                        skipText = viewData.skipText
                    )
                    else showNonSkippableButtonLayout()
                    when (viewData) {
                        is RestingHeartRateQuestionViewData -> {
                            // Heart-rate questions offer a camera capture screen, started with the
                            // question's own request code so its result can be matched back to it.
                            buttonExtraAction.apply {
                                visible()
                                setText(R.string.module_heart_rate_camera_action)
                                setOnClickListener {
                                    val intent =
                                        RestingHeartRateCaptureActivity.getIntent(requireContext())
                                    launchFeatureActivity(
                                        LaunchQuestionDetails(
                                            intent,
                                            viewData.requestCode,
                                            feature = Feature.RestingHeartRate
                                        )
                                    )
                                }
                            }
                        }
                        is RestingBreathingRateQuestionViewData -> {
                            buttonExtraAction.apply {
                                visible()
                                setText(R.string.resting_breathing_rate_read_instructions)
                                setOnClickListener {
                                    val intent =
                                        RestingBreathingRateActivity.getIntent(requireContext())
                                    launchFeatureActivity(
                                        LaunchQuestionDetails(
                                            intent,
                                            requestCode = 0,
                                            feature = Feature.RestingHeartRate
                                        )
                                    )
                                }
                            }
                        }
                        else -> buttonExtraAction.gone()
                    }
                }
                else -> {
                    // Any step that is neither a submit step nor a question, for example an
                    // informational step, behaves like a non-skippable question.
                    showNonSkippableButtonLayout()
                }
            }
        }
        updateRecyclerViewToAccommodateButtons()
    }

    private fun updateRecyclerViewToAccommodateButtons() {
        // The bottom padding is set to the button container's height so the last question can
        // scroll above the buttons rather than sit under them.
        layoutButtonContainer.run {
            // Skipped when the fragment isn't visible, in which case the padding keeps its
            // previous value.
            if (this@QuestionnaireFragment.isVisible) {
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Layout passes before the container is measured report zero sizes; the
                        // listener waits for a real size, then removes itself so the padding is
                        // applied once per call.
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            recyclerQuestions.setPadding(
                                recyclerQuestions.paddingLeft,
                                recyclerQuestions.paddingTop,
                                recyclerQuestions.paddingRight,
                                height
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * Animate the [R.id.layoutButtonContainer] and it's children out if requested.
     */
    protected fun setUpBottomButtonsTransition() {
        // Records the current state of the whole fragment view, and the next layout change to the
        // button container then slides in from or out to the bottom.
        TransitionManager.beginDelayedTransition(
            view as ViewGroup,
            Slide(Gravity.BOTTOM).addTarget(cn.dalnolio.monitoring.R.id.layoutButtonContainer)
        )
    }

    protected fun removeBottomButtonsTransition() {
        // endTransitions is only called on API 23 and above; on older versions any running
        // transition is left to finish by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.endTransitions(view as ViewGroup)
        }
    }

    /**
     * The submit step replaces both Skip and Next with the single Submit button.
     */
    private fun showSubmitButtonLayout() {
        buttonSkip.gone()
        buttonNext.gone()
        buttonSubmit.visible()
    }

    private fun showSkippableQuestionButtonLayout(
        skipText: String?
    ) {
        // A custom skip label from the question wins, and otherwise the common skip text is used.
        buttonSkip.text = skipText ?: getString(R.string.common_action_skip)

        // When the toggle is off the Skip button stays hidden and Next takes over skipping through
        // setNextEnabledWithStep and useNextButtonAsSkip.
        if (shouldUseSkipButton) {
            buttonSkip.visible()
        } else {
            buttonSkip.gone()
        }
        buttonNext.visible()
        buttonSubmit.gone()
    }

    private fun showNonSkippableButtonLayout() {
        buttonSkip.gone()
        buttonNext.visible()
        buttonSubmit.gone()
    }

    private fun setOnClickListeners() {
        buttonSkip.setOnClickListener { onSkipClicked(it) }
        buttonSubmit.setOnClickListener { onClickSubmit() }
    }

    private fun onClickSubmit() {
        // Offline submission never reaches the view model; the no-connection screen opens instead
        // and the questionnaire stays as it is.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.submitQuestionnaire()
        } else {
            NoConnectionActivity.open(requireContext())
        }
    }

    /**
     * Observers are registered before the view model is asked to load, so the fragment is already
     * listening when loading starts. viewLifecycleOwner ties them to the view's lifetime.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialiseViewModelObservers()
        initialiseQuestionnaire()
    }

    private fun initialiseViewModelObservers() {
        viewModel.questionnaireStateLiveData.observe(
            viewLifecycleOwner,
            ::handleQuestionnaireStateResult
        )
        editQuestionNavigationViewModel.editQuestionConfirmationLiveData.observe(
            viewLifecycleOwner,
            ::handleOnEditQuestionNavigation
        )
        exitQuestionnaireViewModel.exitQuestionnaireConfirmationLiveData.observe(
            viewLifecycleOwner,
            ::handleOnExitQuestionnaireNavigation
        )
    }

    private fun handleOnEditQuestionNavigation(
        event: Event<out EditQuestionNavigationViewModel.EditQuestionConfirmationResult>?
    ) {
        // A null event or content yields null and does nothing; dismiss and confirm are passed on
        // to the view model, and a confirmed feature launch starts the activity directly.
        when (val result = event?.getContentIfNotHandled()) {
            EditQuestionNavigationViewModel.EditQuestionConfirmationResult.EditQuestionDismiss ->
                viewModel.editDismissed()
            EditQuestionNavigationViewModel.EditQuestionConfirmationResult.EditQuestionConfirmEdit ->
                viewModel.editConfirmed()
            is EditQuestionNavigationViewModel.EditQuestionConfirmationResult.EditQuestionConfirmLaunchFeature -> {
                launchFeatureActivity(questionLaunchDetails = result.launchDetails)
            }
            null -> Unit
        }
    }

    private fun handleOnExitQuestionnaireNavigation(
        event: Event<out ExitQuestionnaireNavigationViewModel.ExitConfirmationResult>?
    ) {
        // Any result other than ConfirmExit, including null, leaves the questionnaire open.
        when (event?.getContentIfNotHandled()) {
            ExitQuestionnaireNavigationViewModel.ExitConfirmationResult.ConfirmExit ->
                exitQuestionnaire()
            else -> Unit
        }
    }

    private fun exitQuestionnaire() {
        // The activity finish is requested before tracking, and the discard event is still
        // recorded afterwards from data this fragment already holds.
        requireActivity().finishAfterTransition()

        currentStep
        // The discard event records the module, the title only for the Questionnaire module type,
        // and the analytics stage of the last step in the list, which can be null.
        questionnaire?.analyticsInfo?.let {
            val module = it.module
            val moduleTitle = if (it.module == ModuleTaskType.Questionnaire)
                questionnaireTitle else null
            val moduleStage = getLastStep()?.analyticsModuleStep
            Analytics.track(
                ModuleDiscardedEvent(
                    module = module,
                    questionnaireName = moduleTitle,
                    moduleStep = moduleStage
                )
            )
        }
    }

    private fun handleSubmissionErrorEvent(
        it: Event<out QuestionnaireViewModel.SubmissionErrorState>
    ) {
        // Only unhandled content is shown, and each state maps to one snackbar message.
        it.getContentIfNotHandled()?.let { errorState -> showSubmissionError(errorState = errorState) }
    }

    private fun showSubmissionError(errorState: QuestionnaireViewModel.SubmissionErrorState) {
        when (errorState) {
            QuestionnaireViewModel.SubmissionErrorState.CONNECTION_ERROR ->
                showSnackbar(R.string.internet_error)
            QuestionnaireViewModel.SubmissionErrorState.UNKNOWN_ERROR ->
                showSnackbar(R.string.common_error_generic_message)
        }
    }

    private fun initialiseQuestionnaire() {
        viewModel.initialiseQuestionnaire(
            questionnaireId = questionnaireId,
            type = type
        )
    }

    /**
     * Maps each view-model state to one UI reaction. EditConfirmation only shows the dialog, and
     * the user's answer comes back through handleOnEditQuestionNavigation.
     */
    private fun handleQuestionnaireStateResult(
        questionnaireStateResult: QuestionnaireViewModel.QuestionnaireStateResult
    ) {
        when (questionnaireStateResult) {
            QuestionnaireViewModel.QuestionnaireStateResult.Initialising ->
                onInitialisingQuestionnaire()
            QuestionnaireViewModel.QuestionnaireStateResult.ErrorInitialise ->
                onInitialisingQuestionnaireError()
            QuestionnaireViewModel.QuestionnaireStateResult.EditConfirmation -> {
                showEditConfirmationDialog()
            }
            QuestionnaireViewModel.QuestionnaireStateResult.Submitting ->
                onSubmitQuestionnaireLoading()
            QuestionnaireViewModel.QuestionnaireStateResult.ErrorSubmission ->
                onSubmitQuestionnaireError()
            QuestionnaireViewModel.QuestionnaireStateResult.Submitted ->
                onSubmitQuestionnaireSuccess()
            QuestionnaireViewModel.QuestionnaireStateResult.ErrorConnection ->
                openNoConnectionScreen()
        }
    }

    private fun onInitialisingQuestionnaire() {
        // This is the loading layout, which onQuestionnaireUpdated reverses once data arrives.
        recyclerQuestions.gone()
        progressInitialising.visible()
        toolbar.gone()
    }

    private fun onInitialisingQuestionnaireError() {
        Toast.makeText(
            requireContext(), R.string.common_error_generic_message,
            Toast.LENGTH_SHORT
        ).show()
        // A questionnaire that fails to load closes its screen after a short toast; there is no
        // retry here.
        requireActivity().finish()
    }

    private fun showQuestionnaireAnswerError() {
        showSnackbar(R.string.common_error_generic_message)
    }

    private fun showSnackbar(@StringRes messageResId: Int) {
        // Anchoring to the button container makes the snackbar appear above the buttons instead of
        // covering them.
        Snackbar.make(recyclerQuestions, messageResId, Snackbar.LENGTH_SHORT)
            .setAnchorView(layoutButtonContainer)
            .setHorizontalMargin(R.dimen.libui_text_size_default)
            .show()
    }

    private fun onSubmitQuestionnaireLoading() {
        buttonSubmit.showLoading()
        // suppressLayout freezes layout and scrolling, and removing the menu listener blocks
        // closing, so the user can't change answers or leave while submitting;
        // onSubmitQuestionnaireError restores both.
        recyclerQuestions.suppressLayout(true)
        toolbar.setOnMenuItemClickListener(null)
    }

    private fun onSubmitQuestionnaireError() {
        buttonSubmit.hideLoading()
        recyclerQuestions.suppressLayout(false)
        toolbar.setOnMenuItemClickListener { handleOnMenuItemClicked(it) }
    }

    private fun onSubmitQuestionnaireSuccess() {
        navigateToQuestionnaireSubmitted()
    }

    private fun openNoConnectionScreen() {
        NoConnectionActivity.open(requireContext())
    }

    /**
     * Navigate to the next screen once questionnaire submitted.
     */
    protected open fun navigateToQuestionnaireSubmitted() {
        // Open so subclasses can add navigation; an override that needs the completion event must
        // call super. The event sends the title only for the Questionnaire module type.
        questionnaire?.analyticsInfo?.let {
            val module = it.module
            val moduleTitle = if (it.module == ModuleTaskType.Questionnaire)
                questionnaireTitle else null
            Analytics.track(ModuleCompletedEvent(module, moduleTitle))
        }
    }

    protected fun smoothScrollToFirstQuestion() {
        recyclerQuestions.smoothScrollToPosition(0)
    }

    protected fun smoothScrollToPreviousQuestion() {
        // Positions are relative to the first visible item. With item 3 first visible, this
        // scrolls to 2 and the next-question method scrolls to 4.
        recyclerQuestions.smoothScrollToPosition(getFirstVisibleQuestionPosition() - 1)
    }

    protected fun smoothScrollToNextQuestion() {
        recyclerQuestions.smoothScrollToPosition(getFirstVisibleQuestionPosition() + 1)
    }

    protected fun smoothScrollToCurrentQuestion() {
        recyclerQuestions.smoothScrollToPosition(getFirstVisibleQuestionPosition())
    }

    protected fun getFirstVisibleQuestionPosition(): Int {
        // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no item is
        // visible, so the scroll helpers then compute from -1.
        with(recyclerQuestions.layoutManager as LinearLayoutManager) {
            return findFirstVisibleItemPosition()
        }
    }

    /**
     * Header, progress and submit label are updated before the adapter gets the data, and the
     * loading views are swapped for the content in the same call.
     */
    protected fun onQuestionnaireUpdated(questionnaire: QuestionnaireViewData) {
        tvToolbarText.text = questionnaire.title
        setDisclaimer(questionnaire.trademarkText)
        setProgress(questionnaire.progress)
        setSubmitButtonText(questionnaire.submission?.buttonText)
        recyclerQuestions.visible()
        progressInitialising.gone()
        toolbar.visible()
        adapter.data = questionnaire
    }

    private fun setDisclaimer(trademarkText: String?) {
        textDisclaimer.text = trademarkText
        // The text is always assigned, but the view is shown only for non-blank text; for example
        // "   " or null hides it.
        trademarkText.takeIf { !it.isNullOrBlank() }?.run {
            textDisclaimer.visible()
        } ?: textDisclaimer.gone()
    }

    private fun setProgress(progress: Double?) {
        // Worked example: 0.004 becomes 0.4, rounds to 0, fails the takeIf and is shown as 1. A
        // null progress hides the bar entirely.
        if (progress != null) {
            progress
                /* Convert to percentage such that 0.96 => 96. */
                .times(100)
                /* The min progress should be 1 so that we can see if the questionnaire has started. */
                .roundToInt()
                .takeIf { it >= 1 }
                .run { progressQuestionnaireProgress.setProgressAnimated(this ?: 1) }
            progressQuestionnaireProgress.visible()
        } else {
            progressQuestionnaireProgress.gone()
        }
    }

    private fun setSubmitButtonText(buttonText: String?) {
        // A null or blank label from the submission config falls back to the common submit text.
        buttonSubmit.text = buttonText.takeIf { !it.isNullOrBlank() }
            ?: getString(R.string.common_action_submit)
    }

    /**
     * A question that is answered and in bounds enables Next. An unanswered one either disables
     * Next, when the Skip button is in use, or lets Next skip it. Non-question steps always enable
     * Next.
     */
    protected fun setNextEnabledWithStep(step: QuestionnaireStepViewData) {
        if (step is QuestionViewData<*>) {
            if (isQuestionAnswered(step)) {
                enableNextButton()
            } else {
                if (shouldUseSkipButton) {
                    disableNextButton()
                } else {
                    useNextButtonAsSkip(step)
                }
            }
        } else {
            enableNextButton()
        }
    }

    private fun isQuestionAnswered(
        question: QuestionViewData<*>
    ): Boolean {
        // Either a saved answer or a draft counts, but the value must also pass the bounds check.
        // For example, a number answer of 250 with upper bound 200 leaves the question unanswered.
        return (question.draft != null || question.answer != null) && isWithinBounds(question)
    }

    /**
     * Each missing bound counts as unlimited, and a null value is replaced by a constant before
     * comparing. Example: value 72.0 with lower 40 and upper 200 gives true.
     */
    private fun isInBounds(
        value: Double?,
        lower: Int?,
        upper: Int?
    ) =
        when {
            /* The case for when bounds are not part of the question config. */
            lower == null && upper == null -> true
            /* The case for when upper is not part of the question config. */
            lower != null && upper == null -> (value ?: Double.MIN_VALUE) >= lower
            /* The case for when lower is not part of the question config. */
            lower == null && upper != null -> (value ?: Double.MAX_VALUE) <= upper
            /* The case for when both upper and lower are part of the question config. */
            lower != null && upper != null ->
                (value ?: Double.MIN_VALUE) >= lower && (value ?: Double.MAX_VALUE) <= upper
            else -> false
        }

    /**
     * The saved answer takes priority over the draft, so a draft out of bounds doesn't matter once
     * an in-range answer exists. Types without bounds always pass.
     */
    private fun isWithinBounds(question: QuestionViewData<*>): Boolean {
        return when (question) {
            is NumberQuestionViewData -> {
                val answer = question.answer ?: question.draft
                isInBounds(answer?.value, question.lowerBound, question.upperBound)
            }
            is RestingHeartRateQuestionViewData -> {
                val answer = question.answer ?: question.draft
                isInBounds(answer?.bpm, question.lowerBound, question.upperBound)
            }
            is RestingBreathingRateQuestionViewData -> {
                val answer = question.answer ?: question.draft
                isInBounds(answer?.value, question.lowerBound, question.upperBound)
            }
            // The age range is only enforced when this value is "shield", so here it never runs.
            is DateOfBirthQuestionViewData -> {
                if ("china" == "shield") {
                    val now = System.currentTimeMillis()
                    val answer = question.answer ?: question.draft
                    val value = answer?.date?.toInstant()?.toEpochMilli() ?: now
                    val diff = now - value
                    diff in EIGHTEEN_YEARS_IN_MILLS..HUNDRED_YEARS_IN_MILLS
                } else {
                    true
                }
            }
            else -> true
        }
    }

    private fun enableNextButton() {
        buttonNext.apply {
            // The listener is set again each time because useNextButtonAsSkip may have replaced it
            // with the skip action.
            setOnClickListener { onNextClicked(it) }
            enable()
        }
    }

    private fun disableNextButton() {
        // Only disables the button and keeps whichever click listener was last set.
        buttonNext.apply {
            disable()
        }
    }

    private fun useNextButtonAsSkip(step: QuestionViewData<*>) {
        // Non-skippable unanswered questions leave Next disabled, so the user must answer to move
        // on.
        if (step.isSkippable) {
            buttonNext.apply {
                setOnClickListener { onSkipClicked(it) }
                enable()
            }
        } else {
            disableNextButton()
        }
    }

    protected fun setRecyclerViewTopPadding(@DimenRes dimenResId: Int) {
        recyclerQuestions.apply {
            // Converts the dimension to pixels, truncating any fraction, and keeps the other
            // paddings, including the bottom padding set for the buttons.
            setPadding(
                paddingLeft,
                resources.getDimension(dimenResId).toInt(),
                paddingRight,
                paddingBottom
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored. The permission request code goes
        // to handlePermissionResult, and every other code goes to the adapter.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_REQUEST_FEATURE_PERMISSION -> handlePermissionResult(data)
                else /*Feature request*/ -> handleFeatureResult(requestCode, data)
            }
        }
    }

    private fun handleFeatureResult(requestCode: Int, data: Intent) {
        // The adapter receives the request code unchanged and matches it to the question that
        // started the feature.
        adapter.handleOnActivityResult(requestCode, data)
    }

    private fun getLastStep(): QuestionnaireStepViewData? {
        // The layout manager's itemCount indexes the adapter's steps. With 5 items this returns
        // steps[4]; with 0 items the index is -1 and getOrNull returns null.
        val currentLastStep: QuestionnaireStepViewData? = with(
            recyclerQuestions.layoutManager as LinearLayoutManager
        ) {
            return@with adapter.data?.steps?.getOrNull(itemCount.minus(1))
        }
        return currentLastStep
    }

    private fun handlePermissionResult(data: Intent) {}

    companion object {
        /**
         * The only request code that onActivityResult does not forward to the adapter.
         */
        private const val REQUEST_CODE_REQUEST_FEATURE_PERMISSION = 10001
        private const val EXTRA_REQUEST_CODE =
            "com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireFragment.EXTRA_REQUEST_CODE"
        private const val EXTRA_FEATURE_INTENT =
            "com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireFragment.EXTRA_FEATURE_INTENT"
        private const val EIGHTEEN_YEARS_IN_MILLS = 568025136000L
        private const val YEAR_IN_MILLS = 31556952000L
        /**
         * Derived as 100 times YEAR_IN_MILLS, giving 3,155,695,200,000 ms, the upper end of the
         * date-of-birth range.
         */
        private const val HUNDRED_YEARS_IN_MILLS = 100L * YEAR_IN_MILLS
    }
}
