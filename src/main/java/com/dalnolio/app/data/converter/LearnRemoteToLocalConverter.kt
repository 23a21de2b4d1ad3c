/*
 * Converts the networking Learn tree into the local Learn model, following the path sections, then
 * articles, then each article's content and thumbnail. toLocalLearn keeps the id and passes the
 * sections to toLocalSections. That method builds one SectionItem per section and calls
 * toLocalArticles for its articles, and each article in turn goes through toLocalContent and
 * toLocalThumbnail. A null list becomes an empty list, while null content or a null thumbnail
 * stays null. Input order is kept as it is; the order fields are copied but not used for sorting.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_model.learn.SectionItem
import com.dalnolio.mp_networking.models.deployment.ArticleContent
import com.dalnolio.mp_networking.models.deployment.LearnArticle
import com.dalnolio.mp_networking.models.deployment.LearnSection
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_model.learn.Learn as LocalLearn
import com.dalnolio.mp_networking.models.deployment.Learn as RemoteLearn

class LearnRemoteToLocalConverter : Converter<RemoteLearn, LocalLearn> {
    override fun invoke(source: RemoteLearn): LocalLearn {
        return source.toLocalLearn()
    }

    private fun RemoteLearn.toLocalLearn(): LocalLearn {
        return LocalLearn(
            id = id,
            sections = this@LearnRemoteToLocalConverter.toLocalSections(sections)
        )
    }

    /**
     * A null list yields an empty list; otherwise there is one SectionItem per section, in input
     * order.
     */
    private fun toLocalSections(sections: List<LearnSection>?): List<SectionItem> {
        val localSections = ArrayList<SectionItem>()
        sections?.let {
            for (section in it) {
                localSections.add(
                    SectionItem(
                        order = section.order,
                        title = section.title,
                        articles = toLocalArticles(section.articles),
                        id = section.id
                    )
                )
            }
        }
        return localSections
    }

    private fun toLocalArticles(articles: List<LearnArticle>?): List<ArticleItem> {
        val localArticles = ArrayList<ArticleItem>()
        articles?.let {
            for (article in it) {
                // The article type is reduced to its name, or null when the type is absent.
                localArticles.add(
                    ArticleItem(
                        content = toLocalContent(article.content),
                        id = article.id,
                        order = article.order,
                        thumbnailUrl = toLocalThumbnail(article.thumbnailUrl),
                        title = article.title,
                        type = article.type?.name
                    )
                )
            }
        }
        return localArticles
    }

    /**
     * Type matching is exact and case-sensitive: "video" becomes VIDEO, but "Video" or "link"
     * become null, and only the uppercase "LINK" maps to LINK. The url is copied even when the
     * type is unrecognised.
     */
    private fun toLocalContent(content: ArticleContent?): ArticleItem.Content? {
        return content?.let {
            ArticleItem.Content(
                type =
                when (it.type) {
                    "video" -> ArticleItem.Content.Type.VIDEO
                    "article_small" -> ArticleItem.Content.Type.ARTICLE_SMALL
                    "article_medium" -> ArticleItem.Content.Type.ARTICLE_MEDIUM
                    "article_big" -> ArticleItem.Content.Type.ARTICLE_BIG
                    "LINK" -> ArticleItem.Content.Type.LINK
                    else -> null
                },
                url = it.url
            )
        }
    }

    /**
     * Copies bucket, key and region one-to-one; a null thumbnail stays null.
     */
    private fun toLocalThumbnail(thumbnailUrl: S3Object?): ArticleItem.ThumbnailUrl? {
        return thumbnailUrl?.let {
            ArticleItem.ThumbnailUrl(
                bucket = it.bucket,
                key = it.key,
                region = it.region
            )
        }
    }
}
