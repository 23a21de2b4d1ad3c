/*
 * Exposes the start screen's two actions, to training and back to the start, as NavDirections
 * without arguments. The private constructor prevents instances.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingStartFragmentDirections private constructor() {
  companion object {
    fun toTraining(): NavDirections = ActionOnlyNavDirections(R.id.toTraining)

    fun toTrainingStart(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingStart)
  }
}
