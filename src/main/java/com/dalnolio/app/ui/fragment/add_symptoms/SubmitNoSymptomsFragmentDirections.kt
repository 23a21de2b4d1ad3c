/*
 * Wraps the thank-you action ID as NavDirections. The private constructor leaves the companion
 * factory as the only way to build it.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class SubmitNoSymptomsFragmentDirections private constructor() {
  companion object {
    public fun actionToThankYouActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_thank_you_activity)
  }
}
