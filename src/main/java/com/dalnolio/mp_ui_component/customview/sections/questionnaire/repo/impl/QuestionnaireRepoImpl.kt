/*
 * Loads questionnaire forms for a task type, runs answering sessions over them and stores the
 * submitted answers. Forms come from the stored task's config body, from bundled JSON assets or
 * from deployment profile data, and FormToQuestionnaireViewDataConverter turns them into view
 * data. initQuestionnaire builds an ItemSource and keeps it in an in-memory map under a random
 * session id. answer and skip advance that source, and submit turns its answers into a local task
 * result and a remote save, caching locally depending on the task id. The read methods serve local
 * object stores and refresh from remote on request, so answer, skip and submit need an earlier
 * initQuestionnaire on the same instance.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.impl

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.UnwrapException
import com.github.michaelbull.result.get
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStepCompletedEvent
import com.dalnolio.error.Error
import com.dalnolio.mp_model.DailyCheckInContactValue
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Questionnaire
import com.dalnolio.mp_model.QuestionnaireConfigBody
import com.dalnolio.mp_model.QuestionnaireResultValue
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.alcohol.AlcoholQuestion
import com.dalnolio.mp_model.deployment.Profile
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_model.questionnaire.converter.FormToQuestionnaireViewDataConverter
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.CScoreSource
import com.dalnolio.mp_model.questionnaire.source.DefaultSource
import com.dalnolio.mp_model.questionnaire.source.ItemSource
import com.dalnolio.mp_model.questionnaire.source.TrackableSource
import com.dalnolio.mp_model.questionnaire.source.flow.RScoreSource
import com.dalnolio.mp_model.questionnaire.source.flow.alcohol.AlcoholSource
import com.dalnolio.mp_model.questionnaire.source.flow.baseline.first.BaselineSource
import com.dalnolio.mp_model.questionnaire.source.flow.baseline.second.BaselineSecondSource
import com.dalnolio.mp_model.questionnaire.source.flow.covid19.Covid19TestSource
import com.dalnolio.mp_model.questionnaire.source.flow.numericmemory.NumericMemorySource
import com.dalnolio.mp_model.questionnaire.source.flow.oxygensaturation.OxygenSaturationSource
import com.dalnolio.mp_model.questionnaire.source.flow.profile.ProfileForm
import com.dalnolio.mp_model.questionnaire.source.flow.profile.ProfileSource
import com.dalnolio.mp_model.questionnaire.source.flow.rectiontime.ReactionSource
import com.dalnolio.mp_model.questionnaire.source.flow.restingbreathingrate.RestingBreathingRateSource
import com.dalnolio.mp_model.questionnaire.source.flow.restingheartrate.RestingHeartRateSource
import com.dalnolio.mp_model.questionnaire.source.flow.sleep.SleepSource
import com.dalnolio.mp_model.questionnaire.source.flow.smokevape.SmokeVapeSource
import com.dalnolio.mp_model.questionnaire.source.flow.symptom.SymptomSource
import com.dalnolio.mp_model.questionnaire.source.flow.weisttoheight.WeistToHeightSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_networking.models.userprofile.UserProfileUpdate
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnairePrimitiveCreateToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToTaskResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.remote.QuestionnaireRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.model.TaskRequest
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import timber.log.Timber
import java.util.UUID

/**
 * Repository behind QuestionnaireRepo that combines assets, remote calls, object stores and
 * preferences. featureToggles is Lazy and is read only when a profile form or profile source is
 * built.
 */
