/*
 * Reports whether a possibly null character sequence is an email address; null always fails.
 */
package com.dalnolio.mp_utils.email_utils

import android.util.Patterns

object EmailValidator {

    fun isEmailValid(email: CharSequence?): Boolean {
        return email != null && email.emailPattern()
    }

    private fun CharSequence.emailPattern(): Boolean {
        // matches() requires the whole sequence to fit the pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
}
