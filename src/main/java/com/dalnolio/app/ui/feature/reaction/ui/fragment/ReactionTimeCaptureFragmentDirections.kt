/*
 * Builds the navigation actions that leave the capture screen. The two dialog actions carry no
 * arguments, while the progress action packs its optional value into a bundle under
 * "captureProgress", the same key ReactionTimeCaptureFragmentArgs reads.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.model.ReactionCaptureProgress
import java.io.Serializable

class ReactionTimeCaptureFragmentDirections private constructor() {
  /**
   * Being a data class, two directions holding equal progress compare equal.
   */
  private data class ActionSetCaptureProgress(
    val captureProgress: ReactionCaptureProgress? = null
  ) : NavDirections {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null progress is still put under the key, so the receiver finds the key present and
      // reads null.
      if (Parcelable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
        result.putParcelable("captureProgress", this.captureProgress as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
        result.putSerializable("captureProgress", this.captureProgress as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_set_capture_progress
  }

  companion object {
    fun actionShowSafeExitDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_safe_exit_dialog)

    fun actionShowSafeRestartDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_show_safe_restart_dialog)

    fun actionSetCaptureProgress(captureProgress: ReactionCaptureProgress? = null): NavDirections =
        ActionSetCaptureProgress(captureProgress)
  }
}
