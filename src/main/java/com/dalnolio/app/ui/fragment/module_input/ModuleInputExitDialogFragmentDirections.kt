/*
 * Builds the argument-free NavDirections for the exit dialog's action_exit action. The private
 * constructor leaves only the factory usable.
 */
package com.dalnolio.app.ui.fragment.module_input

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ModuleInputExitDialogFragmentDirections private constructor() {
    companion object {
        fun actionExit(): NavDirections = ActionOnlyNavDirections(R.id.action_exit)
    }
}
