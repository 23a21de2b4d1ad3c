/*
 * Fills a questionnaire answer from the user's latest Covid19RiskScore record on the modules API.
 * The record is fetched once, the first time it is needed, by blocking the calling thread, and is
 * then kept for the life of the instance. provideAnswer reads the first form item's account field
 * and wraps the matching value in an answer view data type.
 */
package com.dalnolio.mp_networking.questionnaire.answer.provider

import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider
import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveRequest
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.risk.Covid19RiskScoreCoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.WeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import kotlinx.coroutines.runBlocking
import org.threeten.bp.Instant

class RiskScoreAnswerProviderImpl(
    private val objectStoreRepository: UserObjectStoreRepository,
    private val modulesApi: ModulesApi
) : AnswerProvider {
    override val priority: Int = 1

    /**
     * Read afresh on each access; when the store yields no user, a default User() supplies the id.
     */
    private val user
        get() = objectStoreRepository.getUserData().component1() ?: User()

    // Latest risk score entry, fetched once on first use
    private val answers: List<RetrievePrimitiveResponse> by lazy {
        // Blocks whichever thread first touches answers until the call ends. An empty result is
        // cached too, so a failed fetch is not retried.
        runBlocking {
            val request = RetrievePrimitiveRequest(
                Instant.ofEpochSecond(START_EPOCH_SECOND),
                direction = "DESC",
                sort = "DESC",
                skip = 0,
                limit = 1
            )
            val networkResponse = modulesApi.fetchResult(user.id, "Covid19RiskScore", request)
            // Any response that is not a Success, or a Success without a body or items, gives an
            // empty list.
            return@runBlocking (networkResponse as? NetworkResponse.Success)?.body?.items
            ?: emptyList()
        }
    }

    override fun provideAnswer(formPage: FormPage): QuestionAnswerViewData? {
        val formItem = formPage.items?.firstOrNull() ?: return null
        val dataKey = formItem.accountField ?: return null
        // Only the first form item is checked. Keys other than weight and bloodGroup give null,
        // and so does having no entry of the expected subtype.
        return when (dataKey) {
            "weight" -> answers.filterIsInstance<WeightRetrievePrimitiveResponse>().firstOrNull()?.value?.let {
                NumberQuestionAnswerViewData(it.toDouble())
            }
            "bloodGroup" -> answers.filterIsInstance<Covid19RiskScoreCoreRetrievePrimitiveResponse>().firstOrNull()?.bloodType?.let {
                SingleSelectionQuestionAnswerViewData(it)
            }
            else -> null
        }
    }

    companion object {
        private const val START_EPOCH_SECOND = 0L
    }
}
