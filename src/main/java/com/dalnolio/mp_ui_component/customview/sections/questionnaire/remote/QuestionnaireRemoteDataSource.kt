/*
 * Sends a completed questionnaire to the backend and reads back stored results for a task,
 * choosing a submission path from the questionnaire's taskId. Each path first reads the user from
 * userLocalDS and stops early if there is none. Onboarding writes the answers onto the local user,
 * saves it and pushes a profile update. Baseline and risk push a profile update, fetch the profile
 * again and store it locally. Health, risk, daily check-in and regular questionnaires post
 * primitives through modulesApi.sendResult. Every network response goes through the same ordered
 * checks (success, network, timeout, API, unknown, fallback) to become a Result whose success
 * value is a server id.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.source.flow.profile.ProfileForm
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_networking.base.NetworkResponse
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
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.RetrievePrimitiveResponseItem
import com.dalnolio.mp_networking.models.modules.PrimitiveResponse
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveRequest
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.userprofile.UserProfileResponse
import com.dalnolio.mp_networking.models.userprofile.UserProfileUpdate
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToHealthScorePrimitiveList
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToRiskScorePrimitive
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToUserConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_ui_component.data.model.TaskRequest
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import com.dalnolio.time.InstantProvider
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * Keeps no mutable state of its own. The state shared between calls is the user held in
 * userLocalDS and the task list in taskRepo, which this class reads and, for some paths,
 * overwrites.
 */
