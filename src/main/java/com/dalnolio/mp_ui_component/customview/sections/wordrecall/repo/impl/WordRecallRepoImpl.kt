/*
 * Fetches word-recall data and reports test progress for the current user over the word-recall
 * API, turning each raw response into a Result holding either a typed value or an Error. Each
 * public method first reads the user id from the user object store and returns an unknown error
 * before any network call if no id is stored. Responses are checked in a fixed order: success,
 * network, timeout, API, unknown, then a catch-all. The completed-count response also refreshes
 * the locally stored task results, both in getCompletedTestCount and after finishTest.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.impl

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.ext.getApiError
import com.dalnolio.mp_networking.ext.getNetworkError
import com.dalnolio.mp_networking.ext.getSuccessBody
import com.dalnolio.mp_networking.ext.getTimeoutError
import com.dalnolio.mp_networking.ext.getUnknownError
import com.dalnolio.mp_networking.ext.isApiError
import com.dalnolio.mp_networking.ext.isNetworkError
import com.dalnolio.mp_networking.ext.isSuccess
import com.dalnolio.mp_networking.ext.isTimeoutError
import com.dalnolio.mp_networking.ext.isUnknownError
import com.dalnolio.mp_networking.models.wordrecall.AudioResult
import com.dalnolio.mp_networking.models.wordrecall.AudioUploadModel
import com.dalnolio.mp_networking.repo.wordrecall.WordRecallApi
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.WordsModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.WordRecallRepo
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsListDataModelToWordsModelConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToCompletedCountConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.Instant

/**
 * Holds the API client, the three converters and both object stores; region is the only plain
 * value and is copied into every audio result that uploadAudio builds.
 */
internal class WordRecallRepoImpl(
    private val wordRecallApi: WordRecallApi,
    private val taskConverter: WordsRecallTestModelToTaskConverter,
    private val completedCountConverter: WordsRecallTestModelToCompletedCountConverter,
    private val wordsModelConverter: WordsListDataModelToWordsModelConverter,
    private val userObjectStoreRepository: UserObjectStoreRepository,
    private val taskResultLocalDS: TaskResultObjectStoreRepository,
    private val region: String
) : WordRecallRepo {

    /**
     * Returns the number of completed tests, and also saves the tasks from the same response body
     * to the task result store.
     */
    override suspend fun getCompletedTestCount(): Result<Int, Error> {
        val userId = userObjectStoreRepository.getUserData().get()?.id
            ?: return Err(Error.Unknown(Throwable("No user id.")))
        val response = wordRecallApi.getCompletedTestCount(userId)
        return when {
            response.isSuccess() -> {
                // The success body is read twice, once for tasks and once for the count; the save
                // finishes before the count is converted and returned. requireNotNull throws
                // IllegalArgumentException if a successful response carries no body, so that case
                // surfaces as an exception, not as an Err.
                taskResultLocalDS.saveTaskResults(taskConverter.invoke(requireNotNull(response.getSuccessBody())))
                val data = completedCountConverter.invoke(requireNotNull(response.getSuccessBody()))
                Ok(data)
            }
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> {
                // getApiError is read as a pair: first is the parsed error body, which may be
                // null, and second is the code. With a null body the message reads "Code: null -
                // Msg: null", while the pair's code is still passed on.
                val error = response.getApiError().first
                val code = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${error?.code} - Msg: ${error?.message}"), code))
            }
            // The final else only runs if a response matches none of the five checks, so the order
            // above decides which error a response maps to.
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    /**
     * Unlike the count fetch, this method writes nothing to local storage; it only converts the
     * words response into a WordsModel.
     */
    override suspend fun getWordLists(): Result<WordsModel, Error> {
        val userId = userObjectStoreRepository.getUserData().get()?.id
            ?: return Err(Error.Unknown(Throwable("No user id.")))
        val response = wordRecallApi.getWords(userId)
        return when {
            response.isSuccess() -> {
                val data = wordsModelConverter.invoke(requireNotNull(response.getSuccessBody()))
                Ok(data)
            }
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> {
                val error = response.getApiError().first
                val code = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${error?.code} - Msg: ${error?.message}"), code))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    override suspend fun uploadAudio(
        deviceName: String,
        deploymentId: String,
        testId: String,
        wordListId: String,
        wordList: List<String>,
        bucket: String,
        fileName: String
    ): Result<Unit, Error> {
        val userId = userObjectStoreRepository.getUserData().get()?.id
            ?: return Err(Error.Unknown(Throwable("No user id.")))
        // Bucket and fileName come from the caller, and region comes from the constructor.
        val audioResult = AudioResult(bucket, fileName, region)
        // Instant.now() is taken when the model is built, so the timestamp marks when this upload
        // was prepared rather than when the server received it.
        val model = AudioUploadModel(
            deviceName,
            deploymentId,
            Instant.now(),
            audioResult,
            wordList
        )

        val response = wordRecallApi.uploadAudio(userId, testId, wordListId, model)
        return when {
            response.isSuccess() -> Ok(Unit)
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> {
                val error = response.getApiError().first
                val code = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${error?.code} - Msg: ${error?.message}"), code))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    override suspend fun finishTest(testId: String): Result<Unit, Error> {
        val userId = userObjectStoreRepository.getUserData().get()?.id
            ?: return Err(Error.Unknown(Throwable("No user id.")))
        // The count request below is sent whatever this finish response turns out to be, so the
        // local refresh can run even after a failed finish.
        val response = wordRecallApi.finishTest(userId, testId)
        // Refresh the locally stored task results after finishing the test
        val responseCount = wordRecallApi.getCompletedTestCount(userId)
        // The local store is only refreshed when the count fetch succeeds; otherwise the stored
        // task results are left as they are and the finish outcome alone decides the result.
        if (responseCount.isSuccess()) {
            taskResultLocalDS.saveTaskResults(taskConverter.invoke(requireNotNull(responseCount.getSuccessBody())))
        }
        // The returned result is mapped only from the finish response; a failed count request is
        // never reported to the caller.
        return when {
            response.isSuccess() -> Ok(Unit)
            response.isNetworkError() -> Err(Error.Connection(response.getNetworkError()))
            response.isTimeoutError() -> Err(Error.Connection(response.getTimeoutError()))
            response.isApiError() -> {
                val error = response.getApiError().first
                val code = response.getApiError().second
                Err(Error.Api(Throwable("Code: ${error?.code} - Msg: ${error?.message}"), code))
            }
            response.isUnknownError() -> Err(Error.Unknown(response.getUnknownError()))
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }
}
