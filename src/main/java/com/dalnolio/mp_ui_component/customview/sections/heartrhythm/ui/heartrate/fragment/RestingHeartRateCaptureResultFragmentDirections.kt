/*
 * Supplies the navigation actions for the capture result screen. The retake dialog is built from
 * its own action id, and the exit dialog reuses the shared graph-level action.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R

class RestingHeartRateCaptureResultFragmentDirections private constructor() {
    companion object {
        fun actionShowRetakeDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_show_retake_dialog)

        fun actionShowExitDialog(): NavDirections =
            LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()
    }
}
