/*
 * Builds the two navigation actions the error screen can trigger, and the private constructor
 * leaves only the companion factories. The exit dialog action is taken from the shared capture
 * graph's directions, while the restart action carries no arguments.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R

class RestingHeartRateCaptureErrorFragmentDirections private constructor() {
    companion object {
        fun actionShowExitDialog(): NavDirections = LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()

        fun actionRestartCapture(): NavDirections = ActionOnlyNavDirections(R.id.action_restart_capture)
    }
}
