/*
 * Builds argument-free NavDirections for the training screen's four actions: toTraining,
 * toGuidance, toQuiz and toTrainingStart. Each wraps the action id of the same name. The private
 * constructor leaves only the companion factories usable.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingFragmentDirections private constructor() {
    companion object {
        fun toTraining(): NavDirections = ActionOnlyNavDirections(R.id.toTraining)

        fun toGuidance(): NavDirections = ActionOnlyNavDirections(R.id.toGuidance)

        fun toQuiz(): NavDirections = ActionOnlyNavDirections(R.id.toQuiz)

        fun toTrainingStart(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingStart)
    }
}
