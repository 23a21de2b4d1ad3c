/*
 * Navigation directions for the confirmation-to-resend-code action, carrying a single Int argument
 * named "type" that defaults to 0.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConfirmationFragmentDirections private constructor() {
  private data class ActionConfirmationFragmentToResendCodeFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_confirmation_fragment_to_resend_code_fragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The "type" key must match the argument name the destination reads.
      result.putInt("type", this.type)
      return result
    }
  }

  companion object {
    fun actionConfirmationFragmentToResendCodeFragment(type: Int = 0): NavDirections =
        ActionConfirmationFragmentToResendCodeFragment(type)
  }
}
