/*
 * Builds the argument-free navigation action from the speaking-done screen to the reading screen,
 * holding only its action id.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speakingdone

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class SpeakingDoneFragmentDirections private constructor() {
  companion object {
    fun toReadingFragment(): NavDirections = ActionOnlyNavDirections(R.id.toReadingFragment)
  }
}
