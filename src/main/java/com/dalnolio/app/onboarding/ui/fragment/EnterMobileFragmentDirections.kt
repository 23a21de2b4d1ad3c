/*
 * Supplies NavDirections for the two navigation actions out of the mobile-entry screen, each
 * carrying only an action id and no arguments.
 */
package com.dalnolio.app.onboarding.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class EnterMobileFragmentDirections private constructor() {
  companion object {
    fun actionEnterMobileFragmentToEnterEmailFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_enter_mobile_fragment_to_enter_email_fragment)

    fun actionEnterMobileFragmentToConfirmationFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_enter_mobile_fragment_to_confirmation_fragment)
  }
}
