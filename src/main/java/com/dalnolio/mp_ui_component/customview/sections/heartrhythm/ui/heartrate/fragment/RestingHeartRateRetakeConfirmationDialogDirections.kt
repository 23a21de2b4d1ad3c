/*
 * Provides the navigation actions available from the retake dialog. Retaking the capture is built
 * directly from its action id, and the exit action comes from the shared graph-level directions.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R

class RestingHeartRateRetakeConfirmationDialogDirections private constructor() {
    companion object {
        fun actionRetakeCapture(): NavDirections =
            ActionOnlyNavDirections(R.id.action_retake_capture)

        fun actionShowExitDialog(): NavDirections =
            LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()
    }
}
