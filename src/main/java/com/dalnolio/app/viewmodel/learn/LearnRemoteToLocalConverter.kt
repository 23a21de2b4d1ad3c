/*
 * Maps the networking Learn model into the app's local Learn tree: sections first, then each
 * section's articles, then each article's content and thumbnail. Conversion is stateless. A null
 * remote list becomes an empty list, and null content or a null thumbnail stays null.
 */
package com.dalnolio.app.viewmodel.learn

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_model.learn.ArticleItem.Content
import com.dalnolio.mp_model.learn.SectionItem
import com.dalnolio.mp_networking.models.deployment.ArticleContent
import com.dalnolio.mp_networking.models.deployment.Learn
import com.dalnolio.mp_networking.models.deployment.LearnArticle
import com.dalnolio.mp_networking.models.deployment.LearnSection
import com.dalnolio.mp_networking.models.storage.S3Object
import com.dalnolio.mp_model.learn.Learn as LearnItem

/**
 * Convert remote learn to local object
 */
class LearnRemoteToLocalConverter : Converter<Learn, LearnItem> {

    override fun invoke(source: Learn): LearnItem = source.toLocalLearn()

    private fun Learn.toLocalLearn(): LearnItem = LearnItem(
        id = id,
        sections = sections.toLocalSections()
    )

    /**
     * A null receiver yields an empty list rather than null. Sections keep the remote list order,
     * and the order field is copied but not used for sorting.
     */
    private fun List<LearnSection>?.toLocalSections(): List<SectionItem> {
        val list = mutableListOf<SectionItem>()
        this?.forEach { learnSection ->
            list.add(
                SectionItem(
                    order = learnSection.order,
                    title = learnSection.title,
                    articles = learnSection.articles.toLocalArticles(),
                    id = learnSection.id
                )
            )
        }
        return list
    }

    private fun List<LearnArticle>?.toLocalArticles(): List<ArticleItem> {
        val list = mutableListOf<ArticleItem>()
        // The article type is stored as the enum constant's name string, or null when it is
        // absent.
        this?.forEach { learnArticle ->
            list.add(
                ArticleItem(
                    content = learnArticle.content.toLocalContent(),
                    id = learnArticle.id,
                    order = learnArticle.order,
                    thumbnailUrl = learnArticle.thumbnailUrl.toLocalThumbnail(),
                    title = learnArticle.title,
                    type = learnArticle.type?.name
                )
            )
        }
        return list
    }

    private fun ArticleContent?.toLocalContent(): ArticleItem.Content? = this?.run {
        Content(type?.toType(), url)
    }

    /**
     * Matching is exact and case-sensitive, so "VIDEO" or "Link" fall to else and give a null
     * content type while the url is still kept.
     */
    private fun String?.toType() = when (this) {
        "article_medium" -> Content.Type.ARTICLE_MEDIUM
        "LINK" -> Content.Type.LINK
        "video" -> Content.Type.VIDEO
        "article_small" -> Content.Type.ARTICLE_SMALL
        "article_big" -> Content.Type.ARTICLE_BIG
        else -> null
    }

    /**
     * Copies bucket, key and region as they are; no URL is built here.
     */
    private fun S3Object?.toLocalThumbnail(): ArticleItem.ThumbnailUrl? = this?.run {
        ArticleItem.ThumbnailUrl(this.bucket, this.key, this.region)
    }

}
