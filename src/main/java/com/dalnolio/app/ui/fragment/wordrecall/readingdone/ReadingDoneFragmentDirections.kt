/*
 * Builds the navigation action that leads from the reading done screen to the speaking
 * instructions screen, carrying no arguments.
 */
package com.dalnolio.app.ui.fragment.wordrecall.readingdone

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

internal class ReadingDoneFragmentDirections private constructor() {
    companion object {
        fun toSpeakingInstructionsFragment(): NavDirections = ActionOnlyNavDirections(
            R.id.toSpeakingInstructionsFragment
        )
    }
}
