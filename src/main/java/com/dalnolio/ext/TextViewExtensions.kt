/*
 * Renders HTML into a TextView with links that open in a Custom Tab, and pads URLs in plain text
 * with spaces. The link listener returns true when the launch succeeds, marking the click handled,
 * and false on any exception.
 */
package com.dalnolio.ext

import android.content.Context
import android.net.Uri
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.text.HtmlCompat

import me.saket.bettermovementmethod.BetterLinkMovementMethod

fun TextView.setHtmlWithLinks(html: String?) {
    // Null html renders as empty text.
    text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    BetterLinkMovementMethod.linkifyHtml(this).setOnLinkClickListener { textView, linkUrl ->
        try {
            handleLinkUrl(textView.context, linkUrl)
            return@setOnLinkClickListener true
        } catch (ignore: Exception) {
            return@setOnLinkClickListener false
        }
    }
}

private fun handleLinkUrl(context: Context, linkUrl: String) {
    val intentBuilder = CustomTabsIntent.Builder().build()
    intentBuilder.launchUrl(context, Uri.parse(linkUrl))
}

fun String.fixLinkFormatForPlainText(): String {
    val expression = "\\s*(https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\+.~#?&/=]*))\\s*"
    val re = Regex(expression)
    return re.replace(this) { matchResult: MatchResult -> " ${matchResult.groupValues[1]} " }
}
