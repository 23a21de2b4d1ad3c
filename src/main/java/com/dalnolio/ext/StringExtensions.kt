/*
 * Checks a minimum length, failing for null or blank input, and parses HTML with the overload
 * suited to the API level.
 */
package com.dalnolio.ext

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String?.validateLength(minLength: Int): Boolean = !isNullOrBlank() && minLength <= length

fun String.htmlToSpanned(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
else
    Html.fromHtml(this)
