/*
 * Shows an error screen with an icon, title, description and one button. XML attributes fill it
 * first, and preset error states can later overwrite it. Construction inflates the layout and
 * applies any title, description and buttonText attributes. setConnectionError and setUnknownError
 * each replace all three texts and the icon, and the button's click handler is supplied
 * separately.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button

class ErrorView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    init {
        // Because the root is non-null, this two-argument inflate attaches the layout to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.libui_view_error, this)
        initialiseStyledAttributes(context, attrs)
    }

    private fun initialiseStyledAttributes(context: Context, attrs: AttributeSet?) {
        val attributes = getAttributes(context, attrs)

        // Each attribute is applied only when present, so an unset one leaves the layout's own
        // text in place.
        attributes.getString(R.styleable.libui_ErrorView_title)?.let {
            findViewById<TextView>(R.id.title).text = it
        }

        attributes.getString(R.styleable.libui_ErrorView_description)?.let {
            findViewById<TextView>(R.id.description).text = it
        }

        attributes.getString(R.styleable.libui_ErrorView_buttonText)?.let {
            findViewById<Button>(R.id.button).text = it
        }

        // The TypedArray is returned to the pool here and must not be read afterwards.
        attributes.recycle()
    }

    private fun getAttributes(ctx: Context, attrs: AttributeSet?): TypedArray {
        return ctx.obtainStyledAttributes(
            attrs,
            R.styleable.libui_ErrorView,
            0,
            0
        )
    }

    fun setOnClickButtonListener(l: View.OnClickListener?) {
        // Passing null removes the current listener.
        findViewById<Button>(R.id.button).setOnClickListener(l)
    }

    /**
     * Both presets set the same four views, so calling either one fully replaces what the other
     * showed.
     */
    fun setConnectionError() {
        findViewById<TextView>(R.id.title).text = context.getString(R.string.internet_error)
        findViewById<TextView>(R.id.description).text = context.getString(R.string.internet_error)
        findViewById<Button>(R.id.button).text = context.getString(R.string.common_action_retry)
        findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.libui_ic_woman_watch)
    }

    fun setUnknownError() {
        findViewById<TextView>(R.id.title).text = context.getString(R.string.common_error_generic_message)
        findViewById<TextView>(R.id.description).text = context.getString(R.string.common_alert_retake_and_lose_progress_title)
        findViewById<Button>(R.id.button).text = context.getString(R.string.common_action_retry)
        findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.libui_ic_man_sitting)
    }
}
