/*
 * Wraps the action from the question screen to the safety-net dialog as NavDirections with no
 * arguments.
 */
package com.dalnolio.app.dailycheckin.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class DailyCheckInQuestionFragmentDirections private constructor() {
  companion object {
    fun questionFragmentToSafetyNet(): NavDirections =
        ActionOnlyNavDirections(R.id.questionFragmentToSafetyNet)
  }
}
