/*
 * Offers this dialog the three navigation actions of the numeric memory flow, each delegating to
 * NumericMemoryNavigationDirections. The private constructor leaves only the companion functions
 * usable.
 */
package com.dalnolio.app.ui.feature.numeric.ui.dialog

import androidx.navigation.NavDirections

import com.dalnolio.app.NumericMemoryNavigationDirections

class NumericMemoryExitConfirmationDialogDirections private constructor() {
  companion object {
    fun actionStartRecall(): NavDirections = NumericMemoryNavigationDirections.actionStartRecall()

    fun actionStartInput(): NavDirections = NumericMemoryNavigationDirections.actionStartInput()

    fun actionShowExitDialog(): NavDirections =
        NumericMemoryNavigationDirections.actionShowExitDialog()
  }
}
