/*
 * Builds a compound text field from two swappable delegates: one draws the frame (label, error,
 * help, drawables) and one supplies the editable view (hint, text, mask, listeners, adapter). Each
 * public property keeps its own copy in a backing field and forwards writes to whichever delegate
 * is present. Reads prefer the delegate's value and fall back to the stored copy. When either
 * delegate is replaced, refreshState pushes every stored value into it and hands the input view to
 * the appearance delegate. The init block must set style before setInputType, so the frame exists
 * when the input view is attached.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.style.EditViewStyler
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.TextAppearanceDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.impl.OutlinedDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance.impl.UnderlinedDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.TextInputDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl.AutoCompleteTextViewDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl.EditTextDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.input.impl.TextViewDelegate
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, which is the first delegate construction in init; the layout editor
     * gets EditViewStyler instead of a lookup in the global Koin context.
     */
    private val styler: Styler by lazy {
        if (isInEditMode) EditViewStyler
        else KoinContextHandler.get().get<Styler>()
    }

    @Style
    var style = 0
        set(value) {
            field = value

            // Every child view is removed so the delegate built below starts from an empty
            // container.
            removeAllViews()

            val delegate = when (value) {
                STYLE_UNDERLINED -> UnderlinedDelegate(this, styler)
                STYLE_OUTLINED -> OutlinedDelegate(this, styler)
                else -> throw IllegalArgumentException("Style can be only STYLE_UNDERLINED or STYLE_OUTLINED")
            }

            // Assigning through the private setter runs refreshState, so label, error, help and
            // drawables carry over to the new appearance.
            textAppearanceDelegate = delegate
        }

    private var textAppearanceDelegate: TextAppearanceDelegate? = null
        set(value) {
            field = value
            // While only one of the two delegates exists, refreshState pushes nothing into the
            // input delegate; it acts only once the appearance delegate is set.
            refreshState()
        }

    private var textInputDelegate: TextInputDelegate? = null
        set(value) {
            field = value
            refreshState()
        }

    /**
     * If a delegate reports null, the getter falls back to the stored field, so values set before
     * a delegate existed survive until refreshState pushes them.
     */
    var label: CharSequence? = null
        get() = textAppearanceDelegate?.label ?: field
        set(value) {
            field = value
            textAppearanceDelegate?.label = value
        }

    var hint: CharSequence? = null
        get() = textInputDelegate?.inputHint ?: field
        set(value) {
            field = value
            textInputDelegate?.inputHint = value
        }

    var text: CharSequence? = null
        get() = textInputDelegate?.inputText ?: field
        set(value) {
            field = value
            textInputDelegate?.inputText = value
        }

    var error: CharSequence? = null
        get() = textAppearanceDelegate?.error ?: field
        set(value) {
            field = value
            textAppearanceDelegate?.error = value
        }

    var help: CharSequence? = null
        get() = textAppearanceDelegate?.help ?: field
        set(value) {
            field = value
            textAppearanceDelegate?.help = value
        }

    var mask: String? = null
        get() = textInputDelegate?.inputMask ?: field
        set(value) {
            field = value
            textInputDelegate?.inputMask = value
        }

    /**
     * No getter override: the stored field is the only source, and refreshState reads it when a
     * new appearance delegate arrives.
     */
    var startDrawable: Drawable? = null
        set(value) {
            field = value
            textAppearanceDelegate?.startDrawable = value
        }

    var endDrawable: Drawable? = null
        set(value) {
            field = value
            textAppearanceDelegate?.endDrawable = value
        }

    fun hideError() {
        // Goes through the error setter, which clears both the stored copy and the delegate's
        // shown error.
        error = null
    }

    fun hideHelp() {
        help = null
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        textInputDelegate?.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        textInputDelegate?.removeTextChangedListener(watcher)
    }

    fun <T> setAdapter(adapter: ArrayAdapter<T>) {
        textInputDelegate?.setArrayAdapter(adapter)
    }

    fun setAdapter(array: Array<String>) {
        // Wraps plain strings in the platform single-line dropdown item layout and forwards them
        // to the generic overload.
        setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, array))
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setText(@StringRes res: Int) {
        text = context.getString(res)
    }

    fun setStartDrawable(@DrawableRes res: Int) {
        startDrawable = ContextCompat.getDrawable(context, res)
    }

    fun setEndDrawable(@DrawableRes res: Int) {
        endDrawable = ContextCompat.getDrawable(context, res)
    }

    fun hideStartDrawable() {
        startDrawable = null
    }

    fun hideEndDrawable() {
        endDrawable = null
    }

    /*
     * Life cycle
     */

    init {
        // Attribute defaults: style falls back to STYLE_UNDERLINED and input type to
        // INPUT_TYPE_TEXT; string and drawable attributes that are absent arrive as null.
        context.obtainStyledAttributes(attrs, R.styleable.TextInputView).also {
            style = it.getInteger(R.styleable.TextInputView_tiv_style, STYLE_UNDERLINED)
            label = it.getString(R.styleable.TextInputView_tiv_label)
            hint = it.getString(R.styleable.TextInputView_tiv_hint)
            help = it.getString(R.styleable.TextInputView_tiv_help)
            mask = it.getString(R.styleable.TextInputView_tiv_mask)
            startDrawable = it.getDrawable(R.styleable.TextInputView_tiv_startDrawable)
            endDrawable = it.getDrawable(R.styleable.TextInputView_tiv_endDrawable)
            setInputType(it.getInteger(R.styleable.TextInputView_tiv_inputType, INPUT_TYPE_TEXT))
        }.also {
            // The typed array is recycled only after every attribute has been read, including the
            // input type.
            it.recycle()
        }
    }

    /*
     * Privates
     */

    private fun setInputType(inputType: Int?) {
        // Negative codes pick a non-EditText delegate; every other code becomes an
        // EditTextDelegate.
        textInputDelegate = when (inputType) {
            // Selector and autocomplete share one delegate class; the flag is true only for the
            // selector.
            INPUT_TYPE_SELECTOR, INPUT_TYPE_AUTOCOMPLETE -> AutoCompleteTextViewDelegate(context, styler, inputType == INPUT_TYPE_SELECTOR).also {
                // For the selector, a click anywhere on this container opens the dropdown.
                if (inputType == INPUT_TYPE_SELECTOR) setOnClickListener { _ -> it.showDropDown() }
            }
            INPUT_TYPE_NONE -> TextViewDelegate(context, styler)
            else -> {
                EditTextDelegate(context, styler).also {
                    // Unknown codes fall to TEXT; for example, an attribute value of 7 matches no
                    // branch and yields InputType.TEXT.
                    it.setInputType(when (inputType) {
                        INPUT_TYPE_EMAIL -> TextInputDelegate.InputType.EMAIL
                        INPUT_TYPE_TEXT_CAP_SENTENCES -> TextInputDelegate.InputType.TEXT_CAP_SENTENCES
                        INPUT_TYPE_PHONE -> TextInputDelegate.InputType.PHONE
                        INPUT_TYPE_NUMBER -> TextInputDelegate.InputType.NUMBER
                        INPUT_TYPE_ONLY_POSITIVE_NUMBER -> TextInputDelegate.InputType.ONLY_POSITIVE_NUMBER
                        INPUT_TYPE_TEXT -> TextInputDelegate.InputType.TEXT
                        else -> TextInputDelegate.InputType.TEXT
                    })
                }
            }
        }
        // The delegate setter has already called refreshState once; this second call repeats the
        // same pushes.
        refreshState()
    }

    private fun refreshState() {
        // Nothing happens until a style has been chosen, because the input view can only be
        // attached to an appearance delegate.
        textAppearanceDelegate?.let {
            // Each assignment reads the public getter, which already prefers the current
            // delegate's value, so existing values round-trip unchanged.
            it.label = label
            it.error = error
            it.help = help
            it.startDrawable = startDrawable
            it.endDrawable = endDrawable

            textInputDelegate?.let { delegate ->
                delegate.inputHint = hint
                delegate.inputText = text
                delegate.inputMask = mask
            }

            // If the input delegate is absent or is not a View, the appearance delegate receives
            // null as its input view.
            it.inputView = textInputDelegate as? View
        }
    }

    /*
     * Constants
     */

    companion object {
        /**
         * Values -1 to -3 select special delegates, and 0 to 5 map to EditText input types; they
         * match the tiv_inputType codes read in init.
         */
        private const val INPUT_TYPE_NONE = -1
        private const val INPUT_TYPE_SELECTOR = -2
        private const val INPUT_TYPE_AUTOCOMPLETE = -3
        private const val INPUT_TYPE_TEXT = 0
        private const val INPUT_TYPE_EMAIL = 1
        private const val INPUT_TYPE_NUMBER = 2
        private const val INPUT_TYPE_ONLY_POSITIVE_NUMBER = 3
        private const val INPUT_TYPE_PHONE = 4
        private const val INPUT_TYPE_TEXT_CAP_SENTENCES = 5

        /**
         * Any other value passed to the style setter throws IllegalArgumentException.
         */
        const val STYLE_UNDERLINED = 0
        const val STYLE_OUTLINED = 1

        /**
         * Source retention: lint checks callers' values, but nothing is kept at runtime.
         */
        @IntDef(STYLE_UNDERLINED, STYLE_OUTLINED)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Style
    }
}
