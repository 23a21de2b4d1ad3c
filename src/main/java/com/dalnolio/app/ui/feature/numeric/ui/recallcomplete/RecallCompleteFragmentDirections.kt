/*
 * Exposes as NavDirections factories the navigation actions that the recall-complete screen can
 * take, and the class is never instantiated.
 */
package com.dalnolio.app.ui.feature.numeric.ui.recallcomplete

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.NumericMemoryNavigationDirections
import com.dalnolio.app.R

class RecallCompleteFragmentDirections private constructor() {
    companion object {
        /**
         * The first three reuse the actions defined on NumericMemoryNavigationDirections; the
         * countdown and retake actions are built here from resource ids and carry no arguments.
         */
        fun actionStartInput(): NavDirections = NumericMemoryNavigationDirections.actionStartInput()

        fun actionStartRecall(): NavDirections = NumericMemoryNavigationDirections.actionStartRecall()

        fun actionShowExitDialog(): NavDirections = NumericMemoryNavigationDirections.actionShowExitDialog()

        fun actionStartCountdown(): NavDirections = ActionOnlyNavDirections(R.id.action_start_countdown)

        fun actionShowRetakeDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_show_retake_dialog)
    }
}
