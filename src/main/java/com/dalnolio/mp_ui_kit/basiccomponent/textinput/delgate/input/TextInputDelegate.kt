package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input

import android.text.TextWatcher
import android.widget.ArrayAdapter

//custom component need to support this TextView delegate interface, it create input abstraction for all components
//which can behave as input, all available properties exposed
//via delegate interface. For now exposed:
// - hint var
// - text var
// - EditText related only:
//                  - addTextChangedListener/ removeTextChangedListener
//                  - set TextInputType - related only to EditText now
// - MaskedEditText:
//                  - inputMask
// - AutoCompleteTextView related only:
//                  - setArrayAdapter
// other properties like setTextColor, setOnClickListener, setText can be used directly because delegate implementations are
// TextView components.
// Please do not add any custom setters to delegate, extend components or implement delegate interface instead.
interface TextInputDelegate {
    /**
     * Implementations without a hint, text or mask feature still accept writes; a write they
     * cannot apply is logged and dropped, never thrown.
     */
    var inputHint: CharSequence?
    var inputText: CharSequence?
    // mask format handed to MaskedFormatter, null for no mask
    var inputMask: String?

    //EditText related only
    fun addTextChangedListener(watcher: TextWatcher)
    fun removeTextChangedListener(watcher: TextWatcher)
    /**
     * Implementations that cannot honour an input type only log the call, so a caller cannot rely
     * on the type being applied.
     */
    fun setInputType(type: InputType)
    //AutoCompleteTextView related only
    fun <T> setArrayAdapter(adapter: ArrayAdapter<T>)

    /**
     * Each value maps to one keyboard setup in EditTextDelegate; other implementations ignore it.
     */
    enum class InputType {
        TEXT,
        TEXT_CAP_SENTENCES,
        EMAIL,
        NUMBER,
        ONLY_POSITIVE_NUMBER,
        PHONE
    }
}
