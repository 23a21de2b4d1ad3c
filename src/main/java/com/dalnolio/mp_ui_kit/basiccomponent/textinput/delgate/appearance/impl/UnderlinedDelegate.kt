/*
 * Builds an underlined text-input appearance by inflating a layout into the given root and styling
 * its label, help and error texts from the Styler. A separate underline view's background color
 * tracks a three-value state: focused, error or unfocused. A focus listener on the hosted input
 * view switches that state. The input view sits alone in a frame container, and the start and end
 * drawables are shown only while set. The label keeps darkTextColor, so only the underline changes
 * with focus.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.impl

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.get
import androidx.core.view.isVisible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.TextAppearanceDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

internal class UnderlinedDelegate(
    root: ViewGroup,
    private val styler: Styler
): TextAppearanceDelegate {
    private val context: Context = root.context
    /**
     * Since root is passed, inflate attaches the layout and returns root, so the lookups below
     * search the whole root.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_text_input_underline, root)

    private var underlineState = STATE_UNFOCUSED
    /**
     * Only the underline's background changes: STATE_FOCUSED gives primaryColor, STATE_ERROR gives
     * red and any other value gives veryLightGray.
     */
    private fun setUnderlineState(value: Int) {
        underlineState = value
        val color = when(underlineState) {
            STATE_FOCUSED -> styler.colorStyler.primaryColor
            STATE_ERROR   -> styler.colorStyler.red
            else          -> styler.colorStyler.veryLightGray
        }

        view.findViewById<View>(R.id.vUnderline)
            .setBackgroundColor(color)
    }

    init {
        // Can reach view here because Kotlin initializes the properties above before this block.
        setUnderlineState(STATE_UNFOCUSED)
        with(view) {
            view.findViewById<TextView>(R.id.tvLabel).apply {
                setTextColor(styler.colorStyler.darkTextColor)
                setTypeStyle(styler.typeStyler.headline)
            }

            view.findViewById<TextView>(R.id.tvHelp).apply {
                setTextColor(styler.colorStyler.lightTextColor)
                setTypeStyle(styler.typeStyler.body)
            }

            view.findViewById<TextView>(R.id.tvError).apply {
                setTextColor(styler.colorStyler.red)
                setTypeStyle(styler.typeStyler.body)
            }
        }

        // Covers an input view already present in the layout's container; otherwise the inputView
        // setter installs the listener later.
        refreshState()
    }

    override var label: CharSequence?
        get() = view.findViewById<TextView>(R.id.tvLabel)?.text
        set(value) {
            view.findViewById<TextView>(R.id.tvLabel)?.text = value
        }

    override var error: CharSequence?
        get() = view.findViewById<TextView>(R.id.tvError)?.text
        set(value) {
            view.findViewById<TextView>(R.id.tvError)?.text = value
        }

    override var help: CharSequence?
        get() = view.findViewById<TextView>(R.id.tvHelp)?.text
        set(value) {
            view.findViewById<TextView>(R.id.tvHelp)?.text = value
        }

    override var inputView: View?
        get() = view.findViewById<FrameLayout>(R.id.flViewContainer)
            .run {
                // Returns the container's first child only, or null when the container is empty.
                if (childCount > 0) {
                    get(0)
                } else {
                    null
                }
            }
        set(value) {
            view.findViewById<FrameLayout>(R.id.flViewContainer).apply {
                // Emptying the container first keeps at most one hosted view; null leaves it empty
                // and sets no listener.
                removeAllViews()
                if (value != null) {
                    addView(value)
                    // Gives the new view the focus listener, replacing any listener it had.
                    refreshState()
                }
            }
        }

    override var startDrawable: Drawable? = null
        set(value) {
            // mutate() stops later changes to this drawable from spreading to others that share
            // its constant state.
            field = value?.mutate()

            view.findViewById<ImageView>(R.id.ivStartDrawable).apply {
                // Setting isVisible to false hides the icon as GONE, so a null drawable takes no
                // space.
                isVisible = field != null
                setImageDrawable(field)
            }
        }

    override var endDrawable: Drawable? = null
        set(value) {
            field = value?.mutate()

            view.findViewById<ImageView>(R.id.ivEndDrawable).apply {
                isVisible = field != null
                setImageDrawable(field)
            }
        }

    // Recolors the underline whenever the input view gains or loses focus.
    private fun refreshState() {
        // Example: on focus loss with error "Too short" the underline turns red, and with a null
        // or blank error it returns to veryLightGray. Setting error alone does not recolor it
        // until focus next leaves.
        inputView?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            setUnderlineState(
                if (hasFocus) {
                    STATE_FOCUSED
                } else {
                    if (error.isNullOrBlank()) {
                        STATE_UNFOCUSED
                    } else {
                        STATE_ERROR
                    }
                }
            )
        }
    }

    /**
     * The three codes passed to setUnderlineState.
     */
    companion object {
        private const val STATE_UNFOCUSED = 0
        private const val STATE_FOCUSED = 1
        private const val STATE_ERROR = 2
    }
}
