/*
 * Carries an optional capture progress into the reaction-time capture screen. toBundle writes it
 * under the "captureProgress" key and fromBundle reads that same key back, so both sides must
 * agree on the key and on whether the type is Parcelable or Serializable.
 */
package com.dalnolio.app.ui.feature.reaction.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.app.ui.feature.reaction.model.ReactionCaptureProgress
import java.io.Serializable

data class ReactionTimeCaptureFragmentArgs(
  val captureProgress: ReactionCaptureProgress? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable check runs first, so a type implementing both interfaces is stored as
    // Parcelable, and a type implementing neither leaves the bundle empty.
    if (Parcelable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
      result.putParcelable("captureProgress", this.captureProgress as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
      result.putSerializable("captureProgress", this.captureProgress as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReactionTimeCaptureFragmentArgs {
      // The loader is set before reading so that Parcelable values can be rebuilt with this app's
      // classes.
      bundle.classLoader = ReactionTimeCaptureFragmentArgs::class.java.classLoader
      val __captureProgress : ReactionCaptureProgress?
      if (bundle.containsKey("captureProgress")) {
        if (Parcelable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java) ||
            Serializable::class.java.isAssignableFrom(ReactionCaptureProgress::class.java)) {
          __captureProgress = bundle.get("captureProgress") as ReactionCaptureProgress?
        } else {
          throw UnsupportedOperationException(ReactionCaptureProgress::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key gives null, matching the constructor default, instead of an error.
        __captureProgress = null
      }
      return ReactionTimeCaptureFragmentArgs(__captureProgress)
    }
  }
}
