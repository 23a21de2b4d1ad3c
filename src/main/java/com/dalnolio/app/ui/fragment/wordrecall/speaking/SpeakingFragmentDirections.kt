/*
 * Builds argument-free navigation actions from the speaking screen to its instructions screen, its
 * done screen and the thank-you activity, each holding only its action id.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speaking

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class SpeakingFragmentDirections private constructor() {
  companion object {
    fun toSpeakingInstructionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toSpeakingInstructionsFragment)

    fun toSpeakingDoneFragment(): NavDirections = ActionOnlyNavDirections(R.id.toSpeakingDoneFragment)

    fun toThankYouActivity(): NavDirections = ActionOnlyNavDirections(R.id.toThankYouActivity)
  }
}
