/*
 * Argument-free NavDirections for AddSymptomsFragment, each wrapping one nav graph action id:
 * opening the exit dialog, moving to severity rating, or asking to submit no symptoms.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class AddSymptomsFragmentDirections private constructor() {
  companion object {
    fun actionShowExitDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_show_exit_dialog)

    fun actionToSymptomSeverityFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_symptom_severity_fragment)

    fun actionSubmitNoSymptoms(): NavDirections = ActionOnlyNavDirections(R.id.action_submit_no_symptoms)
  }
}
