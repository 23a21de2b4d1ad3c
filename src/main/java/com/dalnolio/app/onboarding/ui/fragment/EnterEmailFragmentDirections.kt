/*
 * Builds the navigation directions for the action that leads from the email screen to the
 * confirmation screen; the action takes no arguments.
 */
package com.dalnolio.app.onboarding.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class EnterEmailFragmentDirections private constructor() {
  companion object {
    fun actionEnterEmailFragmentToConfirmationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enter_email_fragment_to_confirmation_fragment)
  }
}
