/*
 * Shows the outcome of one numeric recall attempt in one of two states, chosen by what
 * RecallCompleteViewModel emits: a completed state with Done and Retake buttons and optional
 * counts of remembered and forgotten digits, or a next-step state with a tinted check icon and a
 * Next button. The host context must implement NumericMemoryCaptureResultListener. The final
 * successful-digit count goes to it once the view model emits a submission after Done is pressed.
 * Styling happens in onViewCreated. Click listeners, view model setup and observers are then wired
 * in onActivityCreated, in that order.
 */
package com.dalnolio.app.ui.feature.numeric.ui.recallcomplete

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated
import com.dalnolio.app.ui.feature.numeric.ui.listener.NumericMemoryCaptureResultListener
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import com.dalnolio.ext.gone
import com.dalnolio.ext.setTintCompat
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

internal class RecallCompleteFragment : Fragment() {

    private val args: RecallCompleteFragmentArgs by navArgs()

    /**
     * Read lazily from the navigation arguments on first use, in initialiseViewModel, and passed
     * to the view model's initialise together with the current digits.
     */
    private val isRecallComplete by lazy { args.isRecallComplete }

    private val styler: Styler by inject()

    private val recallNumberViewModel: RecallNumberViewModel by inject()
    private val recallCompleteViewModel: RecallCompleteViewModel by inject()

    private lateinit var listener: NumericMemoryCaptureResultListener

