/*
 * Binds an editable email field. bind applies mask, hint, label and the current TextValue text,
 * then validates. A TextWatcher installed once in init turns each edit into a new TextValue,
 * validates it again and reports it with the field id through onChange. The watcher reads item
 * when it fires, so it follows whichever field is bound at that moment.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class EmailFieldViewHolder(
    itemView: View,
    onChange: (String, TextValue) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copying keeps the bound TextValue's other properties and only swaps the text. If
                // the bound value is not a TextValue, a fresh one is built, with null text turned
                // into an empty string.
                val textValue = (item?.value as? TextValue)?.copy(
                    value = s?.toString()
                ) ?: TextValue(s?.toString() ?: "")
                validate(tivTextInput, textValue)
                // No change is reported while no item is bound.
                item?.id?.let { onChange(it, textValue) }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    override fun bind(item: EditProfileField, prevItem: EditProfileField?, nextItem: EditProfileField?) {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.mask = item.mask
        tivTextInput.hint = tivTextInput.context.getString(item.label)
        tivTextInput.label = tivTextInput.context.getString(item.label)
        tivTextInput.text = (item.value as? TextValue)?.value
        validate(tivTextInput, item.value)
    }

    private fun validate(tivTextInput: TextInputView, textValue: Value) {
        val validators = item?.validators ?: emptyList()

        // remove errors
        tivTextInput.error = null

        // apply validator
        validators.forEach {
            if (!it.validate(textValue)) {
                // Errors are cleared first and then set by failing validators, the last one
                // winning; with an empty list the field shows no error.
                tivTextInput.error = it.errorText
            }
        }
    }
}
