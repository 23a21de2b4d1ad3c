/*
 * Shows a confirmation dialog that, on confirm, sets result code 2 on the hosting activity and
 * finishes that whole activity, not just the dialog. Its title and button labels come from string
 * resources.
 */
package com.dalnolio.app.ui.devices.safetynet

import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class DevicesExitConfirmationDialogFragment : DestructiveConfirmationDialogFragment() {

  override val titleTextResId: Int? get() = R.string.devices_exit_dialog_title

  override fun onConfirmClicked() {
    val activity = requireActivity()
    activity.setResult(2)
    activity.finish()
  }

  override val negativeButtonTextResId: Int get() = R.string.common_action_cancel

  override val positiveButtonTextResId: Int get() = R.string.devices_exit_dialog_action_exit

}
