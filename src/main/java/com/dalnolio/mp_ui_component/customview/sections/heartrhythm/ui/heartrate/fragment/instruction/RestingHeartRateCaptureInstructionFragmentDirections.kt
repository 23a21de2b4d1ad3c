/*
 * Lists the navigation actions for the instruction screen. Starting the capture uses the same
 * action id the instruction fragment navigates with, and the exit dialog reuses the shared
 * graph-level action.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R

class RestingHeartRateCaptureInstructionFragmentDirections private constructor() {
    companion object {
        fun startRestingHeartRateCapture(): NavDirections =
            ActionOnlyNavDirections(R.id.start_resting_heart_rate_capture)

        fun actionShowExitDialog(): NavDirections =
            LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()
    }
}
