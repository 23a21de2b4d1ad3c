/*
 * Wraps the toSpeakingFragment action id in NavDirections that carry no arguments. The private
 * constructor leaves the companion as the only way in.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speakinstructions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class SpeakingInstructionsFragmentDirections private constructor() {
  companion object {
    public fun toSpeakingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toSpeakingFragment)
  }
}
