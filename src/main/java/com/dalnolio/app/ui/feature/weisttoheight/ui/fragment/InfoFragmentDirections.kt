/*
 * Navigation actions leaving the info screen, each wrapping a nav graph action id with no
 * arguments. The private constructor means they are reached only through the companion functions.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class InfoFragmentDirections private constructor() {
  companion object {
    fun actionInfoFragmentToWeightAndHeightFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_infoFragment_to_weightAndHeightFragment)

    fun actionInfoFragmentToManualEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_infoFragment_to_manualEntryFragment)
  }
}
