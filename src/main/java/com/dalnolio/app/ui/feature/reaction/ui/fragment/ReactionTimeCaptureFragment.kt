/*
 * Runs one reaction-time attempt per screen and then lets the user go to the next attempt,
 * restart, exit or submit. The capture layout reports a measured Duration to the view model. When
 * captureResultLiveData emits, the observer hides the capture layout, shows the result layout with
 * this attempt and the running average in seconds, and picks which buttons to show. Earlier
 * attempts travel in the navigation argument: "next" navigates with the earlier attempts plus the
 * current one. Submit converts the accumulated progress into a ReactionCaptureResult and passes it
 * to the hosting Activity, which must implement ReactionCaptureResultListener.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.model.ReactionCaptureProgress
import com.dalnolio.app.ui.feature.reaction.model.converter.ReactionTestProgressToReactionTestResultConverter
import com.dalnolio.app.ui.feature.reaction.ui.listener.ReactionCaptureResultListener
import com.dalnolio.app.ui.feature.reaction.ui.viewmodel.ReactionTimeCaptureViewModel
import com.dalnolio.app.ui.feature.reaction.ui.widget.ReactionCaptureLayout
import com.dalnolio.app.ui.feature.reaction.ui.widget.StepProgressBar
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject
import org.threeten.bp.Duration

/**
 * Fragment for handling taking user input during reaction tests.
 */
class ReactionTimeCaptureFragment : Fragment() {

    private val styler by inject<Styler>()

    /**
     * Holds the progress from earlier attempts; a null captureProgress means this is the first
     * attempt, as handled in getCurrentProgress.
     */
    private val args by navArgs<ReactionTimeCaptureFragmentArgs>()

    private val viewModel by inject<ReactionTimeCaptureViewModel>()