internal class QuestionnaireRemoteDataSource(
    private val modulesApi: ModulesApi,
    private val primitiveCreateConverter: QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter,
    private val primitiveHealthCreateConverter: QuestionnaireViewDataToHealthScorePrimitiveList,
    private val primitiveRiskCreateConverter: QuestionnaireViewDataToRiskScorePrimitive,
    private val questionnaireToUserConverter: QuestionnaireViewDataToUserConverter,
    private val userLocalDS: UserObjectStoreRepository,
    private val userRemoteDS: UserProfileApi,
    private val userProfileToUserConverter: UserProfileToUserConverter,
    private val dailyCheckInConverter: QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter,
    private val taskRepo: TaskObjectStoreRepository,
    private val instantProvider: InstantProvider
) {

    /**
     * The branches are tested in order and the first match wins, so a taskId that matches none of
     * the special values is posted as a regular questionnaire. Enum entries are compared by name;
     * for example, a taskId of "Onboarding" equals ModuleTaskType.Onboarding.name and takes the
     * onboarding path.
     */
    suspend fun saveQuestionnaireResult(questionnaire: QuestionnaireViewData): Result<String, Error> =
        when {
            questionnaire.taskId == ModuleTaskType.Onboarding.name -> sendOnboardingQuestionnaire(
                questionnaire
            )
            questionnaire.taskId == Strings.profile_questionnaire -> sendBaselineQuestionnaire(
                questionnaire
            )
            questionnaire.taskId == Strings.cScore -> sendHealthQuestionnaire(
                questionnaire
            )
            questionnaire.taskId == Strings.rScore -> sendRiskQuestionnaire(
                questionnaire
            )
            questionnaire.taskId == ModuleTaskType.Covid19DailyCheckIn.name -> {
                sendDailyCheckInQuestionnaire(
                    questionnaire
                )
            }
            else -> sendRegularQuestionnaire(questionnaire)
        }

    /**
     * Only the local user and the remote profile change on this path; no primitive is posted. The
     * result is the id of the updated profile taken from the server's reply.
     */
    private suspend fun sendOnboardingQuestionnaire(questionnaire: QuestionnaireViewData): Result<String, Error> {
        val userData = userLocalDS.getUserData()
        val user: User? = userData.get()
        if (user == null) {
            // With no user, the read's result is returned with its value replaced by an empty
            // string, so an Err from the store reaches the caller unchanged.
            return userData.map { "" }
        } else {
            // Only date-of-birth and single-selection steps are read, and other step types are
            // skipped. Any single-selection step is taken as the gender answer, and if several
            // steps of one kind exist, the last one wins.
            for (step in questionnaire.steps) {
                when (step) {
                    is DateOfBirthQuestionViewData -> {
                        // An unanswered step throws here instead of returning an Err, so the
                        // caller must pass only answered onboarding steps.
                        val birthDateAnswer = step.answer
                            ?: throw NullPointerException("null cannot be cast to non-null type com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionAnswerViewData")
                        // The date becomes epoch milliseconds at the start of that day in the
                        // device's zone. For example, 2000-01-01 in a UTC zone gives 946684800000.
                        // getUserProfileUpdate(User) reverses this conversion with the same zone,
                        // so the date survives the round trip.
                        user.birthday = birthDateAnswer.date.atStartOfDay(ZoneId.systemDefault())
                            .toInstant()
                            .toEpochMilli()
                    }
                    is SingleSelectionQuestionViewData -> {
                        val genderAnswer = step.answer
                            ?: throw NullPointerException("null cannot be cast to non-null type com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData")
                        // The selection id is mapped by position: 0 gives FEMALE, 1 gives MALE,
                        // and any other value gives NOT_SPECIFIED.
                        user.gender = getGenderById(genderAnswer.selectionId.toInt())
                    }
                }
            }
            // The user is saved locally before the remote call, so the local copy keeps the new
            // birthday and gender even when the update then fails.
            userLocalDS.saveUserData(user)
            val userId = user.id
            // Uses the User overload, which sends only birthday, gender and the two name parts.
            val userProfileUpdate = getUserProfileUpdate(user)
            val updateResponse = userRemoteDS.updateUserProfile(userId, userProfileUpdate)
            // On success, a null body or a null profile id throws instead of producing an Err.
            return if (updateResponse.isSuccess()) {
                val userProfile =
                    requireNotNull(updateResponse.getSuccessBody())
                val response = userProfile.id ?: throw IllegalArgumentException("Required value was null.")
                Ok(response)
            } else when {
                updateResponse.isNetworkError() -> Err(
                    Error.Connection(updateResponse.getNetworkError())
                )
                updateResponse.isTimeoutError() -> Err(
                    Error.Connection(updateResponse.getTimeoutError())
                )
                updateResponse.isApiError() -> {
                    val apiError = updateResponse.getApiError()
                    // The first element of the API error pair is cast to a nullable
                    // GenericErrorResponse. A missing body yields the message "Code: null - Msg:
                    // null", and the HTTP-level code travels separately in the second element.
                    val error = apiError.first as GenericErrorResponse?
                    val code = apiError.second
                    Err(
                        Error.Api(
                            throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                            code = code
                        )
                    )
                }
                updateResponse.isUnknownError() -> Err(
                    Error.Unknown(updateResponse.getUnknownError())
                )
                else -> Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    /**
     * The profile update is built from the questionnaire's answers. The profile is fetched
     * whatever the update's outcome, but only the update's outcome decides the returned result, so
     * a failed fetch never fails this call.
     */
    private suspend fun sendBaselineQuestionnaire(questionnaire: QuestionnaireViewData): Result<String, Error> {
        val userData = userLocalDS.getUserData()
        val user: User? = userData.get()
        if (user == null) {
            return userData.map { "" }
        } else {
            val userId = user.id
            val userProfileUpdate = getUserProfileUpdate(questionnaire)

            val updateResponse = userRemoteDS.updateUserProfile(userId, userProfileUpdate)
            // The fetch runs after the update, so when the update succeeded the stored copy
            // reflects it.
            val profileResponse = userRemoteDS.getUserProfile(userId)

            val response = when {
                profileResponse.isSuccess() -> Ok(
                    requireNotNull(
                        profileResponse.getSuccessBody()
                    )
                )
                profileResponse.isNetworkError() -> Err(
                    Error.Connection(profileResponse.getNetworkError())
                )
                profileResponse.isTimeoutError() -> Err(
                    Error.Connection(profileResponse.getTimeoutError())
                )
                profileResponse.isApiError() -> {
                    val apiError = profileResponse.getApiError()
                    val error = apiError.first as GenericErrorResponse?
                    val code = apiError.second
                    Err(
                        Error.Api(
                            throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                            code = code
                        )
                    )
                }
                profileResponse.isUnknownError() -> Err(
                    Error.Unknown(profileResponse.getUnknownError())
                )
                else -> Err(Error.Unknown(Throwable("Unknown response")))
            }

            // The local user is overwritten only when the fetch succeeded. Otherwise the previous
            // local copy stays as it was.
            if (response is Ok) {
                userLocalDS.saveUserData(userProfileToUserConverter.invoke(response.value))
            }

            // The returned id comes from the update reply, not from the fetched profile. A null
            // body or id throws.
            return if (updateResponse.isSuccess())
                Ok(
                    requireNotNull(
                        requireNotNull(
                            updateResponse.getSuccessBody() as UserProfileResponse?
                        ).id
                    )
                )
            else
                when {
                    updateResponse.isNetworkError() -> Err(
                        Error.Connection(
                            updateResponse.getNetworkError()
                        )
                    )
                    updateResponse.isTimeoutError() -> Err(
                        Error.Connection(
                            updateResponse.getTimeoutError()
                        )
                    )
                    updateResponse.isApiError() -> {
                        val apiError = updateResponse.getApiError()
                        val error = apiError.first as GenericErrorResponse?
                        val code = apiError.second
                        Err(
                            Error.Api(
                                throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                                code = code
                            )
                        )
                    }
                    updateResponse.isUnknownError() -> Err(
                        Error.Unknown(
                            updateResponse.getUnknownError()
                        )
                    )
                    else -> Err(Error.Unknown(Throwable("Unknown response")))
                }
        }
    }

    /**
     * Any id outside 0 and 1, including negatives such as -1, yields NOT_SPECIFIED.
     */
    private fun getGenderById(id: Int): User.Gender {
        return when (id) {
            0 -> User.Gender.FEMALE
            1 -> User.Gender.MALE
            else -> User.Gender.NOT_SPECIFIED
        }
    }

    /**
     * Null fields on the user stay null in the update. Only date of birth, gender name and the two
     * name parts are passed.
     */
    private fun getUserProfileUpdate(user: User): UserProfileUpdate {
        return UserProfileUpdate(
            dateOfBirth = user.birthday?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() },
            gender = user.gender?.name,
            familyName = user.name?.familyName,
            givenName = user.name?.givenName
        )
    }

    /**
     * Each field is looked up by a string key through the ProfileForm helpers. The literals must
     * match the keys those helpers search for, and a mismatch is not caught at compile time.
     */
    private fun getUserProfileUpdate(questionnaire: QuestionnaireViewData): UserProfileUpdate {
        return UserProfileUpdate(
            dateOfBirth = with(ProfileForm) { "dateOfBirth".provideDate(questionnaire) },
            dateOfLastPhysicalExam = with(ProfileForm) { "dateOfLastPhysicalExam".provideDate(questionnaire) },
            allergyHistory = with(ProfileForm) { "allergyHistory".provideAnswerString(questionnaire) },
            bloodGroup = with(ProfileForm) { "bloodGroup".provideAnswerString(questionnaire) },
            chronicIllness = with(ProfileForm) { "chronicIllness".provideAnswerString(questionnaire) },
            emergencyPhoneNumber = with(ProfileForm) { "emergencyPhoneNumber".provideAnswerString(questionnaire) },
            familyMedicalHistory = with(ProfileForm) { "familyMedicalHistory".provideAnswerString(questionnaire) },
            operationHistory = with(ProfileForm) { "operationHistory".provideAnswerString(questionnaire) },
            pastHistory = with(ProfileForm) { "pastHistory".provideAnswerString(questionnaire) },
            pregnancy = with(ProfileForm) { "pregnancy".provideAnswerString(questionnaire) },
            presentSymptoms = with(ProfileForm) { "presentSymptoms".provideAnswerString(questionnaire) },
            race = with(ProfileForm) { "race".provideAnswerString(questionnaire) },
            gender = with(ProfileForm) { "gender".provideAnswerString(questionnaire) },
            primaryAddress = with(ProfileForm) { "primaryAddress".provideAnswerString(questionnaire) },
            biologicalSex = with(ProfileForm) { "biologicalSex".provideAnswerString(questionnaire) },
            height = with(ProfileForm) { "height".provideAnswerString(questionnaire) }
        )
    }

    /**
     * Sends a single primitive built by dailyCheckInConverter. Unlike the health and risk paths,
     * the task id and module config id come from the questionnaire itself, not from the task
     * store.
     */
    private suspend fun sendDailyCheckInQuestionnaire(questionnaire: QuestionnaireViewData):
            Result<String, Error> {

        val userData = userLocalDS.getUserData()
        // A missing user or user id ends the call with the read's result mapped to an empty
        // string.
        val userId = userData.get()?.id ?: return userData.map { "" }
        val moduleConfigId = questionnaire.moduleConfigId
        val taskId = questionnaire.taskId
        val primitiveToSend = listOf(dailyCheckInConverter.invoke(questionnaire))

        val sendResponse = modulesApi.sendResult(
            userId,
            taskId,
            moduleConfigId,
            primitiveToSend
        )

        return when {
            // The first id in the reply is the result. An empty ids list makes get(0) throw, and a
            // null body or null ids makes requireNotNull throw, so these cases surface as
            // exceptions, not Err.
            sendResponse.isSuccess() -> Ok(
                requireNotNull(
                    requireNotNull(
                        sendResponse.getSuccessBody() as PrimitiveResponse?
                    ).ids?.get(0)
                )
            )
            sendResponse.isNetworkError() -> Err(
                Error.Connection(
                    sendResponse.getNetworkError()
                )
            )
            sendResponse.isTimeoutError() -> Err(
                Error.Connection(
                    sendResponse.getTimeoutError()
                )
            )
            sendResponse.isApiError() -> {
                val apiError = sendResponse.getApiError()
                val error = apiError.first as GenericErrorResponse?
                val code = apiError.second
                Err(
                    Error.Api(
                        throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                        code = code
                    )
                )
            }
            sendResponse.isUnknownError() -> Err(
                Error.Unknown(
                    sendResponse.getUnknownError()
                )
            )
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    /**
     * The converter returns the whole list to post, so it is passed as is, not wrapped in listOf.
     * The task name is the fixed literal "HealthScore", and the module config id is looked up in
     * the task store.
     */
    private suspend fun sendHealthQuestionnaire(
        questionnaire: QuestionnaireViewData
    ): Result<String, Error> {

        val userData = userLocalDS.getUserData()
        val userId = userData.get()?.id ?: return userData.map { "" }

        val primitiveToSend = primitiveHealthCreateConverter.invoke(questionnaire)

        val taskId = ModuleTaskType.HealthScore
        // Yields an empty string when no stored task has type HealthScore.
        val moduleConfigId = getModuleConfigId(taskId)

        val sendResponse = modulesApi.sendResult(
            userId,
            "HealthScore",
            moduleConfigId,
            primitiveToSend
        )

        return when {
            sendResponse.isSuccess() -> Ok(
                requireNotNull(
                    requireNotNull(
                        sendResponse.getSuccessBody() as PrimitiveResponse?
                    ).ids?.get(0)
                )
            )
            sendResponse.isNetworkError() -> Err(
                Error.Connection(
                    sendResponse.getNetworkError()
                )
            )
            sendResponse.isTimeoutError() -> Err(
                Error.Connection(
                    sendResponse.getTimeoutError()
                )
            )
            sendResponse.isApiError() -> {
                val apiError = sendResponse.getApiError()
                val error = apiError.first as GenericErrorResponse?
                val code = apiError.second
                Err(
                    Error.Api(
                        throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                        code = code
                    )
                )
            }
            sendResponse.isUnknownError() -> Err(
                Error.Unknown(
                    sendResponse.getUnknownError()
                )
            )

            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    /**
     * The steps run in a fixed order. First the newest HealthScore result is fetched and the risk
     * primitive is built from it and the answers. Then the profile is updated, and the profile is
     * fetched and stored locally. The risk primitive is posted only if the profile update
     * succeeded.
     */
    private suspend fun sendRiskQuestionnaire(
        questionnaire: QuestionnaireViewData
    ): Result<String, Error> {

        val userData = userLocalDS.getUserData()
        val userId = userData.get()?.id ?: return userData.map { "" }

        val updateUser = questionnaireToUserConverter.invoke(questionnaire)

        // Only the latest health score result is needed for the risk score
        val now =
            getPrimitiveRequest(
                TaskRequest(
                    Instant.ofEpochSecond(0),
                    TaskRequest.Sort.DESC,
                    limit = 1
                )
            )

        // The request covers epoch second 0 up to now, sorted descending with limit 1, so at most
        // the newest health score item comes back.
        val fetchResult =
            modulesApi.fetchResult(
                userId,
                "HealthScore",
                now
            )

        // Any non-success fetch yields an empty list, so fetch errors are not reported. The risk
        // converter then gets no health score items.
        val fetchResultResponse = (fetchResult as? NetworkResponse.Success)?.body
        val cResult = fetchResultResponse?.items ?: emptyList()
        // The primitive is built before the profile update, from the answers and the fetched items
        // only.
        val primitiveToSend = primitiveRiskCreateConverter.invoke(Pair(questionnaire, cResult))

        // The profile changes come from questionnaireToUserConverter, not from the ProfileForm
        // keys used on the baseline path.
        val updateResponse = userRemoteDS.updateUserProfile(userId, updateUser)
        val profileResponse = userRemoteDS.getUserProfile(userId)

        // As on the baseline path, this result only decides whether the local user is replaced. It
        // never decides the return value.
        val profileResult = when {
            profileResponse.isSuccess() -> Ok(
                requireNotNull(profileResponse.getSuccessBody())
            )
            profileResponse.isNetworkError() -> Err(
                Error.Connection(profileResponse.getNetworkError())
            )
            profileResponse.isTimeoutError() -> Err(
                Error.Connection(profileResponse.getTimeoutError())
            )
            profileResponse.isApiError() -> {
                val apiError = profileResponse.getApiError()
                val error = apiError.first as GenericErrorResponse?
                val code = apiError.second
                Err(
                    Error.Api(
                        throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                        code = code
                    )
                )
            }
            profileResponse.isUnknownError() -> Err(
                Error.Unknown(profileResponse.getUnknownError())
            )
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }

        if (profileResult is Ok) {
            userLocalDS.saveUserData(userProfileToUserConverter.invoke(profileResult.value))
        }

        // The Ok value is the raw response and is never read; only whether the update succeeded
        // matters.
        val userUpdateResponse = when {
            updateResponse.isSuccess() ->
                Ok(updateResponse)
            updateResponse.isNetworkError() -> Err(
                Error.Connection(
                    updateResponse.getNetworkError()
                )
            )
            updateResponse.isTimeoutError() -> Err(
                Error.Connection(
                    updateResponse.getTimeoutError()
                )
            )
            updateResponse.isApiError() -> {
                val apiError = updateResponse.getApiError()
                val error = apiError.first as GenericErrorResponse?
                val code = apiError.second
                Err(
                    Error.Api(
                        throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                        code = code
                    )
                )
            }
            updateResponse.isUnknownError() -> Err(
                Error.Unknown(updateResponse.getUnknownError())
            )
            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }

        // The risk primitive is posted only after a successful profile update, so a failed update
        // sends nothing to the module.
        if (userUpdateResponse is Ok) {
            val taskId = ModuleTaskType.Covid19RiskScore
            val moduleConfigId = getModuleConfigId(taskId)

            val sendResponse = modulesApi.sendResult(
                userId,
                "Covid19RiskScore",
                moduleConfigId,
                primitiveToSend
            )

            return when {
                // Uses firstOrNull, so an empty ids list fails in requireNotNull with an
                // IllegalArgumentException rather than an index error.
                sendResponse.isSuccess() -> Ok(
                    requireNotNull(
                        (sendResponse.getSuccessBody() as PrimitiveResponse?)?.ids?.firstOrNull()
                    )
                )
                sendResponse.isNetworkError() -> Err(
                    Error.Connection(
                        sendResponse.getNetworkError()
                    )
                )
                sendResponse.isTimeoutError() -> Err(
                    Error.Connection(
                        sendResponse.getTimeoutError()
                    )
                )
                sendResponse.isApiError() -> {
                    val apiError = sendResponse.getApiError()
                    val error = apiError.first as GenericErrorResponse?
                    val code = apiError.second
                    Err(
                        Error.Api(
                            throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                            code = code
                        )
                    )
                }
                sendResponse.isUnknownError() -> Err(
                    Error.Unknown(
                        sendResponse.getUnknownError()
                    )
                )
                else -> Err(Error.Unknown(Throwable("Unknown response")))
            }
        }

        // The profile update failed: its error is passed on
        return userUpdateResponse.map { "" }
    }

    /**
     * Returns the id of the first stored task whose type matches. It yields an empty string when
     * the task read failed (component1 is then null), when no task matches, or when the matching
     * id is null.
     */
    private fun getModuleConfigId(type: ModuleTaskType): String {
        with(taskRepo.getTasks()) {
            return component1()?.firstOrNull { type == it.type }?.id.orEmpty()
        }
    }

    /**
     * Same flow as the daily check-in path, but the single primitive comes from
     * primitiveCreateConverter.
     */
    private suspend fun sendRegularQuestionnaire(questionnaire: QuestionnaireViewData):
            Result<String, Error> {

        val userData = userLocalDS.getUserData()
        val userId = userData.get()?.id ?: return userData.map { "" }
        val moduleConfigId = questionnaire.moduleConfigId
        val taskId = questionnaire.taskId
        val primitiveToSend = listOf(primitiveCreateConverter.invoke(questionnaire))

        val sendResponse = modulesApi.sendResult(
            userId,
            taskId,
            moduleConfigId,
            primitiveToSend
        )

        return when {
            sendResponse.isSuccess() -> Ok(
                requireNotNull(
                    requireNotNull(
                        sendResponse.getSuccessBody() as PrimitiveResponse?
                    ).ids?.get(0)
                )
            )

            sendResponse.isNetworkError() -> Err(
                Error.Connection(
                    sendResponse.getNetworkError()
                )
            )

            sendResponse.isTimeoutError() -> Err(
                Error.Connection(
                    sendResponse.getTimeoutError()
                )
            )

            sendResponse.isApiError() -> {
                val apiError = sendResponse.getApiError()
                val error = apiError.first as GenericErrorResponse?
                val code = apiError.second
                Err(
                    Error.Api(
                        throwable = Throwable("Code: ${error?.code} - Msg: ${error?.message}"),
                        code = code
                    )
                )
            }

            sendResponse.isUnknownError() -> Err(
                Error.Unknown(
                    sendResponse.getUnknownError()
                )
            )

            else -> Err(Error.Unknown(Throwable("Unknown response")))
        }
    }

    /**
     * Fetches stored results for any task name within the request's window, always ending at the
     * current instant.
     */
    suspend fun getQuestionnaireResults(
        taskId: String,
        request: TaskRequest
    ): Result<List<QuestionnaireRetrievePrimitiveResponse>, Error> {
        val userData = userLocalDS.getUserData()
        val user = userData.get()
        val userId = user?.id
        if (userId == null) {
            // With no user id, the read's result is returned with an empty list as its value, so a
            // store error passes through.
            return userData.map { emptyList<QuestionnaireRetrievePrimitiveResponse>() }
        } else {
            val primitiveRequest = getPrimitiveRequest(request)

            val fetchResponse = modulesApi.fetchResult(userId, taskId, primitiveRequest)

            val response =
                when {
                    fetchResponse.isSuccess() ->
                        Ok(requireNotNull((fetchResponse.getSuccessBody() as RetrievePrimitiveResponseItem?)).items)
                    fetchResponse.isNetworkError() -> Err(
                        Error.Connection(fetchResponse.getNetworkError())
                    )
                    fetchResponse.isTimeoutError() -> Err(
                        Error.Connection(fetchResponse.getTimeoutError())
                    )
                    fetchResponse.isApiError() -> {
                        val apiError = fetchResponse.getApiError()
                        val error = apiError.first as GenericErrorResponse?
                        val code = apiError.second
                        // Positional arguments: the throwable first, then the code, matching the
                        // named form used in the other branches.
                        Err(Error.Api(Throwable("Code: ${error?.code} - Msg: ${error?.message}"), code))
                    }
                    fetchResponse.isUnknownError() -> Err(
                        Error.Unknown(fetchResponse.getUnknownError())
                    )
                    else -> Err(Error.Unknown(Throwable("Unknown response")))
                }
            // Each item is cast individually, so an item of another type throws ClassCastException
            // for the whole call.
            return response.map { list ->
                list.map { it as QuestionnaireRetrievePrimitiveResponse }
            }
        }
    }

    /**
     * The upper bound is always the current instant from instantProvider, never a value taken from
     * the request. The sort name is used for both the sort and the direction.
     */
    private fun getPrimitiveRequest(request: TaskRequest) =
        RetrievePrimitiveRequest(
            fromDateTime = request.fromDateTime,
            toDateTime = instantProvider.getInstantNow(),
            sort = request.sort.name,
            direction = request.sort.name,
            skip = request.skip,
            limit = request.limit
        )
}
