/*
 * Restart confirmation dialog that only supplies its button labels, agree for the positive action
 * and cancel for the negative, to the shared destructive confirmation dialog base.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.dialog

import androidx.annotation.StringRes
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class RestartConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

	@StringRes override val positiveButtonTextResId: Int = R.string.common_action_agree

	@StringRes override val negativeButtonTextResId: Int = R.string.common_action_cancel

	override fun onConfirmClicked() {
	}
}
