/*
 * Supplies the argument-free navigation action from verification to name entry; the private
 * constructor leaves the companion factory as the only use.
 */
package com.dalnolio.app.onboarding.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class VerificationFragmentDirections private constructor() {
  companion object {
    fun actionVerificationFragmentToEnterNameFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_verification_fragment_to_enter_name_fragment)
  }
}
