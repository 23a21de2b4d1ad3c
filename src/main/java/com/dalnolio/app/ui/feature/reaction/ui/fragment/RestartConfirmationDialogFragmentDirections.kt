/*
 * Builds the restart action fired from the confirmation dialog, packing an optional capture
 * progress into a bundle under the "captureProgress" key.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.model.ReactionCaptureProgress
import java.io.Serializable

class RestartConfirmationDialogFragmentDirections private constructor() {
  private data class ActionRestartCapture(
    val captureProgress: ReactionCaptureProgress? = null
  ) : NavDirections {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Which put runs depends only on the type and is checked on every call; if the type is
      // neither Parcelable nor Serializable, the bundle stays empty.
      if (Parcelable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
        result.putParcelable("captureProgress", this.captureProgress as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
        result.putSerializable("captureProgress", this.captureProgress as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_restart_capture
  }

  companion object {
    /**
     * The dialog calls this without arguments, so progress is null on that path.
     */
    fun actionRestartCapture(captureProgress: ReactionCaptureProgress? = null): NavDirections =
        ActionRestartCapture(captureProgress)
  }
}
