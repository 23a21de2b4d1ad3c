/*
 * Builds argument-free NavDirections for the guidance screen's toQuiz and toTrainingDone actions.
 * The holder class cannot be instantiated.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingGuidanceFragmentDirections private constructor() {
    companion object {
        fun toQuiz(): NavDirections = ActionOnlyNavDirections(R.id.toQuiz)

        fun toTrainingDone(): NavDirections = ActionOnlyNavDirections(R.id.toTrainingDone)
    }
}
