/*
 * Lists the navigation actions available from the retake dialog. The retake action is built
 * directly from its action id and carries no arguments. The other three are the shared numeric
 * memory actions, delegated to NumericMemoryNavigationDirections.
 */
package com.dalnolio.app.ui.feature.numeric.ui.dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.NumericMemoryNavigationDirections
import com.dalnolio.app.R

class NumericMemoryRetakeConfirmationDialogDirections private constructor() {
  companion object {
    fun actionRetakeCapture(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_retake_capture)

    fun actionStartRecall(): NavDirections = NumericMemoryNavigationDirections.actionStartRecall()

    fun actionStartInput(): NavDirections = NumericMemoryNavigationDirections.actionStartInput()

    fun actionShowExitDialog(): NavDirections =
        NumericMemoryNavigationDirections.actionShowExitDialog()
  }
}
