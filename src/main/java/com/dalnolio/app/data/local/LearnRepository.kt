/*
 * Declares access to the stored deployment and to one learn article by its id.
 */
package com.dalnolio.app.data.local

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Deployment
import com.dalnolio.mp_model.learn.ArticleItem

interface LearnRepository {
    suspend fun getLocalData(): Result<Deployment, Error>
    /**
     * An Ok result may hold null, so callers must handle a missing article apart from an error.
     */
    suspend fun getSingleArticle(learnArticleId: String): Result<ArticleItem?, Error>
}
