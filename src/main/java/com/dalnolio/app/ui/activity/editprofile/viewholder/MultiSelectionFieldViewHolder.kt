/*
 * Binds a multi-selection field as a tappable text input. It shows the field's MultiSelectorValue
 * text and hands the field to openSelectorValue so the choices are made elsewhere. Each bind
 * applies mask, hint and label, then checks the field's validators again to show or clear an
 * error.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.MultiSelectorValue
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class MultiSelectionFieldViewHolder(
    itemView: View,
    private val openSelectorValue: (EditProfileField) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.setOnClickListener {
            item?.let { openSelectorValue(it) }
        }
    }

    override fun bind(item: EditProfileField, prevItem: EditProfileField?, nextItem: EditProfileField?) {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.mask = item.mask
        tivTextInput.hint = tivTextInput.context.getString(item.label)
        tivTextInput.label = tivTextInput.context.getString(item.label)
        // Only a MultiSelectorValue supplies text; any other value type clears the input.
        tivTextInput.text = (item.value as? MultiSelectorValue)?.value
        validate(tivTextInput, item.value)
    }

    private fun validate(tivTextInput: TextInputView, value: Value) {
        val validators = item?.validators ?: emptyList()

        // remove errors
        tivTextInput.error = null

        // apply validator
        validators.forEach {
            // The error is set again on every bind, cleared first, then overwritten by each
            // failing validator, so the last failure's text stays.
            if (!it.validate(value)) {
                tivTextInput.error = it.errorText
            }
        }
    }
}
