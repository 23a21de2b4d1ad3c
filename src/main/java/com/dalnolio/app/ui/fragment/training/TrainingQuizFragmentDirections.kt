/*
 * Builds argument-free NavDirections for the quiz screen's three actions: toTraining, toGuidance
 * and toTrainingStart. Each wraps the action id of the same name. The class cannot be
 * instantiated.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingQuizFragmentDirections private constructor() {
    companion object {
        fun toTraining(): NavDirections = ActionOnlyNavDirections(R.id.toTraining)

        fun toGuidance(): NavDirections = ActionOnlyNavDirections(R.id.toGuidance)

        fun toTrainingStart(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingStart)
    }
}
