/*
 * Confirmation dialog shown before leaving the resting heart rate capture. Confirming reports the
 * cancellation to the host activity through its listener, and cancelling runs an empty handler.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.content.Context
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class RestingHeartRateExitConfirmationDialog : DestructiveConfirmationDialogFragment() {
    override val titleTextResId: Int? = R.string.libhr_exit_confirmation_dialog_title
    override val negativeButtonTextResId: Int = R.string.common_action_cancel
    override val positiveButtonTextResId: Int = R.string.common_action_exit

    private lateinit var listener: RestingHeartRateCaptureResultListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the result listener. Any other context throws here at
        // attach time, so a misconfigured host fails before a button can be pressed.
        listener = context as? RestingHeartRateCaptureResultListener
            ?: throw IllegalArgumentException(
                "Context must implement RestingHeartRateCaptureResultListener"
            )
    }

    override fun onConfirmClicked() {
        listener.onCaptureCancelled()
    }

    override fun onCancelClicked() {
    }
}
