/*
 * Pre-fills questionnaire answers from the user's most recent HealthScore module result. The first
 * time `answers` is read, it takes the stored user's id, asks ModulesApi for one result sorted
 * descending from epoch zero, and keeps that result's items. `provideAnswer` answers only pages
 * whose first item's account field is "weight", returning the stored weight rounded to a whole
 * number.
 */
package com.dalnolio.mp_networking.questionnaire.answer.provider

import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider
import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.RetrievePrimitiveResponseItem
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveRequest
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.WeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import org.threeten.bp.Instant

class HealthScoreAnswerProviderImpl(
    private val objectStoreRepository: UserObjectStoreRepository,
    private val modulesApi: ModulesApi
) : AnswerProvider {

    /**
     * This provider reports 2; ProfileAnswerProviderImpl reports 3.
     */
    override val priority: Int = 2

    // Latest HealthScore results, fetched once (blocking) on first access; empty when the call fails.
    private val answers: List<RetrievePrimitiveResponse> by lazy {
        // runBlocking makes the lazy initializer wait for the fetch. The first thread that reads
        // `answers` is held until the reply arrives, and later reads reuse the stored list.
        runBlocking {
            ((modulesApi.fetchResult(
                userId = getUser().id,
                moduleId = "HealthScore",
                request = RetrievePrimitiveRequest(
                    fromDateTime = Instant.ofEpochSecond(0),
                    direction = "DESC",
                    sort = "DESC",
                    skip = 0,
                    limit = 1
                )
            ) as? NetworkResponse.Success<*>)?.body as RetrievePrimitiveResponseItem?)?.items
                ?: listOf()
        }
    }

    override fun provideAnswer(formPage: FormPage): QuestionAnswerViewData? {
        // Only the first form item's account field is looked at. A page with no items, or a null
        // field, gets no answer.
        val field = formPage.items?.firstOrNull()?.accountField ?: return null

        return when(field) {
            "weight" -> {
                // Takes the first weight entry in the result list and ignores entries of any other
                // response type.
                val userAnswer: WeightRetrievePrimitiveResponse? = answers.firstOrNull { it is WeightRetrievePrimitiveResponse } as? WeightRetrievePrimitiveResponse
                // A stored 72.6 rounds to 73 and is returned as 73.0. A missing entry or a null
                // value gives null.
                userAnswer?.value?.roundToInt()?.let {
                    NumberQuestionAnswerViewData(it.toDouble())
                }
            }
            else -> null
        }

    }

    private fun getUser(): User {
        // Uses the first component of the stored user data. When no user is stored, a default
        // User() is used, and its id is then what the HealthScore fetch sends.
        val (user) = objectStoreRepository.getUserData()
        return user ?: User()
    }
}
