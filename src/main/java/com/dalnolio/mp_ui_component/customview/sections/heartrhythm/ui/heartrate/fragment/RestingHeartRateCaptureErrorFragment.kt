/*
 * Shows the error screen of the resting heart rate capture flow. It inflates the error layout,
 * styles the title and description from the shared styler, and reports a full progress bar to the
 * host. A retry tap navigates back through the restart-capture action. The host is reached only
 * through the listener set in onAttach, so that callback must run before onViewCreated uses it.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.findNavController
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class RestingHeartRateCaptureErrorFragment : BaseFragment() {

    /**
     * Set in onAttach from the host context; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: RestingHeartRateCaptureResultListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.libhr_fragment_resting_heart_rate_capture_error, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalArgumentException at once when the host does not implement the listener,
        // so the failure does not wait for the first progress call.
        listener = context as? RestingHeartRateCaptureResultListener ?: throw IllegalArgumentException("Context must implement RestingHeartRateCaptureResultListener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps call requireView, which only works once onCreateView has returned the
        // inflated layout, so they run here rather than in onCreateView.
        updateStyle()
        initialiseOnClickListener()
    }

    private fun initialiseOnClickListener() {
        // Besides wiring the click handler, this reports a visible, completed progress bar (100)
        // to the host each time the view is created.
        listener.setProgressVisible(true)
        listener.setCompletionProgress(100)

        requireView().findViewById<Button>(R.id.buttonRetry).setOnClickListener {
            retryCapture()
        }
    }

    private fun retryCapture() {
        navigateToCaptureScreen()
    }

    private fun navigateToCaptureScreen() {
        // Uses the action-only direction, so no arguments travel with the restart.
        val action = RestingHeartRateCaptureErrorFragmentDirections.actionRestartCapture()
        findNavController().navigate(action)
    }

    private fun updateStyle() {
        requireView().findViewById<AppCompatTextView>(R.id.textErrorTitle).setTextColor(styler.colorStyler.greyTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.textErrorTitle).setTypeStyle(styler.typeStyler.title)
        requireView().findViewById<AppCompatTextView>(R.id.textErrorDescription).setTextColor(
            styler.colorStyler.darkTextColor
        )
        requireView().findViewById<AppCompatTextView>(R.id.textErrorDescription).setTypeStyle(styler.typeStyler.body)
    }

}
