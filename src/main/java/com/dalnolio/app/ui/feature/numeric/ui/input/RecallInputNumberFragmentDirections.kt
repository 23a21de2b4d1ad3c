/*
 * Builds the NavDirections this input screen navigates with. There is one local action that
 * carries the isRecallComplete flag as a Bundle argument, and the other actions are delegated to
 * NumericMemoryNavigationDirections.
 */
package com.dalnolio.app.ui.feature.numeric.ui.input

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalnolio.app.NumericMemoryNavigationDirections
import com.dalnolio.app.R

/**
 * The private constructor prevents instances, so callers go through the companion factories only.
 */
class RecallInputNumberFragmentDirections private constructor() {
    private data class ActionStartTestComplete(
        val isRecallComplete: Boolean = false
    ) : NavDirections {
        override fun getActionId() = R.id.action_start_test_complete
        /**
         * The flag is stored under the key "isRecallComplete", which the receiving destination
         * must read by that exact name.
         */
        override fun getArguments() = Bundle().apply {
            putBoolean("isRecallComplete", isRecallComplete)
        }
    }

    companion object {
        fun actionStartTestComplete(isRecallComplete: Boolean = false): NavDirections =
            ActionStartTestComplete(isRecallComplete)

        fun actionStartRecall(): NavDirections = NumericMemoryNavigationDirections.actionStartRecall()
        fun actionStartInput(): NavDirections = NumericMemoryNavigationDirections.actionStartInput()
        fun actionShowExitDialog(): NavDirections = NumericMemoryNavigationDirections.actionShowExitDialog()
    }
}