    /**
     * mutate() gives this fragment its own drawable state, so the blueberry tint does not spread
     * to other users of the same resource. It is lazy because requireContext() only works once the
     * fragment is attached. It is null if the drawable cannot be loaded.
     */
    private val checkIcon: Drawable? by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.lnummem_check_circle)?.mutate()?.apply {
            setTintCompat(CommonColorStyler.blueberry)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time rather than later in returnResults, which relies on this lateinit
        // field being set.
        listener = context as? NumericMemoryCaptureResultListener
            ?: throw IllegalArgumentException("Context must implement NumericMemoryCaptureResultListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.lnummem_fragment_recall_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon is set once here. Whether the circle is shown is decided later by the state
        // handlers.
        requireView().findViewById<View>(R.id.viewCheckCircle)
            .background = checkIcon

        requireView().findViewById<TextView>(R.id.textCompleteTitle).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle2)
        }

        requireView().findViewById<TextView>(R.id.textForgottenDigitsValue).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }

        requireView().findViewById<TextView>(R.id.textDigitsValue).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are registered after initialise. LiveData then hands over the latest state
        // once the view lifecycle is active, so the first result is not lost.
        initialiseClickListener()
        initialiseViewModel()
        initialiseViewModelObservers()
    }

    private fun initialiseViewModel() {
        recallCompleteViewModel.initialise(isRecallComplete, getCurrentDigits())
    }

    private fun initialiseViewModelObservers() {
        recallCompleteViewModel.recallStateLiveData.observe(viewLifecycleOwner) {
            handleCompleteStateResult(it)
        }

        recallCompleteViewModel.recallSubmissionLiveData.observe(viewLifecycleOwner) {
            handleSubmissionResult(it)
        }
    }

    private fun getCurrentDigits(): NumberGenerated {
        // Throws IllegalArgumentException if no number has been generated yet. This screen must
        // only be reached after RecallNumberViewModel holds the current digits.
        return requireNotNull(recallNumberViewModel.nDigitsNumberLiveData.value)
    }

    private fun handleCompleteStateResult(result: RecallCompleteViewModel.RecallStateResult) {
        when (result) {
            is RecallCompleteViewModel.RecallStateResult.RecallCompleted -> {
                initialiseViewForCompleted(
                    successfulDigits = result.successfulDigits,
                    forgottenDigitsValue = result.forgottenNumber
                )
            }
            is RecallCompleteViewModel.RecallStateResult.RecallNextStep -> {
                initialiseViewForNextStep(result.numDigits)
            }
        }
    }

    /**
     * Both values are nullable. The remembered and forgotten sections are only filled and shown
     * when their value is non-null.
     */
    private fun initialiseViewForCompleted(successfulDigits: Int?, forgottenDigitsValue: String?) {
        requireView().findViewById<View>(R.id.viewCheckCircle)
            .gone()

        requireView().findViewById<View>(R.id.viewComplete)
            .visible()

        requireView().findViewById<TextView>(R.id.textCompleteTitle)
            .text = getString(R.string.flow_numeric_memory_result_completed)

        requireView().findViewById<Button>(R.id.buttonDone)
            .visible()

        requireView().findViewById<Button>(R.id.buttonRetakeTests)
            .visible()

        setSuccessfullyDigits(successfulDigits)
        showForgottenDigits(forgottenDigitsValue)
    }

    private fun showForgottenDigits(forgottenDigitsValue: String?) {
        // When the value is null, nothing is touched, so groupForgotten keeps whatever visibility
        // it already has.
        forgottenDigitsValue?.let {
            requireView().findViewById<TextView>(R.id.textForgottenDigitsValue).apply {
                text = getString(R.string.flow_numeric_memory_result_didnt_remember, forgottenDigitsValue)
            }
            requireView().findViewById<Group>(R.id.groupForgotten).visible()
        }
    }

    /**
     * Only the Next button is shown here. The Done and Retake buttons are left as they are.
     */
    private fun initialiseViewForNextStep(numDigits: Int) {
        requireView().findViewById<View>(R.id.viewCheckCircle)
            .visible()

        requireView().findViewById<View>(R.id.viewComplete)
            .gone()

        requireView().findViewById<TextView>(R.id.textCompleteTitle)
            .text = getString(R.string.flow_numeric_memory_result_correct)

        requireView().findViewById<Button>(R.id.buttonNextDigits)
            .visible()

        setSuccessfullyDigits(numDigits)
    }

    private fun setSuccessfullyDigits(numDigits: Int?) {
        // For example, numDigits = 7 formats the "did remember" string with 7 and reveals
        // textGroupDigits. A null value leaves both unchanged.
        numDigits?.let { digits ->
            requireView().findViewById<TextView>(R.id.textDigitsValue).apply {
                text = getString(R.string.flow_numeric_memory_result_did_remember, numDigits)
            }
            requireView().findViewById<Group>(R.id.textGroupDigits).visible()
        }
    }

    /**
     * This is the end of the Done path. onSubmit on the view model leads to a SubmissionValue
     * here, and its count is passed to the host listener.
     */
    private fun handleSubmissionResult(result: RecallCompleteViewModel.RecallSubmissionResult) {
        when (result) {
            is RecallCompleteViewModel.RecallSubmissionResult.SubmissionValue -> {
                returnResults(result.successfulDigits)
            }
        }
    }

    private fun initialiseClickListener() {
        // Retake only opens the confirmation dialog destination. No recall state is changed at
        // this point.
        requireView().findViewById<Button>(R.id.buttonRetakeTests).setOnClickListener {
            showRetakeConfirmationDialog()
        }
        requireView().findViewById<Button>(R.id.buttonDone).setOnClickListener {
            recallCompleteViewModel.onSubmit()
        }
        requireView().findViewById<Button>(R.id.buttonNextDigits).setOnClickListener {
            navigateToNextTest()
        }
    }

    private fun showRetakeConfirmationDialog() {
        findNavController().navigate(RecallCompleteFragmentDirections.actionShowRetakeDialog())
    }

    private fun navigateToNextTest() {
        // Runs before navigation, so the recall view model has already been told the current
        // recall is done when the countdown destination opens.
        recallNumberViewModel.completeCurrentRecall()
        navigateToCountdown()
    }

    private fun navigateToCountdown() {
        findNavController().navigate(RecallCompleteFragmentDirections.actionStartCountdown())
    }

    private fun returnResults(successfulDigits: Int) {
        // Uses the listener captured in onAttach, which is the host context itself.
        listener.onCaptureResult(successfulDigits)
    }
}
