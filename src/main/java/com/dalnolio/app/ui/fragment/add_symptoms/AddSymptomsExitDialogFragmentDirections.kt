/*
 * Argument-free NavDirections for this dialog, wrapping the nav graph's exit action id for
 * NavController.navigate.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class AddSymptomsExitDialogFragmentDirections private constructor() {
  companion object {
    fun actionExit(): NavDirections = ActionOnlyNavDirections(R.id.action_exit)
  }
}
