/*
 * Builds argument-free NavDirections for module input: one wraps the action that opens the exit
 * confirmation dialog, the other the action to the thank-you activity. The holder class cannot be
 * instantiated.
 */
package com.dalnolio.app.ui.fragment.module_input

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ModuleInputFragmentDirections private constructor() {
    companion object {
        fun actionShowExitDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_show_exit_dialog)

        fun actionToThankYouActivity(): NavDirections = ActionOnlyNavDirections(R.id.action_to_thank_you_activity)
    }
}
