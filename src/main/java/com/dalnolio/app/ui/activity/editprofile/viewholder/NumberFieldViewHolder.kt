/*
 * Binds an editable number field. bind sets mask, hint, label and the TextValue text, then
 * validates. From then on, a TextWatcher added once in init validates each edit and reports it
 * with the field id through onChange. Both paths share validate, which reads validators from the
 * currently bound item, so what the field shows and the reported value follow whichever field the
 * holder holds at that moment.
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

class NumberFieldViewHolder(
    itemView: View,
    onChange: (String, TextValue) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, if the bound value is TextValue "12" and the user types 3, the copy
                // holds "123" with its other properties kept. A bound value that is not a
                // TextValue yields a new TextValue of the text, or of "" for null.
                val textValue = (item?.value as? TextValue)?.copy(
                    value = s?.toString()
                ) ?: TextValue(s?.toString() ?: "")
                validate(tivTextInput, textValue)
                // If no item is bound, the edit is still validated but not reported.
                item?.id?.let { onChange(it, textValue) }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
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
        // Validators come from the holder's item property, not from bind's argument. When that
        // property is null, the list is empty and only the clearing happens.
        val validators = item?.validators ?: emptyList()

        // remove errors
        tivTextInput.error = null

        // apply validator
        validators.forEach {
            if (!it.validate(textValue)) {
                tivTextInput.error = it.errorText
            }
        }
    }
}
