/*
 * Confirmation dialog that, when the user agrees to exit and lose progress, tells the hosting
 * activity the test was cancelled. The listener is resolved in onAttach, so a confirm click
 * depends on the dialog having been attached first.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.ui.listener.ReactionCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class ExitConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

	private lateinit var listener: ReactionCaptureResultListener

	@StringRes override val positiveButtonTextResId: Int = R.string.common_alert_exit_and_lose_progress_action

	@StringRes override val negativeButtonTextResId: Int = R.string.common_action_cancel

	override fun onConfirmClicked() {
		listener.onTestCancelled()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// A host that does not implement the listener fails at attach time, not later when the
		// user confirms.
		listener = context as? ReactionCaptureResultListener
			?: throw IllegalArgumentException("Context must implement ReactionTestResultListener")
	}
}
