/*
 * Checks that a field of any value type has been filled in and reports the mandatory-field message
 * when it has not.
 */
package com.dalnolio.app.ui.activity.editprofile.validator

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.MultiSelectorValue
import com.dalnolio.app.ui.activity.editprofile.PhoneValue
import com.dalnolio.app.ui.activity.editprofile.SingleSelectorValue
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value

class MandatoryValidator(context: Context) :
    Validator(context.getString(R.string.account_edit_error_field_is_mandatory)) {

    override fun validate(value: Value?): Boolean {
        // Text-based values need at least one non-whitespace character, so "  " fails, while a
        // date only has to be present. The when has no else branch, so a new Value subtype will
        // not compile until it gets a branch here.
        return when (value) {
            is TextValue -> value.value?.isNotBlank() == true
            is PhoneValue -> value.value?.isNotBlank() == true
            is DateValue -> value.value != null
            is SingleSelectorValue -> value.value?.isNotBlank() == true
            is MultiSelectorValue -> value.value?.isNotBlank() == true
            null -> false
        }
    }
}
