/*
 * Supplies the action from the reading screen to the reading-done screen through a companion
 * factory; the private constructor prevents instances.
 */
package com.dalnolio.app.ui.fragment.wordrecall.reading

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ReadingFragmentDirections private constructor() {
    companion object {
        fun toReadingDoneFragment(): NavDirections = ActionOnlyNavDirections(R.id.toReadingDoneFragment)
    }
}
