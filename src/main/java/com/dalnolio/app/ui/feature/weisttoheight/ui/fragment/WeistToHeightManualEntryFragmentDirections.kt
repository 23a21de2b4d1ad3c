/*
 * Holds the single argument-free navigation action from manual entry to the result screen, reached
 * through the companion.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class WeistToHeightManualEntryFragmentDirections private constructor() {
  companion object {
    fun actionManualEntryFragmentToResultFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_manualEntryFragment_to_resultFragment)
  }
}
