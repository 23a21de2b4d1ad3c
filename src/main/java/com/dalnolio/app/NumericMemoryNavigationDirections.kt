/*
 * Supplies argument-free navigation actions for the numeric memory flow: starting recall, starting
 * input and showing the exit dialog. The private constructor means callers reach these only
 * through the companion object.
 */
package com.dalnolio.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class NumericMemoryNavigationDirections private constructor() {
  public companion object {
    public fun actionStartRecall(): NavDirections = ActionOnlyNavDirections(R.id.action_start_recall)

    public fun actionStartInput(): NavDirections = ActionOnlyNavDirections(R.id.action_start_input)

    public fun actionShowExitDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_exit_dialog)
  }
}
