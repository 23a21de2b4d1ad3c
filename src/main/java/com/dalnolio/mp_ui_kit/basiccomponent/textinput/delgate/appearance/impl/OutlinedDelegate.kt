/*
 * Builds an outlined text-input appearance by inflating a layout into the given root and styling
 * its label, help and error texts from the Styler. A rounded GradientDrawable serves as the input
 * container's background. Its stroke color, like the label's text color, follows a three-value
 * state: focused, error or unfocused. The caller's input view is placed into a frame container,
 * and a focus listener set on that view switches the state. Label changes also reset the label's
 * horizontal padding, and the side drawables are shown only while set.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.impl

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.core.view.isVisible
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.TextAppearanceDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

internal class OutlinedDelegate(
    root: ViewGroup,
    private val styler: Styler
): TextAppearanceDelegate {
    private val context: Context = root.context
    /**
     * With a non-null root, inflate attaches the layout to root and returns root itself, so every
     * findViewById below searches within root.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_text_input_outline, root)

    /**
     * Corner radius and stroke width come from the Styler's dimensions converted with dp; the
     * width is truncated to whole pixels because setStroke takes an Int.
     */
    private val cornerRadius = root.dp(styler.dimensionStyler.inputStrokeCornerRadius)
    private val strokeWidth = root.dp(styler.dimensionStyler.inputStrokeWidth).toInt()
    /**
     * One shape instance is kept so setUnderlineState can recolor the live container background in
     * place.
     */
    private val backgroundShape = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(strokeWidth, styler.colorStyler.veryLightGray)
        cornerRadius = this@OutlinedDelegate.cornerRadius
    }

    /**
     * Holds one of the companion STATE_ constants; any other value would fall to the gray branch.
     */
    private var underlineState = STATE_UNFOCUSED
    /**
     * Recolors both the label text and the outline stroke: STATE_FOCUSED gives primaryColor,
     * STATE_ERROR gives red and STATE_UNFOCUSED gives veryLightGray, while the stroke width stays
     * the same.
     */
    private fun setUnderlineState(value: Int) {
        underlineState = value
        val color = when(underlineState) {
            STATE_FOCUSED -> styler.colorStyler.primaryColor
            STATE_ERROR   -> styler.colorStyler.red
            else          -> styler.colorStyler.veryLightGray
        }

        view.findViewById<TextView>(R.id.tvLabel).setTextColor(color)

        backgroundShape.setStroke(strokeWidth, color)
    }

    init {
        // This call can use view and backgroundShape because Kotlin runs the property initializers
        // above before this init block.
        setUnderlineState(STATE_UNFOCUSED)

        with(view) {
            view.findViewById<TextView>(R.id.tvLabel).apply {
                setTextColor(styler.colorStyler.veryLightGray)
                setTypeStyle(styler.typeStyler.action3)
            }

            view.findViewById<TextView>(R.id.tvHelp).apply {
                setTextColor(styler.colorStyler.lightTextColor)
                setTypeStyle(styler.typeStyler.body)
            }

            view.findViewById<TextView>(R.id.tvError).apply {
                setTextColor(styler.colorStyler.red)
                setTypeStyle(styler.typeStyler.body)
            }

            // Assigning the shared shape makes later stroke changes from setUnderlineState show on
            // the container.
            view.findViewById<LinearLayout>(R.id.llInputContainer)
                .background = backgroundShape
        }

        // Installs the focus listener on whatever input view the layout's container already holds,
        // if any.
        refreshState()
    }

    override var label: CharSequence?
        get() = view.findViewById<TextView>(R.id.tvLabel)?.text
        set(value) {
            view.findViewById<TextView>(R.id.tvLabel)?.text = value
            // Padding depends on whether the new label is blank, so it is recomputed after each
            // assignment.
            refreshLabelPadding()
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
                // Reads back only the container's first child, or null when the container is
                // empty.
                if (childCount > 0) {
                    get(0)
                } else {
                    null
                }
            }
        set(value) {
            view.findViewById<FrameLayout>(R.id.flViewContainer).apply {
                // Clearing first keeps at most one child from this setter; assigning null just
                // empties the container and installs no listener.
                removeAllViews()
                if (value != null) {
                    // The view must not already have a parent, since addView rejects such a child.
                    addView(value)
                    // The new view needs its own focus listener, and this replaces any listener it
                    // already had.
                    refreshState()
                }
            }
        }

    override var startDrawable: Drawable? = null
        set(value) {
            // mutate() keeps later changes to this drawable from reaching other drawables that
            // share its constant state, such as ones loaded from the same resource.
            field = value?.mutate()

            view.findViewById<ImageView>(R.id.ivStartDrawable).apply {
                // A null drawable sets the icon to GONE, so it takes no layout space.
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

    // Recolors the outline and label whenever the input view gains or loses focus.
    private fun refreshState() {
        // The error state is chosen only when focus leaves, using the error text at that moment:
        // error "Required" gives red, while a null or "  " error gives veryLightGray.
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

    // Horizontal label padding is only applied when a label is shown.
    private fun refreshLabelPadding() {
        // Example: label "Email" gives xxSmall start and xSmall end padding in dp, and an empty
        // label gives zero on both; top and bottom padding stay as they are.
        val initStartPadding =
            context.dp(if (label.isNullOrBlank()) styler.dimensionStyler.zero else styler.dimensionStyler.xxSmall).toInt()
        val initEndPadding =
            context.dp(if (label.isNullOrBlank()) styler.dimensionStyler.zero else styler.dimensionStyler.xSmall).toInt()
        view.findViewById<TextView>(R.id.tvLabel).apply {
            setPaddingRelative(
                initStartPadding,
                paddingTop,
                initEndPadding,
                paddingBottom
            )
        }
    }

    /**
     * State codes for setUnderlineState; only these three values are passed to it in this class.
     */
    companion object {
        private const val STATE_UNFOCUSED = 0
        private const val STATE_FOCUSED = 1
        private const val STATE_ERROR = 2
    }
}
