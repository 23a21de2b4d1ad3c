/*
 * Exposes the exit-dialog and thank-you actions of this screen as NavDirections built from their
 * action IDs. Only the companion factories create them.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class SymptomResultsFragmentDirections private constructor() {
  companion object {
    public fun actionShowExitDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_exit_dialog)

    public fun actionToThankYouActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_thank_you_activity)
  }
}
