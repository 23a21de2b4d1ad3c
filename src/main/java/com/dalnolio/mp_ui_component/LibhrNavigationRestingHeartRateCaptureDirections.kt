/*
 * Supplies navigation directions for the exit dialog action, which carries no arguments.
 */
package com.dalnolio.mp_ui_component

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LibhrNavigationRestingHeartRateCaptureDirections private constructor() {
  companion object {
    fun actionShowExitDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_show_exit_dialog)
  }
}
