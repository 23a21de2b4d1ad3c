/*
 * Runs a touch-driven reaction-time capture. Pressing down gives haptic feedback, applies a Tap
 * action and schedules a Signal action after a random delay; lifting or cancelling applies a
 * Release action. Signal and Release carry System.nanoTime() timestamps, and each action goes
 * through the current state's perform. Every assignment to state first redraws the two child views
 * and then notifies stateListener. The children with ids textHoldDownInstruction and
 * viewReactionSignal are looked up by id, so they must be in the layout; their icon and background
 * are set on first layout.
 */
package com.dalnolio.app.ui.feature.reaction.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.ui.widget.state.ReactionTimeCaptureLayoutAction
import com.dalnolio.app.ui.feature.reaction.ui.widget.state.ReactionTimeCaptureLayoutState
import com.dalnolio.ext.dp
import com.dalnolio.ext.invisible
import com.dalnolio.ext.setTintCompat
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.properties.Delegates
import kotlin.random.Random

import org.koin.core.context.KoinContextHandler

/**
 * View used to capture reaction time.
 */
class ReactionCaptureTouchTargetLayout constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily from the global Koin context; only the corner radius of reactionBackground
     * reads it.
     */
    private val styler: Styler by KoinContextHandler.get().inject()

    /**
     * Seeded with the current nanosecond clock, so the delays differ from run to run.
     */
    private val random by lazy {
        Random(System.nanoTime())
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Set listener to enable response to state changes originated by touching the screen.
     */
    var stateListener: ((state: ReactionTimeCaptureLayoutState) -> Unit)? = null

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other users of
     * the same resource.
     */
    private val logo: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.lreaction_ic_touchdown_none_square)
            ?.mutate()?.apply {
                setTintCompat(CommonColorStyler.purpleTextColor)
            }
    }

    /**
     * Rounded purple fill for the signal view, with the styler's corner radius converted through
     * dp.
     */
    private val reactionBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(CommonColorStyler.purpleTextColor)
            cornerRadius = dp(styler.dimensionStyler.reactionCardCornerRadius)
        }
    }

    init {
        // Deferred until layout so the child views can be found; if the view is already laid out,
        // doOnLayout runs the block at once.
        doOnLayout {
            findViewById<TextView>(R.id.textHoldDownInstruction)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    logo,
                    null, null
                )

            val reactionView = findViewById<View>(R.id.viewReactionSignal)
            reactionView.background = reactionBackground
        }
    }

    /**
     * Declared before state, but it only reads and writes state when the handler runs it after the
     * delay.
     */
    private val signalReactionRunnable = Runnable {
        state = state.perform(
            ReactionTimeCaptureLayoutAction.Signal(System.nanoTime())
        )
    }

    /**
     * Fires on every assignment, even when perform returns an equal state, so the views are
     * refreshed before the listener sees the new state.
     */
    private var state: ReactionTimeCaptureLayoutState by Delegates.observable(
        ReactionTimeCaptureLayoutState.ReadyToStart
    ) { _, _, newState ->
        updateViewForState(newState)
        stateListener?.invoke(newState)
    }

    /**
     * Synchronously updates the view to reflect a change in state.
     */
    internal fun updateViewForState(newState: ReactionTimeCaptureLayoutState) {
        // Any other state leaves both views as they are.
        when {
            newState == ReactionTimeCaptureLayoutState.ReadyToStart -> {
                showInstructionView()
            }
            newState == ReactionTimeCaptureLayoutState.ReleasedTooSoon -> {
                // Snap back to the instruction view
                showInstructionView()
            }
            // Matched by type with is, unlike the two equality checks above.
            newState is ReactionTimeCaptureLayoutState.ReadyForRelease -> {
                // Snap to the purple reaction view
                showSignalView()
            }
        }
    }

    private fun showSignalView() {
        findViewById<TextView>(R.id.textHoldDownInstruction).invisible()
        findViewById<View>(R.id.viewReactionSignal).visible()
        // Only the signal path resets alpha to fully opaque.
        alpha = 1f
    }

    private fun showInstructionView() {
        findViewById<TextView>(R.id.textHoldDownInstruction).visible()
        findViewById<View>(R.id.viewReactionSignal).invisible()
    }

    /**
     * Down, up and cancel still pass to FrameLayout's handling, and its return value becomes the
     * result.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = when (event?.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            onTouchDown()
            super.onTouchEvent(event)
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            onTouchReleased()
            super.onTouchEvent(event)
        }
        MotionEvent.ACTION_MOVE -> {
            // Move events are not handled
            false
        }
        else -> super.onTouchEvent(event)
    }

    private fun onTouchDown() {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        // Feedback comes before the state change, and the delay is scheduled whatever state Tap
        // yields.
        state = state.perform(ReactionTimeCaptureLayoutAction.Tap)
        scheduleReleaseSignal()
    }

    /**
     * nextLong excludes its upper bound, so the delay falls between 1500 and 9999 ms.
     */
    private fun scheduleReleaseSignal() {
        // Random delay in milliseconds before the signal is shown
        val timeBeforeSignalingRelease = random.nextLong(
            1500L,
            10000L
        )
        // Clearing any pending signal first means a second touch down restarts the delay instead
        // of queuing two signals.
        handler.removeCallbacks(signalReactionRunnable)
        handler.postDelayed(signalReactionRunnable, timeBeforeSignalingRelease)
    }

    private fun onTouchReleased() {
        // The instruction view is shown after every release, whatever state perform returns.
        state = state.perform(ReactionTimeCaptureLayoutAction.Release(System.nanoTime()))
        showInstructionView()
    }
}
