/*
 * Accepts only a TextValue holding at least one character, so a single space passes. Null, other
 * value types and empty text fail with the first-name message formatted with "1".
 */
package com.dalnolio.app.ui.activity.editprofile.validator

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value

class FirstNameValidator(context: Context) :
    Validator(context.getString(R.string.validation_first_name, "1")) {
    companion object {
        private const val CHINA = "china"
    }

    override fun validate(value: Value?): Boolean {
        return (value is TextValue) && !value.value.isNullOrEmpty() && (value.value?.length ?: 0) >= 1
    }
}
