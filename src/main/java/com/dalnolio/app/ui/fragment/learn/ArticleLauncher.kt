/*
 * Opens a learn item's content URL in a way chosen by its content type, then records an analytics
 * screen for that URL; open is the single entry point.
 */
package com.dalnolio.app.ui.fragment.learn

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.screens.LearnScreen
import com.dalnolio.app.ui.activity.VideoPlayerActivity
import com.dalnolio.mp_model.learn.ArticleItem

object ArticleLauncher {

    /**
     * Tracking runs even when nothing launches, so an item with a URL but a null or unhandled type
     * is still recorded.
     */
    fun open(item: ArticleItem, context: Context) {
        launchContent(item, context)
        trackScreen(item)
    }

    private fun launchContent(item: ArticleItem, context: Context) {
        // A null content or null type falls through to the empty else branch, so nothing opens.
        when (item.content?.type) {

            ArticleItem.Content.Type.LINK -> {
                val intent = CustomTabsIntent.Builder().build()
                item.content?.url?.let { intent.launchUrl(context, Uri.parse(it)) }
            }

            // Video URLs go to the in-app player instead of a Custom Tab, and nothing starts when
            // the URL is null.
            ArticleItem.Content.Type.VIDEO -> {
                val intent = item.content?.url?.let {
                    VideoPlayerActivity.getLauncherIntent(context, it)
                }
                intent?.let { context.startActivity(it) }
            }

            ArticleItem.Content.Type.ARTICLE_MEDIUM,
            ArticleItem.Content.Type.ARTICLE_BIG,
            ArticleItem.Content.Type.ARTICLE_SMALL -> {
                val intent = CustomTabsIntent.Builder().build()
                item.content?.url?.let { intent.launchUrl(context, Uri.parse(it)) }
            }

            else -> {}
        }
    }

    private fun trackScreen(item: ArticleItem) {
        item.content?.let { content ->
            content.url?.let {
                Analytics.screen(LearnScreen(it))
            }
        }
    }
}
