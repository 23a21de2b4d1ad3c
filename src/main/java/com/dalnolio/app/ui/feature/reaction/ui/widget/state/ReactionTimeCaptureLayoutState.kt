/*
 * Press-and-hold reaction test as an immutable state machine: each state's perform maps an action
 * to the next state and returns itself for any action it does not handle. A tap moves to
 * PressedDown. A signal while pressed records its timestamp, and a later release yields the
 * elapsed time. Releasing before the signal leads to ReleasedTooSoon. A tap restarts a press from
 * ReadyToStart, ReleasedTooSoon or ResultCaptured.
 */
package com.dalnolio.app.ui.feature.reaction.ui.widget.state

sealed class ReactionTimeCaptureLayoutState {
    object ReadyToStart : ReactionTimeCaptureLayoutState() {
        override fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState =
            when (action) {
                is ReactionTimeCaptureLayoutAction.Tap -> PressedDown
                else -> this
            }
    }

    object PressedDown : ReactionTimeCaptureLayoutState() {
        override fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState =
            when (action) {
                is ReactionTimeCaptureLayoutAction.Signal -> ReadyForRelease(
                    signalNanoTime = action.nanoTime
                )
                is ReactionTimeCaptureLayoutAction.Release -> ReleasedTooSoon
                else -> this
            }
    }

    /**
     * Keeps the signal's nanoTime so the release can subtract it. For example, a signal at
     * 1_000_000_000 and a release at 1_250_000_000 give resultNanoTime 250_000_000, which is 250
     * ms. The result only makes sense if both timestamps come from the same clock.
     */
    data class ReadyForRelease(val signalNanoTime: Long) : ReactionTimeCaptureLayoutState() {
        override fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState =
            when (action) {
                is ReactionTimeCaptureLayoutAction.Release -> ResultCaptured(
                    resultNanoTime = action.nanoTime - this.signalNanoTime
                )
                else -> this
            }
    }

    object ReleasedTooSoon : ReactionTimeCaptureLayoutState() {
        override fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState =
            when (action) {
                is ReactionTimeCaptureLayoutAction.Tap -> PressedDown
                else -> this
            }
    }

    data class ResultCaptured(val resultNanoTime: Long) : ReactionTimeCaptureLayoutState() {
        override fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState =
            when (action) {
                is ReactionTimeCaptureLayoutAction.Tap -> PressedDown
                else -> this
            }
    }

    abstract fun perform(action: ReactionTimeCaptureLayoutAction): ReactionTimeCaptureLayoutState
}
