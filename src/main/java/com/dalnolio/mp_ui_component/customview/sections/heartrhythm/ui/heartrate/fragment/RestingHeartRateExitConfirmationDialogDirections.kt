/*
 * Gives the exit confirmation dialog its exit action by delegating to the shared graph-level
 * directions instead of defining its own action id.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections

class RestingHeartRateExitConfirmationDialogDirections private constructor() {
    companion object {
        fun actionShowExitDialog(): NavDirections =
            LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()
    }
}
