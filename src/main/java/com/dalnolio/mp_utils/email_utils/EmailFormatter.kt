/*
 * Lowercases an email address using English locale rules, whatever the device locale.
 */
package com.dalnolio.mp_utils.email_utils

import java.util.Locale

object EmailFormatter {
    fun format(email: String): String = email.getLowerCaseEmail()

    private fun String.getLowerCaseEmail() = this.lowercase(Locale.ENGLISH)
}
