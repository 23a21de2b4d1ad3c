/*
 * Builds the argument-free NavDirections for the training-done screen's toGuidance action. The
 * holder class cannot be instantiated.
 */
package com.dalnolio.app.ui.fragment.training

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class TrainingDoneFragmentDirections private constructor() {
    companion object {
        fun toGuidance(): NavDirections = ActionOnlyNavDirections(R.id.toGuidance)
    }
}
