/*
 * Wraps a text input and a Done button that hands the typed text to a listener, with a
 * TextCounterView tracking the text's length. Every edit goes through the watcher to
 * onTextChanged, which updates the counter and enables Done only for 1 to charLimit characters.
 */
package com.dalnolio.mp_ui_component.customview.sections.journal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Stylable
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.SimpleTextWatcher

import org.koin.core.context.KoinContextHandler

class TypingAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Stylable {

    override val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    var listener: ((String) -> Unit)? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.buttonDone).setOnClickListener { onDoneClicked() }
        }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            this@TypingAreaView.onTextChanged(s?.length ?: 0)
        }
    }

    init {
        View.inflate(context, R.layout.layout_typing_area, this)
        updateStyle()
        initialise()
    }

    private fun onDoneClicked() {
        // A null Editable is passed on as an empty string.
        listener?.invoke(findViewById<EditText>(R.id.inputContent).text?.toString() ?: "")
    }

    private fun updateStyle() {
        findViewById<EditText>(R.id.inputContent).setTypeStyle(styler.typeStyler.body)
        findViewById<TextView>(R.id.buttonDone).setTypeStyle(styler.typeStyler.headline)
    }

    private fun initialise() {
        // Done stays disabled until a text change brings the length into range.
        findViewById<TextView>(R.id.buttonDone).isEnabled = false
        findViewById<EditText>(R.id.inputContent).addTextChangedListener(textWatcher)
    }

    private fun onTextChanged(count: Int) {
        findViewById<TextCounterView>(R.id.counter).setCount(count)
        // With charLimit 1000, lengths 0 and 1001 leave Done disabled, while 1000 enables it.
        findViewById<TextView>(R.id.buttonDone).isEnabled =
            count > 0 && count <= findViewById<TextCounterView>(R.id.counter).charLimit
    }
}
