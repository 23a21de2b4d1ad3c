/*
 * Callback contract through which a capture flow reports progress visibility, integer completion
 * progress, a capture result or a cancellation to its implementer.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener

import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateCaptureResult

interface RestingHeartRateCaptureResultListener {
    fun setProgressVisible(isVisible: Boolean)
    fun onCaptureResult(result: RestingHeartRateCaptureResult)
    fun onCaptureCancelled()
    fun setCompletionProgress(progress: Int)
}
