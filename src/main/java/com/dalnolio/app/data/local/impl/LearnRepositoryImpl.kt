/*
 * Serves learn content from the local deployment through DeploymentRepository and hands back its
 * Ok/Err results, calling getLocalDeployment on every request.
 */
package com.dalnolio.app.data.local.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.local.LearnRepository
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Deployment
import com.dalnolio.mp_model.learn.ArticleItem

class LearnRepositoryImpl(
    private val deploymentRepository: DeploymentRepository
): LearnRepository {

    override suspend fun getLocalData(): Result<Deployment, Error> {
        return deploymentRepository.getLocalDeployment()
    }

    override suspend fun getSingleArticle(learnArticleId: String): Result<ArticleItem?, Error> {
        // A failed deployment read returns its Err as is. When sections is null the result is
        // Ok(null), and sections whose articles are null add no matches.
        return when(val localDeployment = deploymentRepository.getLocalDeployment()) {
            is Ok -> {
                // the last matching article wins; null when none matches
                val article = localDeployment.value.learn.sections?.flatMap { sectionItem ->
                    sectionItem.articles?.filter { it.id == learnArticleId }.orEmpty()
                }?.lastOrNull()
                Ok(article)
            }
            is Err -> localDeployment
        }
    }
}
