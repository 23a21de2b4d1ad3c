/*
 * Shows a horizontal row of six single-digit EditText fields for entering a code, and hands the
 * joined digits to a listener once the last field fills and all six are non-blank. Each field's
 * view id is cached per layout id in a companion map, so a layout created again with the same id
 * gets the same digit ids. A text watcher moves focus forward as digits arrive, delete clears and
 * steps back, and a touch clears every field and refocuses the first. The init block sets ids
 * before inflating fields and inflates fields before attaching listeners, because each step reads
 * the previous one's result.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.code_input_layout

import android.content.Context
import android.os.Build
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.dpToPx
import com.dalnolio.mp_utils.SimpleTextWatcher
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class CodeInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TOTAL_DIGITS = 6

        // Generated digit ids per layout id, reused when a layout with the same id is created again
        private val idsMap = mutableMapOf<Int, List<Int>>()
    }

    /**
     * Resolved from the global Koin root scope, not from a scope tied to this view.
     */
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope

    /**
     * First read happens during inflation, when updateStyle styles each field.
     */
    val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<Styler>()
    }

    private lateinit var editTexts: List<EditText>
    private lateinit var ids: List<Int>

    var onCodeFilledListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END

        setPadding(0, 0, 0, 20.dpToPx(context).toInt())

        initialiseEditTextIds()
        inflateCodeDigitEditText(context)
        setListeners()
    }

    private fun initialiseEditTextIds() {
        // The id is already read from attrs by the superclass constructor. Layouts without one
        // have NO_ID, so they all share a single cached entry.
        val savedIdsForThisView = idsMap[id]
        ids = savedIdsForThisView ?: generateIds()

        // Save ids, to reuse it again when the view is re-inflated
        idsMap[id] = ids
    }

    private fun generateIds(): List<Int> {
        return (0 until TOTAL_DIGITS).map {
            View.generateViewId()
        }
    }

    private fun inflateCodeDigitEditText(context: Context) {
        val inflater = LayoutInflater.from(context)
        editTexts = (0 until TOTAL_DIGITS).map {
            val view = inflater.inflate(R.layout.layout_code_input, this, false) as EditText
            view.id = ids[it]
            updateStyle(view)
            disableAutoFill(view)
            addView(view)
            view
        }

        // This 0-by-0 view can take focus in touch mode. addView(view, 0, 0) sets its width and
        // height, not its position, so it is appended after the six fields.
        val view = View(context).apply {
            isFocusableInTouchMode = true
        }
        addView(view, 0, 0)
    }

    private fun disableAutoFill(editText: EditText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    private fun setListeners() {
        editTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(CodeDigitInputWatcher(index, editText))
            editText.setOnKeyListener { _, keyCode, event -> onKeyListener(event, keyCode, editText, index) }
            editText.setOnTouchListener { _, event -> resetOnActionUp(event) }
        }
    }

    /**
     * Returns false on every action, so the field still handles the touch itself.
     */
    private fun resetOnActionUp(event: MotionEvent) = if (event.action == MotionEvent.ACTION_UP) {
        reset()
        false
    } else {
        false
    }

    fun reset() {
        for (editText in editTexts) {
            editText.text.clear()
        }
        // Posted so that focus moves only after the touched field has handled the same ACTION_UP.
        post {
            editTexts[0].requestFocus()
        }
    }

    /**
     * Only a delete key-down is consumed. For example, pressing delete at index 3 clears field 3,
     * then focuses and clears field 2. At index 0 it only clears field 0.
     */
    internal fun onKeyListener(event: KeyEvent, keyCode: Int, editText: EditText, index: Int): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            clearTextIfNotEmpty(editText)
            if (index > 0) {
                moveBackwardAndClear(index)
            }
            return true
        }
        return false
    }

    private fun clearTextIfNotEmpty(editText: EditText) {
        if (editText.text.isNotEmpty()) {
            editText.text.clear()
        }
    }

    private fun moveBackwardAndClear(index: Int) {
        val previousEditText = editTexts[index - 1]
        previousEditText.requestFocus()
        previousEditText.text.clear()
    }

    internal inner class CodeDigitInputWatcher(
        private val index: Int,
        private val editText: EditText
    ) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            // Only a length of exactly one moves focus or triggers the check, so clearing a field
            // (length zero) does neither.
            if (editText.length() == 1) {
                if (index != editTexts.lastIndex) {
                    editTexts[index + 1].requestFocus()
                } else {
                    checkAndPostResult()
                }
            }
        }

        private fun checkAndPostResult() {
            // The last field can fill while earlier fields are still empty, so every field is
            // checked. Digits 1 through 6 join to "123456".
            if (editTexts.all { it.text.isNotBlank() }) {
                val codeInput = editTexts.joinToString(separator = "") { it.text }
                onCodeFilledListener?.invoke(codeInput)
            }
        }
    }

    private fun updateStyle(et: EditText) {
        et.setTextColor(styler.colorStyler.darkTextColor)
        et.setTypeStyle(styler.typeStyler.action1)
    }
}
