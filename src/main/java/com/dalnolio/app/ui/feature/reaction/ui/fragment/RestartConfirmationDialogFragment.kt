/*
 * Supplies the agree and cancel labels to the base confirmation dialog and handles only
 * confirming, which navigates along the restart action with no progress argument, so the default
 * null is sent.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class RestartConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

  override val positiveButtonTextResId = R.string.common_action_agree

  override val negativeButtonTextResId = R.string.common_action_cancel

  override fun onConfirmClicked() {
    findNavController().navigate(
      RestartConfirmationDialogFragmentDirections.actionRestartCapture()
    )
  }
}
