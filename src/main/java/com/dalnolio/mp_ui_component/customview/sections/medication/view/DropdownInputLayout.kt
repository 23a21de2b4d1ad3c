/*
 * Wraps a text field so that tapping it opens a popup list of strings instead of the keyboard, and
 * writes the chosen string back into the field. Construction inflates the layout, then reads the
 * XML attributes, which set the hint and text alignment and fill the popup from a required
 * string-array resource. A click hides the keyboard and shows the popup. Picking a row copies that
 * array entry into the field and closes the popup. The popup is also closed when the view is
 * detached from its window.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.view

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import androidx.core.content.res.getResourceIdOrThrow
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.hideKeyboard
import com.dalnolio.mp_ui_component.R

/**
 * Combination of a TextInputLayout and TextInputEditText responsible for displaying a dropdown list when pressed.
 */
class DropdownInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs on first use, which comes after init has inflated the layout that
     * holds this id.
     */
    val editTextDropdownInput: TextInputEditText by lazy {
        findViewById<TextInputEditText>(R.id.editTextDropdownInput)
    }

    /**
     * Assigned only in getDropdownAdapter, which runs only when attributes are supplied. setText
     * and row selection read it and throw if it was never set.
     */
    private lateinit var dropdownList: Array<String>
    private val dropdownPopup by lazy {
        ListPopupWindow(context)
    }

    /**
     * Inflation must come first, because the attribute step looks up child views by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.libui_dropdown_layout_input, this)
        setUpAttributes(attrs, context)
        initialiseListeners()
    }

    private fun setUpAttributes(attrs: AttributeSet?, context: Context) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.libui_DropdownInputLayout).apply {
                val hint = getText(R.styleable.libui_DropdownInputLayout_android_hint)
                val alignment = getInt(
                    R.styleable.libui_DropdownInputLayout_android_textAlignment,
                    TEXT_ALIGNMENT_VIEW_START
                )
                // getDimension yields pixels as a float, and toInt truncates it, so 240.75 becomes
                // 240. Without the attribute, the library's default popup height is used.
                val popupHeight = getDimension(
                    R.styleable.libui_DropdownInputLayout_dropdownHeight,
                    resources.getDimension(R.dimen.libui_dropdown_popup_height)
                ).toInt()
                // Throws if the attribute is absent, so every XML use must name a string array.
                val dropdownListResId =
                    getResourceIdOrThrow(R.styleable.libui_DropdownInputLayout_dropdownListResId)
                // All values are read out before recycle, which returns the typed array, so
                // nothing below touches it.
                recycle()
                setHint(hint)
                setInputFieldTextAlignment(alignment)
                initialisePopupWindow(dropdownListResId, popupHeight)
            }
        }
    }

    /**
     * Fills the field with the first array entry. An empty array makes the index throw.
     */
    fun setText() {
        editTextDropdownInput.text = Editable.Factory.getInstance().newEditable(dropdownList[0])
    }

    private fun setHint(hint: CharSequence?) {
        val textInputLayout = findViewById<TextInputLayout>(R.id.layoutDropdownInput)
        textInputLayout.hint = hint
    }

    private fun setInputFieldTextAlignment(textAlignment: Int) {
        editTextDropdownInput.textAlignment = textAlignment
    }

    private fun initialisePopupWindow(dropdownResId: Int, dropdownHeight: Int) {
        dropdownPopup.apply {
            setAdapter(getDropdownAdapter(dropdownResId))
            // The row position i indexes the same array the adapter was built from, so the tapped
            // row and the text written always match.
            setOnItemClickListener { _, _, i, _ ->
                onItemSelected(i)
            }
            height = dropdownHeight
            // The popup is anchored to the whole layout rather than only the inner edit text.
            anchorView = this@DropdownInputLayout
            isModal = true
        }
    }

    private fun getDropdownAdapter(dropdownResId: Int): ArrayAdapter<String> {
        dropdownList = resources.getStringArray(dropdownResId)
        return ArrayAdapter(
            context,
            android.R.layout.simple_spinner_dropdown_item,
            dropdownList
        )
    }

    private fun onItemSelected(index: Int) {
        editTextDropdownInput.setText(dropdownList[index])
        dismiss()
    }

    private fun initialiseListeners() {
        editTextDropdownInput.setOnClickListener {
            onDropdownInputClicked()
        }
    }

    private fun onDropdownInputClicked() {
        hideKeyboard(editTextDropdownInput)
        showDropdown()
    }

    /**
     * The isShowing check stops a second click from calling show on a popup that is already open.
     */
    private fun showDropdown() {
        if (!dropdownPopup.isShowing)
            dropdownPopup.show()
    }

    fun disable() {
        editTextDropdownInput.disable()
        alpha = resources.getFloatValue(R.integer.libui_50_percent_alpha)
    }

    fun enable() {
        editTextDropdownInput.enable()
        alpha = resources.getFloatValue(R.integer.libui_100_percent_alpha)
    }

    /**
     * Resolves the resource into a TypedValue and returns its data read as a float, so the
     * resource must hold a float value.
     */
    private fun Resources.getFloatValue(id: Int) : Float{
        val outValue = TypedValue()
        getValue(id, outValue, true)
        return outValue.float
    }

    /**
     * Closing the popup here keeps it from staying open after its anchor has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismiss()
    }

    private fun dismiss() {
        if (dropdownPopup.isShowing) {
            dropdownPopup.dismiss()
        }
    }
}
