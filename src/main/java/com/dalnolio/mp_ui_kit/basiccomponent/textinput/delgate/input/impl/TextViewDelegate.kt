/*
 * Read-only text view that implements TextInputDelegate. Hint and text map straight onto the view.
 * Masks, input types and array adapters are not supported, so their setters only log a message and
 * change nothing.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.TextInputDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import timber.log.Timber

class TextViewDelegate @JvmOverloads constructor(
    context: Context,
    styler: Styler,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), TextInputDelegate {

    init {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.body)
        // Starts by filling the parent in both directions; margins can be set later because the
        // params are MarginLayoutParams.
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override var inputHint: CharSequence?
        get() = hint
        set(value) {
            hint = value
        }
    override var inputText: CharSequence?
        get() = text
        set(value) {
            setText(value)
        }
    override var inputMask: String?
        get() = null
        set(value) {
            Timber.d("TextViewDelegate do not support masks")
        }

    override fun <T : Any?> setArrayAdapter(adapter: ArrayAdapter<T>) {
        Timber.d("Not supported by TextViewDelegate")
    }

    override fun setInputType(type: TextInputDelegate.InputType) {
        // Any InputType is accepted and ignored, leaving the view's input behaviour unchanged.
        Timber.d("TextViewDelegate do not support input types")
    }
}
