/*
 * Wraps each action id reachable from the resume screen in a NavDirections with no arguments. The
 * private constructor leaves only the companion factories.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingResumeFragmentDirections private constructor() {
  companion object {
    fun toTraining(): NavDirections = ActionOnlyNavDirections(R.id.toTraining)

    fun toGuidance(): NavDirections = ActionOnlyNavDirections(R.id.toGuidance)

    fun toQuiz(): NavDirections = ActionOnlyNavDirections(R.id.toQuiz)

    fun toTrainingStart(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingStart)

    fun toTrainingDone(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingDone)
  }
}