    /**
     * Lazy because requireActivity only works once the fragment is attached; it is first read in
     * onActivityCreated.
     */
    private val onBackPressedDispatcher: OnBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    /**
     * Assigned in onAttach, before any view exists, so button callbacks that reach completeTest
     * find it set.
     */
    private lateinit var reactionCaptureResultListener: ReactionCaptureResultListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.lreaction_fragment_reaction_time_capture, container, false)

    /**
     * Each of these steps looks views up through requireView, so they must run after inflation,
     * not in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseProgressBar()
        setViewListeners()
        updateStyles()
    }

    override fun onAttach(context: Context) {
        // Casting here makes a host that lacks the listener fail on attach instead of later when
        // the user submits.
        super.onAttach(context)
        // Ensure that the containing Activity supports handling complete tests.
        reactionCaptureResultListener = context as? ReactionCaptureResultListener
            ?: throw IllegalArgumentException(
                "Context must implement ReactionTestResultListener"
            )
    }

    /**
     * Both the back callback and the observer use viewLifecycleOwner, so they are removed together
     * with the view and are not registered twice when the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialiseOnBackPressedDispatcher()
        initialiseViewModelObserver()
    }

    private fun updateStyles() {
        requireView().findViewById<AppCompatTextView>(R.id.textReactionTimeAverage).run {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
        requireView().findViewById<AppCompatTextView>(R.id.textReactionTime).run {
            setTextColor(styler.colorStyler.greyTextColor)
            setTypeStyle(styler.typeStyler.display1)
        }
        requireView().findViewById<AppCompatTextView>(R.id.textReactionTimeUnit).run {
            setTextColor(styler.colorStyler.lightTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
        requireView().findViewById<AppCompatTextView>(R.id.textReactionTimeDescription).run {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
    }

    private fun initialiseViewModelObserver() {
        // LiveData delivers its latest value to a new active observer, so a result that already
        // exists is drawn again without a new capture.
        viewModel.captureResultLiveData.observe(viewLifecycleOwner, Observer { reactionTimeCaptureResult ->
            updateResult(reactionTimeCaptureResult)
        })
    }

    private fun initialiseProgressBar() {
        // During capture the bar gets the count of earlier attempts with the in-progress flag set.
        updateProgressBar(captureInProgress = true)
    }

    private fun setViewListeners() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        requireView().findViewById<Button>(R.id.buttonNext)
            .setOnClickListener { onNextTestButtonClicked() }
        requireView().findViewById<Button>(R.id.buttonRestartTests)
            .setOnClickListener { onRestartButtonClicked() }
        requireView().findViewById<Button>(R.id.buttonSubmit)
            .setOnClickListener { onCompleteTestButtonClicked() }

        val captureView = requireView().findViewById<ReactionCaptureLayout>(R.id.layoutReactionCapture)
        // The duration only goes to the view model; views change when captureResultLiveData emits,
        // not directly from this callback.
        captureView.onReactionTimeCapturedListener = ::onReactionCaptureResult
    }

    private fun onReactionCaptureResult(
        afterTestDuration: Duration
    ) {
        viewModel.onResultCaptured(afterTestDuration)
    }

    private fun updateResult(duration: Duration) {
        // The bar is redrawn with the flag cleared because this attempt has now produced a result.
        updateProgressBar(captureInProgress = false)

        val captureLayout =
            requireView().findViewById<ReactionCaptureLayout>(R.id.layoutReactionCapture)
        captureLayout.gone()
        val resultLayout =
            requireView().findViewById<ConstraintLayout>(R.id.layoutContainerTestResult)
        resultLayout.visible()

        setTestResultTexts(duration)
        showActionButtons()
    }

    @Suppress("MagicNumber") // allow this formula and seconds formatting
    private fun setTestResultTexts(newTestDuration: Duration) {
        // Milliseconds become seconds with three decimals, e.g. 347 ms gives 0.347 and "0.347";
        // the format uses the default locale, so the decimal separator can differ.
        val testResultSeconds = newTestDuration.toMillis() / 1000.0
        val formattedTime = "%1$.3f".format(testResultSeconds)
        val titleTextReactionTimeTime =
            requireView().findViewById<AppCompatTextView>(R.id.textReactionTime)
        titleTextReactionTimeTime.text = formattedTime

        // The args progress holds only earlier attempts, so the new duration is added first and
        // the average includes this attempt.
        val averageTime = getCurrentProgress().plus(newTestDuration).average.toMillis() / 1000.0
        val averageFormattedTime = "%1$.3f".format(averageTime)
        val titleTextReactionTimeAverage =
            requireView().findViewById<AppCompatTextView>(R.id.textReactionTimeAverage)
        titleTextReactionTimeAverage.text =
            getString(R.string.flow_reaction_time_result_average, averageFormattedTime)
    }

    @Suppress("MagicNumber") // allow 3 - max reaction tests
    private fun updateProgressBar(captureInProgress: Boolean) {
        // The step count is the number of earlier attempts in args; 3 is the total number of
        // attempts.
        requireView().findViewById<StepProgressBar>(R.id.progressStep).setSteps(
            getCurrentProgress().attempts.size,
            captureInProgress,
            3
        )
    }

    private fun showActionButtons() {
        // Completion is checked on progress that already includes the current attempt, so the last
        // attempt shows submit instead of next.
        val progress = getNewProgress()
        if (progress.isCompleted) {
            showCompletedResultViews()
        } else {
            showInProgressResultViews()
        }
    }

    /**
     * Shows the restart and submit buttons once all attempts are done.
     */
    private fun showCompletedResultViews() {
        requireView().findViewById<Button>(R.id.buttonRestartTests).visible()
        requireView().findViewById<Button>(R.id.buttonNext).gone()
        requireView().findViewById<Button>(R.id.buttonSubmit).visible()
    }

    /**
     * Shows the restart and next buttons while attempts remain.
     */
    private fun showInProgressResultViews() {
        requireView().findViewById<Button>(R.id.buttonRestartTests).visible()
        requireView().findViewById<Button>(R.id.buttonNext).visible()
        requireView().findViewById<Button>(R.id.buttonSubmit).gone()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Closing goes through the exit dialog and reports the click as handled; other item
            // ids return false so they are left to other handling.
            R.id.action_close -> {
                showExitDialog()
                true
            }
            else -> false
        }
    }

    private fun onNextTestButtonClicked() {
        // Navigates to the same destination, passing progress that now includes this attempt.
        proceedToNextTest(getNewProgress())
    }

    private fun onRestartButtonClicked() {
        // Restart is not done here; it goes through a confirmation dialog destination.
        findNavController().navigate(
            ReactionTimeCaptureFragmentDirections.actionShowSafeRestartDialog()
        )
    }

    private fun onCompleteTestButtonClicked() {
        val progress = getNewProgress()
        // The submit button is shown only when this progress is completed, as decided in
        // showActionButtons.
        assert(progress.isCompleted)
        completeTest(ReactionTestProgressToReactionTestResultConverter(progress))
    }

    /**
     * Builds a combined progress without changing the args; it throws if no result is captured
     * yet, but its callers are buttons shown only after a result.
     */
    private fun getNewProgress(): ReactionCaptureProgress {
        val currentTestProgress = getCurrentProgress()
        val currentTestResult = getCurrentTestResult()
        return currentTestProgress.plus(currentTestResult)
    }

    private fun getCurrentProgress(): ReactionCaptureProgress {
        // A missing argument starts a fresh progress, so the first attempt counts zero earlier
        // attempts.
        return args.captureProgress ?: ReactionCaptureProgress.createNewProgress()
    }

    private fun getCurrentTestResult(): Duration {
        // Null means no capture has finished; this throws IllegalArgumentException instead of
        // returning a default duration.
        return viewModel.captureResultLiveData.value
            ?: throw IllegalArgumentException("Required value was null.")
    }

    private fun proceedToNextTest(newTestProgress: ReactionCaptureProgress) {
        findNavController().navigate(
            ReactionTimeCaptureFragmentDirections.actionSetCaptureProgress(
                newTestProgress
            )
        )
    }

    private fun completeTest(testResult: ReactionCaptureResult) {
        // The host Activity receives the final result; this fragment does not navigate after
        // submitting.
        reactionCaptureResultListener.onTestResult(testResult)
    }

    private fun initialiseOnBackPressedDispatcher() {
        // Any back press opens the exit dialog instead of popping this screen, for as long as the
        // view exists.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        // Both the toolbar close item and the back press lead here.
        findNavController().navigate(
            ReactionTimeCaptureFragmentDirections.actionShowSafeExitDialog()
        )
    }
}
