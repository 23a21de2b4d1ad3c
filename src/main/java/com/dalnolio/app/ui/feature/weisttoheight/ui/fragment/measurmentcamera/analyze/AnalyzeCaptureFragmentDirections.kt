/*
 * Supplies the two navigation actions out of the analyse screen, to retake photos or to the result
 * screen. Each action is only an action id and carries no arguments.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.analyze

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class AnalyzeCaptureFragmentDirections private constructor() {
  public companion object {
    public fun actionAnalyzeCaptureFragmentToRetakePhotosFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_analyzeCaptureFragment_to_retakePhotosFragment)

    public fun actionAnalyzeCaptureFragmentToResultFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_analyzeCaptureFragment_to_resultFragment)
  }
}
