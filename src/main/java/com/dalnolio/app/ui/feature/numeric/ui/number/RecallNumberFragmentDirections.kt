/*
 * Companion functions return NavDirections by forwarding each call to the same-named
 * NumericMemoryNavigationDirections function, and the private constructor leaves the companion as
 * the only entry point.
 */
package com.dalnolio.app.ui.feature.numeric.ui.number

import androidx.navigation.NavDirections
import com.dalnolio.app.NumericMemoryNavigationDirections

/** Navigation directions available from [RecallNumberFragment], delegating to
 * [NumericMemoryNavigationDirections].
 */
class RecallNumberFragmentDirections private constructor() {
    companion object {
        fun actionStartRecall(): NavDirections =
            NumericMemoryNavigationDirections.actionStartRecall()

        /**
         * RecallNumberFragment calls this when the timer reaches CountdownFinished.
         */
        fun actionStartInput(): NavDirections =
            NumericMemoryNavigationDirections.actionStartInput()

        fun actionShowExitDialog(): NavDirections =
            NumericMemoryNavigationDirections.actionShowExitDialog()
    }
}
