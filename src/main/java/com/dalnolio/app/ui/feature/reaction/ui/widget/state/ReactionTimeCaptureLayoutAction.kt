/*
 * Actions fed to the reaction-time state machine; signal and release carry nanosecond timestamps.
 */
package com.dalnolio.app.ui.feature.reaction.ui.widget.state

sealed class ReactionTimeCaptureLayoutAction {
    data class Signal(val nanoTime: Long) : ReactionTimeCaptureLayoutAction()
    data class Release(val nanoTime: Long) : ReactionTimeCaptureLayoutAction()
    object Tap : ReactionTimeCaptureLayoutAction()
}
