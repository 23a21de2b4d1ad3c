/*
 * Supplies the single argument-free navigation action out of the exit dialog, for the exit action
 * id.
 */
package com.dalnolio.app.alivecore.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class AliveCoreExitDialogFragmentDirections private constructor() {
  companion object {
    fun actionExit(): NavDirections = ActionOnlyNavDirections(R.id.action_exit)
  }
}
