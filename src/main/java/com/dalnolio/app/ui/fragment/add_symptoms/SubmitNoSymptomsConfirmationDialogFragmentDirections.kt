package com.dalnolio.app.ui.fragment.add_symptoms

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class SubmitNoSymptomsConfirmationDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Argument-free action, defined in the nav graph, to the screen that submits no symptoms.
     */
    fun actionToSymptomResultsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_symptom_results_fragment)
  }
}
