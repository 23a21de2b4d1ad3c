/*
 * Provides the navigation action for leaving the instruction screen as argument-free NavDirections
 * wrapping the toReadingFragment action id, reachable only through the companion.
 */
package com.dalnolio.app.ui.fragment.wordrecall.instruction

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class WordRecallInstructionFragmentDirections private constructor() {
    companion object {
        fun toReadingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.toReadingFragment)
    }
}