internal class QuestionnaireRepoImpl(
    private val assetManager: AssetManager,
    private val questionnaireRemoteDS: QuestionnaireRemoteDataSource,
    private val questionnaireLocalDS: QuestionnaireObjectStoreRepository,
    private val questionnaireResultLocalDS: QuestionnaireResultObjectStoreRepository,
    private val taskResultObjectStoreRepository: TaskResultObjectStoreRepository,
    private val primitiveCreateConverter: QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter,
    private val questionnairePrimitiveCreateToQuestionnaireResult: QuestionnairePrimitiveCreateToQuestionnaireResult,
    private val questionnaireRetrievePrimitiveResponseToTaskResult: QuestionnaireRetrievePrimitiveResponseToTaskResult,
    private val questionnaireRetrievePrimitiveResponseToQuestionnaireResult: QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult,
    private val taskRepo: TaskObjectStoreRepository,
    private val userObjectStoreRepository: UserObjectStoreRepository,
    private val userProfileApi: UserProfileApi,
    private val context: Context,
    private val preferencesManager: PreferencesManager,
    private val deploymentLocalDS: DeploymentObjectStoreRepository,
    private val fallbackFields: ProfileFields,
    private val answerProviders: List<AnswerProvider>,
    private val featureToggles: Lazy<FeatureToggles>
) : QuestionnaireRepo {

    /**
     * Shared mapper that ignores unknown properties. It converts an already parsed task configBody
     * into Form or QuestionnaireConfigBody, and it does not register the ThreeTen module that the
     * asset-reading mappers below register.
     */
    private val objectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * Answering sessions keyed by the id that initQuestionnaire returns. Entries are added only in
     * initQuestionnaire, and no method here removes them.
     */
    private val sessionQuestionSource = mutableMapOf<String, ItemSource>()

    /**
     * Converts every form of the type with taskId = type and no answers. A type with no forms
     * gives an empty list.
     */
    override suspend fun questionnaires(type: String): List<QuestionnaireViewData> =
        forms(type).map { form ->
            FormToQuestionnaireViewDataConverter(
                FormToQuestionnaireViewDataConverter.Source(
                    form = form,
                    taskId = type
                )
            )
        }

    /**
     * A null type falls back to the Questionnaire task type. A null id takes the first form, and
     * forms.first() throws NoSuchElementException when the type has no forms instead of the
     * IllegalArgumentException below.
     */
    override suspend fun questionnaire(id: String?, type: String?): QuestionnaireViewData {
        val formType = type ?: ModuleTaskType.Questionnaire.name
        val forms = forms(formType)
        val selectedForm = if (id != null) {
            forms.firstOrNull { it.id == id }
        } else {
            forms.first()
        }

        // A non-null id that matches no form ends in the IllegalArgumentException.
        return selectedForm?.let {
            FormToQuestionnaireViewDataConverter(
                FormToQuestionnaireViewDataConverter.Source(
                    form = it,
                    taskId = formType
                )
            )
        } ?: throw IllegalArgumentException("id must be set correct, current type do not contain forms with specified id")
    }

    /**
     * Reads answered questionnaires from the local store, optionally reversed and optionally
     * without skipped ones. A store error is passed through unchanged.
     */
    override suspend fun answeredQuestionnaires(
        type: String,
        orderByDesc: Boolean,
        showSkippedQuestionnaires: Boolean
    ): Result<List<QuestionnaireViewData>, Error> {
        return when (val result = questionnaireLocalDS.getQuestionnaires(type)) {
            is Ok -> {
                var items = result.value
                // Reversal only flips the order the store returns, so the list is newest first
                // only when the store returns oldest first.
                if (orderByDesc) {
                    items = items.reversed()
                }
                // A questionnaire counts as skipped when none of its steps is a QuestionViewData
                // with a non-null answer. Steps of other kinds never keep a questionnaire in the
                // list.
                if (!showSkippedQuestionnaires) {
                    items = items.filter { questionnaireVd ->
                        questionnaireVd.steps.any { step ->
                            (step as? QuestionViewData<*>)?.answer != null
                        }
                    }
                }
                Ok(items)
            }
            is Err -> {
                result
            }
        }
    }

    /**
     * Returns locally stored results and, when refresh is true, first pulls newer results from
     * remote and saves them.
     */
    override suspend fun answeredQuestionnairesResult(
        type: String, refresh: Boolean
    ): Result<List<QuestionnaireResult>, Error> {
        // fromDateTime is the submission time of the latest answered local questionnaire, so the
        // remote call asks only for results from that moment on.
        val taskRequest =
            TaskRequest(fromDateTime = getFromDateTime(type), skip = 0)
        val localDataResponse = questionnaireResultLocalDS.getQuestionnaires(type)
        // Without refresh, the local results are returned as they are and remote is not contacted.
        if(!refresh){
            return localDataResponse
        }
        val remoteDataResponse =
            questionnaireRemoteDS.getQuestionnaireResults(type, taskRequest)
        return when (remoteDataResponse) {
            is Ok -> {
                // MedicationTracker responses become task results in the task result store. Every
                // other type becomes a QuestionnaireResult saved under taskId = type.
                for (questionnairePrimitiveResponse in remoteDataResponse.value) {
                    if (ModuleTaskType.MedicationTracker.name == type) {
                        taskResultObjectStoreRepository.saveTaskResult(
                            questionnaireRetrievePrimitiveResponseToTaskResult(
                                questionnairePrimitiveResponse
                            )
                        )
                    } else {
                        questionnaireResultLocalDS.saveQuestionnaire(
                            questionnaireRetrievePrimitiveResponseToQuestionnaireResult(
                                questionnairePrimitiveResponse
                            ), taskId = type
                        )
                    }
                }
                // The list is read back from the local questionnaire result store after the saves,
                // so it holds both earlier and newly fetched entries.
                return questionnaireResultLocalDS.getQuestionnaires(type)
            }
            is Err -> Err(remoteDataResponse.error)
        }
    }


    /**
     * Walks the stored questionnaires from last to first and takes the first one with at least one
     * answered question. Example: stored [A(ts 100, answered), B(ts 200, unanswered)] is reversed
     * to B, A; B is skipped and the result is Instant.ofEpochMilli(100). A store error, no
     * answered entry or a null timestamp all give epoch 0, so the remote fetch starts from the
     * beginning.
     */
    suspend fun getFromDateTime(taskId: String): Instant {
        val responseDb = questionnaireLocalDS.getQuestionnaires(taskId)

        var latestQuestion: QuestionnaireViewData? = null
        if (responseDb is Ok) {
            latestQuestion = responseDb.value
                .reversed()
                .firstOrNull { source -> source.steps.any { it is QuestionViewData<*> && it.answer != null } }
        }

        return Instant.ofEpochMilli(latestQuestion?.submissionTimeStamp ?: 0)
    }

    /**
     * Count and latest result come straight from the local result store with no remote refresh.
     */
    override suspend fun answeredQuestionnairesResultCount(type: String): Result<Int, Error> =
        questionnaireResultLocalDS.getQuestionnaireCount(type)


    override suspend fun latestAnsweredQuestionnairesResult(type: String): Result<QuestionnaireResult, Error> =
        questionnaireResultLocalDS.getLatestQuestionnaire(type)

    /**
     * Linear search by id among locally stored results. A missing id yields Ok with a default
     * QuestionnaireResult rather than Err, so callers cannot tell an absent id from an empty
     * result. A store error is passed through.
     */
    override suspend fun answeredQuestionnaireResult(type: String, id: String) =
        when (val result = questionnaireResultLocalDS.getQuestionnaires(type)) {
            is Ok -> {
                val value = result.value
                val element = value.firstOrNull { it.id == id }
                Ok(element ?: QuestionnaireResult())
            }
            is Err -> {
                result
            }
        }

    /**
     * Each call gets a new random session id, so two calls with the same form id create two
     * independent sessions. The source is stored before the view data is built. The returned view
     * data carries the answers and module the source already holds, for example ones filled by the
     * answer providers.
     */
    override suspend fun initQuestionnaire(id: String, type: String): Pair<String, QuestionnaireViewData> {
        val sessionId = UUID.randomUUID().toString()
        val element = createSource(id, type).also {
            sessionQuestionSource[sessionId] = it
        }
        return sessionId to FormToQuestionnaireViewDataConverter(
            source = FormToQuestionnaireViewDataConverter.Source(
                form = element.form,
                taskId = type,
                answers = element.answers,
                module = element.module
            )
        )
    }

    /**
     * Throws IllegalStateException when the session id is unknown or its source is not a
     * BaseSource. All later casts rely on this check.
     */
    override suspend fun answer(sessionId: String, question: QuestionnaireStepViewData): QuestionnaireViewData {
        (sessionQuestionSource[sessionId] as? BaseSource)
            ?: throw IllegalStateException("Questionnaire not initialized")
        // The source records the answer and returns the steps to show so far, destructured into
        // the step list and a flag that marks the last step.
        val (steps, isLast) = sessionQuestionSource[sessionId]!!.nextQuestion(question)
        // Analytics fire before the view data is returned, using the question just answered and
        // the steps after it.
        trackStepCompleted(question = question, steps = steps, sessionQuestionSource[sessionId] as BaseSource)

        // isCompleted mirrors the last-step flag, and the form, task id and module come from the
        // session's source.
        return FormToQuestionnaireViewDataConverter(
            source = FormToQuestionnaireViewDataConverter.Source(
                form = (sessionQuestionSource[sessionId] as BaseSource).form,
                taskId = (sessionQuestionSource[sessionId] as BaseSource).type,
                isCompleted = isLast,
                answers = steps,
                module = (sessionQuestionSource[sessionId] as BaseSource).module
            )
        )
    }

    /**
     * Sends ModuleStepCompletedEvent only when the answered question has an analyticsModuleStep
     * and that step differs from the step of the last returned step, meaning the flow has left
     * that module step. Example: the answered question has step S and the last returned step also
     * has S, so nothing is sent; if the last returned step has T, an event for S is sent. An empty
     * step list gives null, which always differs, so the event is sent.
     */
    private fun trackStepCompleted(
        question: QuestionnaireStepViewData,
        steps: List<QuestionnaireStepViewData>,
        source: BaseSource,
    ) {
        question.analyticsModuleStep?.let { step ->
            if (step != steps.lastOrNull()?.analyticsModuleStep) {
                val event = ModuleStepCompletedEvent(
                    module = source.module, moduleStep = step
                )
                Analytics.track(event)
            }
        }
    }

    /**
     * A skip follows the same path as an answer. The source's nextQuestion decides how the passed
     * question is recorded.
     */
    override suspend fun skip(sessionId: String, question: QuestionnaireStepViewData) = answer(sessionId, question)

    /**
     * Needs an initialised session. Builds completed view data from the source's answers, saves a
     * local task result and then sends the answers to remote, with caching and preference flags
     * chosen by task id.
     */
    override suspend fun submit(sessionId: String) {
        (sessionQuestionSource[sessionId] as? BaseSource)
            ?: throw IllegalStateException("Questionnaire not initialized")

        val questionViewData = FormToQuestionnaireViewDataConverter(
            source = FormToQuestionnaireViewDataConverter.Source(
                form = (sessionQuestionSource[sessionId] as BaseSource).form,
                taskId = (sessionQuestionSource[sessionId] as BaseSource).type,
                isCompleted = true,
                answers = (sessionQuestionSource[sessionId] as BaseSource).answers,
                module = (sessionQuestionSource[sessionId] as BaseSource).module
            )
        )

        // The local task result is written before any remote call, so it exists even when the
        // remote save fails. If saveTaskResult throws, as it can for Onboarding, no remote save
        // happens.
        saveTaskResult(questionViewData)

        // get() yields null on Err, so the onboarding flag is set only when remote returns a
        // non-blank id.
        if (questionViewData.taskId == ModuleTaskType.Onboarding.name) {
            val questionnairePrimitiveResponse = questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
            if (!questionnairePrimitiveResponse.get().isNullOrBlank()) {
                preferencesManager.isOnboardingQuestionnaireCompleted = true
            }

        } else if (questionViewData.taskId == ModuleTaskType.MedicationTracker.name) {
            // On success the answers are converted twice, first to the primitive create body and
            // then to a QuestionnaireResult. The view data and the result are then cached under
            // MedicationTracker. On Err nothing is cached.
            val result = questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
            if (result is Ok) {
                val taskId: String = result.value
                val questionnaireResultPrimitiveCreate = primitiveCreateConverter(questionViewData)
                val questionnaireResult = questionnairePrimitiveCreateToQuestionnaireResult(questionnaireResultPrimitiveCreate)
                questionnaireLocalDS.saveQuestionnaire(questionViewData)
                questionnaireResultLocalDS.saveQuestionnaire(questionnaireResult,
                    ModuleTaskType.MedicationTracker.name)
            }
        } else if (questionViewData.taskId == Strings.cScore){
            // cScore and rScore are only posted, and the remote result is not inspected and
            // nothing is cached locally.
            questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
        } else if(questionViewData.taskId == Strings.rScore) {
            questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
        } else if (questionViewData.taskId == Strings.profile_questionnaire) {
            // A successful profile questionnaire save marks the baseline questionnaire as
            // completed.
            val result = questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
            if (result is Ok) {
                preferencesManager.isBaselineQuestionnaireCompleted = true
            }
        } else {
            // Every other task id is posted and, on success, cached locally.
            val result = questionnaireRemoteDS.saveQuestionnaireResult(questionViewData)
            if (result is Ok) {
                val taskId: String = result.value
                val questionnaireResultPrimitiveCreate = primitiveCreateConverter.invoke(questionViewData)
                val questionnaireResult =
                    questionnairePrimitiveCreateToQuestionnaireResult.invoke(questionnaireResultPrimitiveCreate)
                // The local result takes the id that remote returned, so the cached entry matches
                // the remote record.
                questionnaireResult.id = taskId
                // An onboarding-flagged questionnaire submitted before onboarding is complete only
                // sets the flag and is not cached. Once the flag is set, such questionnaires are
                // cached like the rest.
                if (questionViewData.isForOnboarding && !preferencesManager.isOnboardingQuestionnaireCompleted) {
                    preferencesManager.isOnboardingQuestionnaireCompleted = true
                } else {
                    questionnaireLocalDS.saveQuestionnaire(questionViewData)
                    questionnaireResultLocalDS.saveQuestionnaire(questionnaireResult, questionViewData.taskId)
                }
            }
        }
    }

    /**
     * Writes a TaskResult with a random id and the current time for four task types. Any other
     * task id writes nothing.
     */
    suspend fun saveTaskResult(questionViewData: QuestionnaireViewData) {
        if (questionViewData.taskId == ModuleTaskType.MedicationTracker.name) {
            // Reads steps[0], so an empty step list throws IndexOutOfBoundsException. A result is
            // saved only when that step is a scale question with a scale answer, and its body is
            // the scale value.
            val scaleQuestion = questionViewData.steps[0]
            if (scaleQuestion is ScaleQuestionViewData) {
                val answer = scaleQuestion.answer
                if (answer is ScaleQuestionAnswerViewData) {
                    taskResultObjectStoreRepository.saveTaskResult(
                        com.dalnolio.mp_model.TaskResult(
                            id = UUID.randomUUID().toString(),
                            taskID = questionViewData.taskId,
                            date = Instant.now(),
                            body = answer.scale
                        )
                    )
                }

            }
        } else if (questionViewData.taskId == ModuleTaskType.Questionnaire.name) {
            // The body names the questionnaire, using an empty string for a null title, and lists
            // every QuestionViewData as a label and answer pair.
            taskResultObjectStoreRepository.saveTaskResult(com.dalnolio.mp_model.TaskResult(
                id = UUID.randomUUID().toString(),
                taskID = questionViewData.taskId,
                date = Instant.now(),
                body = QuestionnaireResultValue(
                    name = questionViewData.title ?: "",
                    questionnaireInputs = questionViewData.steps.filterIsInstance(QuestionViewData::class.java)
                        .map {
                            // answer.toString() turns a null answer into the text "null".
                            Questionnaire(title = it.label, result = it.answer.toString())
                        })
            ))
        } else if (questionViewData.taskId == ModuleTaskType.Covid19DailyCheckIn.name) {
            // The body is the contact category decoded from the first step by
            // getDailyCheckInAnswer.
            taskResultObjectStoreRepository.saveTaskResult(com.dalnolio.mp_model.TaskResult(
                id = UUID.randomUUID().toString(),
                taskID = questionViewData.taskId,
                date = Instant.now(),
                body = getDailyCheckInAnswer(questionViewData)
            ))
        } else if (questionViewData.taskId == ModuleTaskType.Onboarding.name) {
            // Onboarding answers update the stored user. A store error throws UnwrapException,
            // which aborts submit before its remote save.
            val userResponse = userObjectStoreRepository.getUserData()
            val user = when (userResponse) {
                is Ok -> {
                    userResponse.value
                }
                is Err -> {
                    throw UnwrapException(Unit.toString() + " " + userResponse.error)
                }
            }

            // Copies answers into the user by question id and ignores every other id. A listed
            // question must have the expected view data type and a non-null answer, or the cast or
            // !! throws.
            for (question in questionViewData.steps) {
                Helpers.log("qid1: " + question.id)

                when (question.id) {
                    QID_DOB -> {
                        (question as DateOfBirthQuestionViewData).answer!!.let {
                            // The birth date becomes epoch millis at the start of that day in the
                            // device's default zone.
                            user.birthday = it.date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                        }
                    }
                    QID_GENDER -> {
                        (question as SingleSelectionQuestionViewData).answer!!.let {
                            // selectionId is parsed as an Int, so a non-numeric id throws
                            // NumberFormatException. The same holds for biological sex and
                            // ethnicity.
                            user.gender = getGenderById(it.selectionId.toInt())
                        }
                    }
                    QID_BIOLOGICAL_SEX -> {
                        (question as SingleSelectionQuestionViewData).answer!!.let {
                            user.biologicalSex = getBiologicalSexById(it.selectionId.toInt())
                        }
                    }
                    QID_HEIGHT -> {
                        (question as NumberQuestionViewData).answer!!.let {
                            // Height is stored as the text form of the entered number.
                            user.height = it.value.toString()
                        }
                    }
                    QID_ETHNICITY -> {
                        (question as SingleSelectionQuestionViewData).answer!!.let {
                            user.ethnicity = getEthnicityById(it.selectionId.toInt())
                        }
                    }
                }
            }

            // The user is saved locally before the remote profile update, and the update's result
            // is not checked here.
            userObjectStoreRepository.saveUserData(user)
            userProfileApi.updateUserProfile(
                user.id,
                getUserProfileUpdate(user)
            )
        }
    }

    /**
     * Maps the first step's selected option to a contact category. Example: selectionId "2" gives
     * FACE_TO_FACE. A null answer or any id outside 0 to 3 gives NONE. The first step must be a
     * SingleSelectionQuestionViewData or the cast throws.
     */
    private fun getDailyCheckInAnswer(questionViewData: QuestionnaireViewData): DailyCheckInContactValue {
        val question = questionViewData.steps[0] as SingleSelectionQuestionViewData
        return when (question.answer?.selectionId?.toInt()) {
            0 -> {
                DailyCheckInContactValue.OTHER
            }
            1 -> {
                DailyCheckInContactValue.DIRECT_PHYSICAL
            }
            2 -> {
                DailyCheckInContactValue.FACE_TO_FACE
            }
            3 -> {
                DailyCheckInContactValue.DIRECT_CARE
            }
            else -> {
                DailyCheckInContactValue.NONE
            }
        }
    }


    /**
     * Chooses forms by the type of the task found for the type string. When no task is found or
     * its type has no branch, it falls back to built-in forms by type string, and an unknown type
     * gets an empty list.
     */
    suspend fun forms(type: String): List<Form> {
        val defaultTask = getDefaultTask(type)
        return when (defaultTask?.type) {
            ModuleTaskType.Questionnaire -> {
                // For Questionnaire and Onboarding the configBody holds a QuestionnaireConfigBody
                // with a list of forms. For MedicationTracker it is a single Form.
                objectMapper.convertValue<QuestionnaireConfigBody>(
                    defaultTask?.configBody,
                    QuestionnaireConfigBody::class.java
                )
                    .forms

            }
            ModuleTaskType.MedicationTracker -> {
                listOf(objectMapper.convertValue<Form>(defaultTask?.configBody, Form::class.java))
            }
            ModuleTaskType.Onboarding -> {
                objectMapper.convertValue<QuestionnaireConfigBody>(
                    defaultTask?.configBody,
                    QuestionnaireConfigBody::class.java
                ).forms
            }
            // Daily check-in ignores the task's config body and always loads the bundled asset
            // form.
            ModuleTaskType.Covid19DailyCheckIn -> {
                listOf(getDailyCheckInForm())
            }
            else -> when (type) {
                // The rScore form is the one a Covid19TestSource builds for this type.
                Strings.rScore -> {listOf(Covid19TestSource(context, type, answerProviders).form) }
                Strings.cScore -> {listOf(getFormByFileName("cscore/healthQuestionnaire.json")) }
                Strings.profile_questionnaire -> {
                    // Uses the deployment profile, replacing EMPTY fields with fallbackFields. A
                    // missing deployment or profile also ends with the fallback fields, so this
                    // branch always returns one form.
                    val deployment = deploymentLocalDS.getDeployment().get()
                    val profile = deployment?.profile
                    val fixedProfile = if (profile?.fields == ProfileFields.EMPTY) Profile(fallbackFields) else profile
                    if (fixedProfile != null) {
                        listOf(ProfileForm.get(context, fixedProfile, featureToggles.value))
                    } else listOf(ProfileForm.get(context, Profile(fallbackFields), featureToggles.value))
                }
                else -> listOf()
            }
        }
    }

    /**
     * Same selection rules as questionnaire but returns the raw Form. An unmatched id throws
     * IllegalArgumentException, and a null id on an empty list throws NoSuchElementException.
     */
    suspend fun form(id: String?, type: String? = null) =
        forms(type ?: ModuleTaskType.Questionnaire.name).let { forms ->
            if (id != null) forms.firstOrNull { it.id == id } else forms.first()
        }
            ?: throw IllegalArgumentException("id must be set correct, current type do not contain forms with specified id")

    /**
     * Builds the ItemSource for a session by type string. The id is used only by the fallback
     * defaultSource, so special types ignore it.
     */
    suspend fun createSource(id: String, type: String): BaseSource {
        when (type) {
            // Daily check-in always uses the bundled form with a plain DefaultSource.
            Strings.dailyCheckIn -> {
                val form = getDailyCheckInForm()
                return DefaultSource(form, type, answerProviders)
            }
            // When a profile is available a ProfileSource is built. This branch never hits the
            // null case because the fallback profile is used.
            Strings.profile_questionnaire -> {
                val deployment = deploymentLocalDS.getDeployment().get()
                val profile = deployment?.profile
                val fixedProfile = if (profile?.fields == ProfileFields.EMPTY) Profile(fallbackFields) else profile
                if (fixedProfile != null) {
                    return ProfileSource(context, fixedProfile, type, answerProviders, featureToggles.value)
                } else return defaultSource(id, type)
            }
            // rScore is a composite of six sources, passed to RScoreSource in this order.
            Strings.rScore -> {
               return RScoreSource(listOf(
                   BaselineSource(context, type, answerProviders),
                   BaselineSecondSource(context, type, answerProviders),
                   SymptomSource(context, type, answerProviders),
                   RestingHeartRateSource(context, type, answerProviders),
                   RestingBreathingRateSource(context, type, answerProviders),
                   OxygenSaturationSource(context, type, answerProviders)
               ), type, answerProviders)
            }
            // cScore combines asset-based and context-based sources. Each getFormByFileName call
            // parses its asset again on every session start.
            Strings.cScore -> {
                // Wraps the self-rated health form in a TrackableSource under the given label.
                val selfRatedHealthSource = TrackableSource(getFormByFileName("cscore/healthQuestionnaire.json"), type, "Self-rated Health", answerProviders)
                val restingHeartRateSource = RestingHeartRateSource(context, type, answerProviders)
                val sleepSource = SleepSource(getFormByFileName("cscore/sleepQuestionnaire.json"), type, answerProviders)
                val smokeVapeSource = SmokeVapeSource(getFormByFileName("cscore/smokingQuestionnaire.json"), type, answerProviders)
                // AlcoholSource gets the parsed alcohol asset and a fixed id string as passed
                // here.
                val alcoholSource = AlcoholSource(
                    context, getAlcoholQuestion("cscore/alcoholQuestionnaire.json"), type,
                    "b7633ac4-f978-4e04-ad53-53101668750d", answerProviders
                )
                val waistToHeightSource = WeistToHeightSource(context, type, answerProviders)
                val reactionSource = ReactionSource(context, type, answerProviders)
                val numericMemorySource = NumericMemorySource(context, type, answerProviders)
                // The eight sources go to CScoreSource in the order listed.
                return CScoreSource(listOf(selfRatedHealthSource, restingHeartRateSource, sleepSource, smokeVapeSource, alcoholSource, waistToHeightSource, reactionSource, numericMemorySource), type, answerProviders)
            }
            else -> return defaultSource(id, type)
        }
    }

    /**
     * Looks the form up by id and type through form, so it throws in the same cases form does.
     */
    suspend fun defaultSource(id: String, type: String) = DefaultSource(form(id, type), type, answerProviders)


    /**
     * Onboarding reads its task from the bundled tasks.json instead of the task store. Every other
     * type is looked up in the task store by type name. A store error is logged and gives null,
     * which sends forms to its type-string fallback.
     */
    private fun getDefaultTask(type: String): Task? {
        return if (ModuleTaskType.Onboarding.name == type) {
            val json = assetManager.loadJSONFromAssets("tasks.json")
            // A new mapper is built on every call. The ThreeTen module handles date types, and the
            // SerializationFeature settings only affect writing, not this read.
            val objectMapper = jacksonObjectMapper()
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            objectMapper.registerModule(ThreeTenModule())
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
                .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
            // json!! throws when the asset could not be loaded. A task list without a matching
            // type gives null.
            val tasks: MutableList<Task> = objectMapper.readValue(json!!)
            tasks.firstOrNull { it.type.name == type }
        } else {
            when (val result = taskRepo.getTasks()) {
                is Ok -> result.value.firstOrNull { it.type.name == type }
                is Err -> {
                    Timber.e(result.error.throwable)
                    null
                }
            }
        }
    }


    /**
     * Parses a bundled asset into AlcoholQuestion with the same mapper setup used for tasks.json.
     * A missing asset throws at json!!.
     */
    private fun getAlcoholQuestion(jsonName: String): AlcoholQuestion {
        val json = assetManager.loadJSONFromAssets(jsonName)
        val objectMapper = jacksonObjectMapper()
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        objectMapper.registerModule(ThreeTenModule())
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
        return objectMapper.readValue(json!!)
    }

    private fun getDailyCheckInForm(): Form {
        return getFormByFileName("daily_check_in/dailyCheckInQuestionnaire.json")
    }

    /**
     * Parses a bundled asset into a Form. It is shared by the daily check-in, cScore and rScore
     * paths, and a missing asset throws at json!!.
     */
    private fun getFormByFileName(fileName: String): Form {
        val json = assetManager.loadJSONFromAssets(fileName)
        val objectMapper = jacksonObjectMapper()
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        objectMapper.registerModule(ThreeTenModule())
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
        return objectMapper.readValue(json!!)
    }


    /**
     * Maps an onboarding gender option index to User.Gender. Index 4 and any value outside 0 to 3
     * and 5 give OTHER, so a reordered option list would map silently to wrong values.
     */
    private fun getGenderById(id: Int): User.Gender {
        return when (id) {
            0 -> {
                User.Gender.FEMALE
            }
            1 -> {
                User.Gender.MALE
            }
            2 -> {
                User.Gender.TRANSGENDER
            }
            3 -> {
                User.Gender.NON_BINARY
            }
            5 -> {
                User.Gender.NOT_SPECIFIED
            }
            else -> {
                User.Gender.OTHER
            }
        }
    }

    /**
     * Only index 1 maps to MALE. Every other index, including 0, gives FEMALE.
     */
    private fun getBiologicalSexById(id: Int): User.BiologicalSex {
        return when (id) {
            1 -> {
                User.BiologicalSex.MALE
            }
            else -> {
                User.BiologicalSex.FEMALE
            }
        }
    }

    /**
     * Indexes 0 to 3 map to specific groups, and anything else gives OTHER_ETHNIC_GROUPS.
     */
    private fun getEthnicityById(id: Int): User.Ethnicity {
        return when (id) {
            0 -> {
                User.Ethnicity.WHITE
            }
            1 -> {
                User.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS
            }
            2 -> {
                User.Ethnicity.ASIAN_OR_ASIAN_BRITISH
            }
            3 -> {
                User.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH
            }
            else -> {
                User.Ethnicity.OTHER_ETHNIC_GROUPS
            }
        }
    }

    /**
     * Only birth date, names and gender go to the remote profile. Biological sex, height and
     * ethnicity stay local. The birthday millis convert back to a LocalDate in the default zone,
     * the inverse of the start-of-day conversion above, and gender is sent as its enum name.
     */
    private fun getUserProfileUpdate(user: User): UserProfileUpdate {
        val userProfileUpdate = UserProfileUpdate(
            dateOfBirth = user.birthday?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() },
            familyName = user.name?.familyName,
            gender = user.gender?.name,
            givenName = user.name?.givenName
        )
        return userProfileUpdate
    }

    companion object {
        // Onboarding question ids whose answers are copied into the user profile
        private const val QID_DOB = "30d49fd6-997c-4e86-ac70-ef97b75bb98a"
        private const val QID_ETHNICITY = "201d4138-8f4d-444f-9500-6f5ce990c35d"
        private const val QID_BIOLOGICAL_SEX = "201d4138-8f4d-444f-9500-6f5ce993c38d"
        private const val QID_HEIGHT = "1610c53f-7165-4e6c-995e-22999f4cb02f"
        private const val QID_GENDER = "201d4138-8f4d-444f-9500-6f5ce993c35d"
    }
}
