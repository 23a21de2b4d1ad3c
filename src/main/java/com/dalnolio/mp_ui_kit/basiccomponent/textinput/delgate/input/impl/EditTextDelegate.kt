/*
 * Edit text that implements TextInputDelegate with optional input masking and preset input types.
 * Setting inputMask swaps a MaskedFormatter and a MaskedWatcher attached to this view. inputText
 * then reads the unmasked value through that formatter, so both fields must change together.
 * setInputType maps each InputType to a configuration, and only ONLY_POSITIVE_NUMBER also installs
 * a key listener and a watcher of its own. Array adapters are not supported.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatEditText
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeEmail
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeNumber
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypePhone
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeText
import com.dalnolio.mp_ui_kit.basiccomponent.edittext.inputTypeTextCapSentences
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.TextInputDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.vicmikhailau.maskededittext.MaskedFormatter
import com.vicmikhailau.maskededittext.MaskedWatcher
import timber.log.Timber

class EditTextDelegate @JvmOverloads constructor(
    context: Context,
    styler: Styler,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), TextInputDelegate {

    /**
     * Set and cleared together with maskedWatcher, and only inside the inputMask setter; non-null
     * means a mask is active.
     */
    private var maskedFormatter: MaskedFormatter? = null
    private var maskedWatcher: MaskedWatcher? = null

    init {
        background = null
        setTextColor(styler.colorStyler.darkTextColor)
        setTypeStyle(styler.typeStyler.body)
        isFocusableInTouchMode = true
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override var inputHint: CharSequence?
        get() {
            return hint
        }
        set(value) {
            hint = value
        }
    override var inputText: CharSequence?
        get() {
            // With a mask, the current text goes through the formatter and its unmasked string is
            // returned. Without a mask, or if that chain yields null, the raw text is returned.
            return maskedFormatter?.formatString(text.toString())?.unMaskedString ?: text
        }
        set(value) {
            setText(value)
        }
    override var inputMask: String? = null
        set(value) {
            field = value
            // In the layout editor preview the mask is stored, but no formatter or watcher is
            // built.
            if (!isInEditMode) {
                // The old watcher must be detached before its reference is dropped, or it would
                // stay on the view and keep formatting with the previous mask.
                maskedWatcher?.let { removeTextChangedListener(it) }
                // A null mask removes the watcher and the formatter, so inputText returns the
                // plain text.
                maskedWatcher = null
                maskedFormatter = null
                value?.also { mask ->
                    MaskedFormatter(mask).also {
                        maskedFormatter = it
                        MaskedWatcher(it, this).also {
                            addTextChangedListener(it)
                            maskedWatcher = it
                        }
                    }
                }
            }
        }

    override fun <T : Any?> setArrayAdapter(adapter: ArrayAdapter<T>) {
        Timber.d("Not supported by EditTextDelegate")
    }

    override fun setInputType(type: TextInputDelegate.InputType) {
        when (type) {
            TextInputDelegate.InputType.TEXT -> inputTypeText()
            TextInputDelegate.InputType.TEXT_CAP_SENTENCES -> inputTypeTextCapSentences()
            TextInputDelegate.InputType.EMAIL -> inputTypeEmail()
            TextInputDelegate.InputType.NUMBER -> inputTypeNumber()
            TextInputDelegate.InputType.ONLY_POSITIVE_NUMBER -> {
                inputTypeNumber()
                // Accepts only digits and the decimal point, so a minus sign cannot be typed.
                keyListener = DigitsKeyListener.getInstance("0123456789.")
                // a lone leading zero is cleared
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // nothing to do
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // nothing to do
                    }

                    override fun afterTextChanged(s: Editable) {
                        // A text of exactly one character equal to zero is cleared: typing 0 into
                        // an empty field empties it, while 10 or .5 stay. The setText call fires
                        // the watchers again, but the empty text fails the length check, so it
                        // does not loop.
                        if (s.length == 1 && s.toString() == "0") {
                            setText("")
                        }
                    }
                })
            }
            TextInputDelegate.InputType.PHONE -> inputTypePhone()
        }
    }
}
