/*
 * Builds the navigation actions for the capture screen: an exit dialog from the shared graph, an
 * error action with no arguments, and a result action that carries the measured Bpm. Only the
 * result action packs data, under the key "bpm" that
 * RestingHeartRateCaptureResultFragmentArgs.fromBundle reads back.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.model.Bpm
import java.io.Serializable

class RestingHeartRateCaptureFragmentDirections private constructor() {
    companion object {
        fun actionShowExitDialog(): NavDirections = LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()

        fun actionShowResult(bpm: Bpm): NavDirections = ActionShowResult(bpm = bpm)

        fun actionShowError(): NavDirections = ActionOnlyNavDirections(R.id.action_show_error)
    }

    /**
     * A data class, so two actions with equal bpm values compare equal; a new Bundle is built on
     * each getArguments call.
     */
    private data class ActionShowResult(
        val bpm: Bpm,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_show_result
        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tried before Serializable, so a Bpm implementing both is stored as
            // Parcelable. A type implementing neither throws UnsupportedOperationException only
            // when the arguments are requested.
            if (Parcelable::class.java.isAssignableFrom(Bpm::class.java)) {
                result.putParcelable("bpm", this.bpm as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Bpm::class.java)) {
                result.putSerializable("bpm", this.bpm as Serializable)
            } else {
                throw UnsupportedOperationException(Bpm::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }
}
