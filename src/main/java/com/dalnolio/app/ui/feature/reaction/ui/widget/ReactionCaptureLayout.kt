/*
 * Inflates the capture layout into itself and styles its instruction texts at construction. Once
 * attached, it hands a state callback to the touch target child. Each state from that child sets
 * which of three instruction texts is visible, except ResultCaptured, which is turned into a
 * Duration and passed to onReactionTimeCapturedListener. The hold-down instruction text is styled
 * but never shown or hidden here.
 */
package com.dalnolio.app.ui.feature.reaction.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.reaction.ui.widget.state.ReactionTimeCaptureLayoutState
import com.dalnolio.ext.gone
import com.dalnolio.ext.setTintCompat
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import org.threeten.bp.Duration

/**
 * Widget which displays instruction texts for capturing the reaction time and handles the logic
 * of showing and hiding these instructions during the test.
 * It communicates its state internally with [ReactionCaptureTouchTargetLayout] and notifies
 * the listener when test was finished.
 */
class ReactionCaptureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the global Koin context at construction, so Koin must already be set up when this
     * view is built.
     */
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * Resolved on first use without synchronization. Its first use is updateStyles inside init,
     * which works because rootScope is declared above and is therefore initialized first.
     */
    private val styler: Styler by lazy(mode = LazyThreadSafetyMode.NONE){
        rootScope.get<Styler>()
    }

    /**
     * Receives the captured reaction time. If this is null when ResultCaptured arrives, the result
     * is dropped.
     */
    var onReactionTimeCapturedListener: ((Duration) -> Unit)? = null

    private val logo: Drawable? by lazy {
        // mutate() gives this view its own drawable state, so the purple tint does not carry over
        // to other users of the same resource.
        ContextCompat.getDrawable(
            context,
            R.drawable.lreaction_ic_touchup_none_square
        )?.mutate()?.also {
            it.setTintCompat(CommonColorStyler.purpleTextColor)
        }
    }

    /**
     * ReadyToStart hides all three toggled instruction texts. Every other state except
     * ResultCaptured shows exactly one of them. ResultCaptured only reports the result and leaves
     * visibility as it was.
     */
    private val stateListener: ((ReactionTimeCaptureLayoutState) -> Unit) =
        { state ->
            when (state) {
                ReactionTimeCaptureLayoutState.ReadyToStart -> showReadyToStartView()
                ReactionTimeCaptureLayoutState.PressedDown -> showWaitUntilSignalView()
                is ReactionTimeCaptureLayoutState.ReadyForRelease -> showLiftFingerView()
                ReactionTimeCaptureLayoutState.ReleasedTooSoon -> showReleasedTooSoonView()
                is ReactionTimeCaptureLayoutState.ResultCaptured -> notifyResultCaptured(state)
            }
        }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.lreaction_layout_capture, this, true
        )
        // Runs during construction, so styler and logo are resolved here, before the view is
        // attached.
        updateStyles()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Assigned on attach rather than in init, so the child has no callback until this view
        // first attaches.
        findViewById<ReactionCaptureTouchTargetLayout>(R.id.layoutReactionCaptureTarget).stateListener =
            stateListener
    }

    /**
     * All four instruction texts get the same dark color and title2 style. Only the lift-finger
     * text also gets the tinted logo drawn above it.
     */
    private fun updateStyles() {
        findViewById<TextView>(R.id.textInstructionWaitForSignal).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
        findViewById<TextView>(R.id.textInstructionReleasedTooSoon).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
        findViewById<TextView>(R.id.textInstructionLiftFinger).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, logo, null, null)
        }

        findViewById<TextView>(R.id.textHoldDownInstruction).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title2)
        }
    }

    private fun showReadyToStartView() {
        findViewById<TextView>(R.id.textInstructionWaitForSignal).gone()
        findViewById<TextView>(R.id.textInstructionLiftFinger).gone()
        findViewById<TextView>(R.id.textInstructionReleasedTooSoon).gone()
    }

    private fun showWaitUntilSignalView() {
        findViewById<TextView>(R.id.textInstructionWaitForSignal).visible()
        findViewById<TextView>(R.id.textInstructionLiftFinger).gone()
        findViewById<TextView>(R.id.textInstructionReleasedTooSoon).gone()
    }

    private fun showLiftFingerView() {
        findViewById<TextView>(R.id.textInstructionWaitForSignal).gone()
        findViewById<TextView>(R.id.textInstructionLiftFinger).visible()
        findViewById<TextView>(R.id.textInstructionReleasedTooSoon).gone()
    }

    private fun showReleasedTooSoonView() {
        findViewById<TextView>(R.id.textInstructionWaitForSignal).gone()
        findViewById<TextView>(R.id.textInstructionLiftFinger).gone()
        findViewById<TextView>(R.id.textInstructionReleasedTooSoon).visible()
    }

    private fun notifyResultCaptured(state: ReactionTimeCaptureLayoutState.ResultCaptured) {
        // The state value is read as nanoseconds; for example, 350000000 becomes a Duration of 350
        // ms.
        onReactionTimeCapturedListener?.invoke(Duration.ofNanos(state.resultNanoTime))
    }
}
