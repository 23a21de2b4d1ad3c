package com.dalnolio.app.ui.activity.editprofile.validator

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value

class DobValidator(context: Context) :
    Validator(context.getString(R.string.over18_z_score), true) {
    companion object {
        /**
         * This is the average Gregorian year: 365.2425 days × 86,400,000 ms = 31,556,952,000 ms.
         * Eighteen of them is 568,025,136,000 ms.
         */
        private const val YEAR_IN_MILLS = 31556952000
        private const val EIGHTEEN_YEARS_IN_MILLS = 18 * YEAR_IN_MILLS
    }

    override fun validate(value: Value?): Boolean {
        // A null or non-date value becomes Long.MAX_VALUE, which is later than the cutoff, so it fails.
        val longValue = (value as? DateValue)?.value ?: Long.MAX_VALUE
        // The check passes when the date is at or before now minus 18 years.
        return longValue <= System.currentTimeMillis() - EIGHTEEN_YEARS_IN_MILLS
    }
}
