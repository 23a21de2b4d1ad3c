/*
 * Binds a date-of-birth field in the edit-profile list. The input only shows the date, and a tap
 * hands the field to openSelectorValue so the choice is made elsewhere. Each bind sets hint and
 * label from the field's string resource and formats its DateValue with the injected
 * DateTimeUtils. It then rebuilds the error message from the field's validators.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.toBirthDate
import org.koin.core.context.KoinContextHandler

class DateOfBirthFieldViewHolder(
    itemView: View,
    private val openSelectorValue: (EditProfileField) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.setOnClickListener {
            // The listener is set once in init but reads the item property when it fires, so a
            // recycled holder opens the field bound at that moment.
            item?.let { openSelectorValue(it) }
        }
    }

    override fun bind(item: EditProfileField, prevItem: EditProfileField?, nextItem: EditProfileField?) {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.hint = tivTextInput.context.getString(item.label)
        tivTextInput.label = tivTextInput.context.getString(item.label)
        // A value that is not a DateValue, or a null date, leaves the input with null text.
        tivTextInput.text = (item.value as? DateValue)?.value?.toBirthDate(dateTimeUtil)
        validate(tivTextInput, item.value)
    }

    private fun validate(tivTextInput: TextInputView, value: Value) {
        // Validators come from the holder's item property, not from bind's argument; if that
        // property is null, nothing is checked and the error only gets cleared.
        val validators = item?.validators ?: emptyList()

        // remove errors
        tivTextInput.error = null

        // apply validator
        validators.forEach {
            if (!it.validate(value)) {
                tivTextInput.error = it.errorText
            }
        }
    }
}
