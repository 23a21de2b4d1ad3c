/*
 * Carries the single boolean navigation argument for the recall-complete screen. It writes the
 * value into a Bundle under the key isRecallComplete and reads it back from one.
 */
package com.dalnolio.app.ui.feature.numeric.ui.recallcomplete

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecallCompleteFragmentArgs(
        val isRecallComplete: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isRecallComplete", this.isRecallComplete)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecallCompleteFragmentArgs {
            bundle.classLoader = RecallCompleteFragmentArgs::class.java.classLoader
            val __isRecallComplete : Boolean
            // A missing key falls back to false, the same as the constructor default, so a Bundle
            // without this argument yields the not-complete state.
            if (bundle.containsKey("isRecallComplete")) {
                __isRecallComplete = bundle.getBoolean("isRecallComplete")
            } else {
                __isRecallComplete = false
            }
            return RecallCompleteFragmentArgs(__isRecallComplete)
        }
    }
}
