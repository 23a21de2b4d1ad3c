/*
 * Wraps the action from the welcome screen to the question screen as NavDirections with no
 * arguments.
 */
package com.dalnolio.app.dailycheckin.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class DailyCheckInWelcomeFragmentDirections private constructor() {
  companion object {
    fun welcomeFragmentToQuestionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.welcomeFragmentToQuestionFragment)
  }
}
