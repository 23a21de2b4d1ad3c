/*
 * Asks the user to confirm leaving the reaction test and losing their progress. On confirm it
 * tells the host listener to cancel, which in ReactionTimeCaptureActivity ends the activity with
 * RESULT_CANCELED.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.ui.listener.ReactionCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class ExitConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {
    override val positiveButtonTextResId: Int = R.string.common_alert_exit_and_lose_progress_action
    override val negativeButtonTextResId: Int = R.string.common_action_cancel

    private lateinit var listener: ReactionCaptureResultListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is resolved here so that the listener is set before any confirm click can reach
        // it, and attaching to a host that does not implement the listener throws.
        listener = when (context) {
            is ReactionCaptureResultListener -> context
            else -> throw IllegalArgumentException("Context must implement ReactionTestResultListener")
        }
    }

    override fun onConfirmClicked() {
        listener.onTestCancelled()
    }
}
