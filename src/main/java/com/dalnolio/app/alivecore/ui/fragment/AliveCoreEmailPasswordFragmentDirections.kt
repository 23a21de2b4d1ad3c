/*
 * Supplies the argument-free navigation actions out of the email and password step: one opens the
 * exit dialog, the other moves to the success screen.
 */
package com.dalnolio.app.alivecore.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class AliveCoreEmailPasswordFragmentDirections private constructor() {
  companion object {
    fun actionShowExitDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_exit_dialog)

    fun aliveCoreEmailPasswordFragmentToAliveCoreSuccessScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.alive_core_email_password_fragment_to_alive_core_success_screen)
  }
}
