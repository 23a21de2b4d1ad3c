/*
 * Binds one free-text profile field to a TextInputView and reports each text change to the owner
 * as the field id plus a new TextValue. The watcher added in init works on the currently bound
 * item. bind copies mask, label and stored text into the view and refreshes the error, so the view
 * and the validation state stay in step from either direction.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class TextFieldViewHolder(itemView: View, onChange: (String, TextValue) -> Unit) :
    BaseViewHolder<EditProfileField>(itemView) {

    init {

        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    // This reuses the bound TextValue through copy when one exists; otherwise it
                    // creates a new TextValue, and null text becomes an empty string.
                    val textValue = (item?.value as? TextValue)?.copy(text?.toString()) ?: TextValue(
                        text?.toString() ?: ""
                    )
                    validate(this@apply, textValue)
                    // Without a bound item no id exists, so the change is validated against
                    // nothing and never reported.
                    item?.id?.let { onChange(it, textValue) }
                }

            })
        }

    }

    override fun bind(
        item: EditProfileField,
        prevItem: EditProfileField?,
        nextItem: EditProfileField?
    ) = itemView.findViewById<TextInputView>(R.id.tivTextInput).run {
        mask = item.mask
        hint = this.context.getString(item.label)
        label = this.context.getString(item.label)
        text = (item.value as? TextValue)?.value
        validate(this, item.value)
    }

    private fun validate(tivTextInput: TextInputView, textValue: Value?) {
        (item?.validators ?: emptyList<Validator>()).run {
            // Clearing first means a value that now passes all validators loses its old error.
            // When several validators fail, the last one's errorText is shown.
            tivTextInput.error = null
            forEach {
                if (!it.validate(textValue)) tivTextInput.error = it.errorText
            }

        }
    }

}
