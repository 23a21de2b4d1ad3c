/*
 * Wraps an inflated answer layout in a frame and passes text, hint and end-icon calls on to the
 * TextInputView inside it, so callers never touch the inner view directly.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class SubmittedAnswerTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily on first use, which comes after init has inflated the layout holding this
     * id.
     */
    val editTextInput: TextInputView by lazy { findViewById<TextInputView>(R.id.layoutAnswer) }

    init {
        LayoutInflater.from(context).inflate(R.layout.fqnr_layout_submitted_answer, this)
    }

    /**
     * Gives null when the inner text is null, rather than an empty string.
     */
    fun getText(): String? {
        return editTextInput.text?.toString()
    }

    fun setText(value: String?) {
        editTextInput.text = value
    }

    fun setHint(value: String?) {
        editTextInput.hint = value
    }

    fun getHint(): String? {
        return editTextInput.hint?.toString()
    }

    fun showEditIcon() {
        editTextInput.setEndDrawable(R.drawable.libui_ic_edit_24dp)
    }

    fun hideEditIcon() {
        editTextInput.hideEndDrawable()
    }
}
