/*
 * Exposes the numeric memory flow's three shared navigation actions for the get-ready screen, each
 * delegating to NumericMemoryNavigationDirections. The fragment uses only actionStartRecall.
 */
package com.dalnolio.app.ui.feature.numeric.ui.getready

import androidx.navigation.NavDirections

import com.dalnolio.app.NumericMemoryNavigationDirections

class RecallGetReadyFragmentDirections private constructor() {
  companion object {
    fun actionStartRecall(): NavDirections = NumericMemoryNavigationDirections.actionStartRecall()

    fun actionStartInput(): NavDirections = NumericMemoryNavigationDirections.actionStartInput()

    fun actionShowExitDialog(): NavDirections =
        NumericMemoryNavigationDirections.actionShowExitDialog()
  }
}
