/*
 * Shows the measured resting heart rate and lets the user accept it or ask to retake. The Bpm
 * arrives as a navigation argument and is formatted into the result text. On submit it is wrapped
 * in a RestingHeartRateCaptureResult and handed to the host listener, while retake only opens a
 * dialog through navigation. The listener comes from onAttach and the Styler from Koin, and both
 * are first read once the view exists.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateCaptureResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class RestingHeartRateCaptureResultFragment : Fragment() {

    private lateinit var listener: RestingHeartRateCaptureResultListener

    /**
     * Resolved lazily from Koin on first access, which here happens in onViewCreated.
     */
    private val styler: Styler by inject()

    /**
     * Parsed lazily from the fragment arguments through
     * RestingHeartRateCaptureResultFragmentArgs.fromBundle, so a missing or null bpm fails on
     * first read, inside initialiseText.
     */
    private val args: RestingHeartRateCaptureResultFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.libhr_fragment_resting_heart_rate_capture_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialiseText()
        initialiseButtonClickedListeners()
        // textBpm is looked up again here only for colour and type style; its value was already
        // set in initialiseText.
        requireView().findViewById<AppCompatTextView>(R.id.textBpm).apply {
            setTextColor(styler.colorStyler.greyTextColor)
            setTypeStyle(styler.typeStyler.display1)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attach happens before view creation, so the listener is ready by the time initialiseText
        // calls it.
        listener = context as? RestingHeartRateCaptureResultListener
            ?: throw IllegalArgumentException("Context must implement RestingHeartRateCaptureResultListener")
    }

    private fun initialiseText() {
        listener.setProgressVisible(true)
        listener.setCompletionProgress(100)

        requireView().findViewById<AppCompatTextView>(R.id.textMeasurementInstruction).text =
            getString(R.string.libhr_resting_heart_rate_measure_result_instruction)

        // The inner bpm field of the Bpm argument is substituted into the libhr_value_bpm format
        // string.
        requireView().findViewById<AppCompatTextView>(R.id.textBpm).text = getString(R.string.libhr_value_bpm, args.bpm.bpm)
    }

    private fun initialiseButtonClickedListeners() {
        requireView().findViewById<Button>(R.id.buttonRetake).setOnClickListener {
            showRetakeDialog()
        }
        requireView().findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            confirmResult()
        }
    }

    private fun showRetakeDialog() {
        val action = RestingHeartRateCaptureResultFragmentDirections.actionShowRetakeDialog()
        findNavController().navigate(action)
    }

    private fun confirmResult() {
        // Submitting does not navigate; what follows is left to the host's onCaptureResult.
        val result = RestingHeartRateCaptureResult(bpm = args.bpm.bpm)
        listener.onCaptureResult(result)
    }

}
