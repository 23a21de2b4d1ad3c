/*
 * Wraps an auto-complete text view as a TextInputDelegate that works in one of two modes, chosen
 * once at construction. In selector mode a click always opens the drop-down list. Otherwise it is
 * a typed input that suggests entries from the adapter passed to setArrayAdapter. Masks and input
 * types are not supported, and their setters only log a message.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeNone
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeText
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.TextInputDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import timber.log.Timber

class AutoCompleteTextViewDelegate @JvmOverloads constructor(
    context: Context,
    styler: Styler,
    private val asSelector: Boolean = false,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr), TextInputDelegate {

    init {
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.body)
        setDropDownBackgroundResource(R.drawable.bg_dropdown)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (asSelector) {
            inputTypeNone()
            isSingleLine = false
            // Calls super directly because the overridden setOnClickListener below drops every
            // listener when asSelector is true, and asSelector is already assigned by the time
            // init runs.
            super.setOnClickListener { showDropDown() }
        } else {
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            inputTypeText()
            // Suggestions are filtered from the first typed character on.
            threshold = 1
        }
    }

    override var inputHint: CharSequence?
        get() = hint
        set(value) {
            hint = value
        }
    override var inputText: CharSequence?
        get() = text
        set(value) {
            // Passing false turns off filtering, so setting text from code does not open the
            // drop-down list.
            setText(value, false)
        }

    /**
     * Always reads null; any mask written is discarded.
     */
    override var inputMask: String?
        get() = null
        set(value) {
            Timber.d("AutoCompleteTextViewDelegate do not support masks")
        }

    // in selector mode the click always opens the drop down, outside listeners are ignored
    override fun setOnClickListener(l: OnClickListener?) {
        if (!asSelector) {
            super.setOnClickListener(l)
        }
    }

    override fun <T : Any?> setArrayAdapter(adapter: ArrayAdapter<T>) {
        setAdapter(adapter)
    }

    override fun setInputType(type: TextInputDelegate.InputType) {
        Timber.d("TextViewDelegate do not support input types")
    }
}
