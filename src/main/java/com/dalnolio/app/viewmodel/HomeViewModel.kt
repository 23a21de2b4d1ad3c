/*
 * Builds the home screen's module cards for the user's care-plan tasks and exposes them, along
 * with the user, the task list and the training state, as Event-wrapped LiveData. Loading runs as
 * a chain: fetchUser publishes the user, then fetchZScoreCheatSheet loads the height reference
 * table once, then fetchTasks sorts and filters tasks, publishes placeholder cards and starts one
 * result fetch per task type. Each fetch finishes in the result callback of ioToUi and replaces
 * only the card whose type name matches, so cards fill in independently and in any order. The task
 * list, result maps, cheat sheet and cacheFlag are shared state written in those callbacks.
 * refreshCacheFlag makes the next task load ask the repository for refreshed results.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.app.data.local.HomeRepository
import com.dalnolio.app.support.AppSupport
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.mp_model.DailyCheckInContactValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.TaskStatus
import com.dalnolio.mp_model.TrainingState
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_model.ZScoreCheatSheet
import com.dalnolio.mp_model.ZWeightScoreValue
import com.dalnolio.mp_model.configs.TaskCommonConfig
import com.dalnolio.mp_model.configs.WordRecallConfig
import com.dalnolio.mp_model.getAgeInMonths
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import com.dalnolio.mp_ui_component.customview.charts.data.ListItem
import com.dalnolio.mp_ui_component.customview.modulecard.DueStatus
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardState
import com.dalnolio.mp_ui_component.customview.modulecard.PreviewType
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.DateManager
import com.dalnolio.mp_utils.steps.FetchStepRepository
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * Only fetchStepRepository and appSupport may be null. With no step repository the step card gets
 * a null count and an empty week list, and with no appSupport registration is skipped.
 */
open class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val taskResultRepo: TaskResultRepo,
    private val questionnaireRepo: QuestionnaireRepo,
    private val assetManager: AssetManager,
    private val dateManager: DateManager,
    private val fetchStepRepository: FetchStepRepository?,
    private val appSupport: AppSupport?
) : BaseViewModel() {

    /**
     * Holds the sorted, filtered tasks from the last successful task load. Result handlers look
     * tasks up here by type name, so it must be filled before any result callback runs.
     */
    private val tasks: ArrayList<Task> = ArrayList()
    /**
     * Holds task results keyed by the taskID of the first entry of each non-empty result list.
     */
    private val taskResults: HashMap<String, List<TaskResult>> = HashMap()
    private val questionnaireResults: HashMap<String, List<QuestionnaireResult>> = HashMap()
    /**
     * Starts empty, and an empty list is treated as "not loaded", so the asset is parsed again on
     * each user load until it yields rows.
     */
    private var zScoreCheatSheet: ArrayList<ZScoreCheatSheet> = ArrayList()
    /**
     * Passed as the refresh argument of every result fetch. It is true for the first task load and
     * after refreshCacheFlag, and false once a load has dispatched its fetches.
     */
    private var cacheFlag = true

    private val _user = MutableLiveData<Event<User>>()
    val getUser: LiveData<Event<User>>
        get() = _user

    private val _tasks = MutableLiveData<Event<List<Task>>>()
    val getTasks: LiveData<Event<List<Task>>>
        get() = _tasks

    /**
     * Every handler reads the current list with peekContent, maps it to a new list and posts a new
     * Event, so observers get a fresh Event on each card update.
     */
    internal val _moduleCardStates = MutableLiveData<Event<List<ModuleCardState>>>()
    val getModuleCardStates: LiveData<Event<List<ModuleCardState>>>
        get() = _moduleCardStates

    private val _trainingState = MutableLiveData<Event<TrainingState>>()
    val getTrainingState: LiveData<Event<TrainingState>>
        get() = _trainingState

    /**
     * Both calls start background work as soon as the view model is constructed, and their results
     * are ignored.
     */
    init {
        updateTimezone()
        registerAppSupport()
    }

    private fun updateTimezone() {
        val timezoneId = ZoneId.systemDefault().id

        // The empty callback means the outcome, including a failure, has no effect here.
        ioToUi(
            { homeRepository.updateUserTimezone(timezoneId) },
            { }
        )
    }

    private fun registerAppSupport() {
        appSupport?.let {
            ioToUi({ it.register() }, { })
        }
    }

    /**
     * Public entry point of the load chain; a successful user load leads on to the cheat sheet and
     * then the tasks.
     */
    fun fetchUser() {
        ioToUi({
            homeRepository.fetchUserData()
        }, { result ->
            handleUserResult(result)
        })
    }

    private fun handleUserResult(result: Result<User, Error>) {
        when (result) {
            is Ok -> {
                // The user is published before the cheat sheet and tasks load because
                // calculateHeightZScore and getMedianHeightAndSD read age and gender from
                // _user.value.
                _user.value = Event(result.value)
                fetchZScoreCheatSheet()
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * Private because it is reached only once the cheat sheet is ready, so height z-scores can be
     * computed when results arrive.
     */
    private fun fetchTasks() {
        ioToUi({
            homeRepository.fetchTasksData()
        }, {
            handleTasksResult(it)
        })
    }

    /**
     * Runs apart from the user/task chain; an error is only logged.
     */
    fun fetchTrainingState() {
        ioToUi({
            homeRepository.fetchTrainingState()
        }, { result ->
            handleTrainingStateResult(result)
        })
    }

    private fun handleTrainingStateResult(result: Result<TrainingState, Error>) {
        when (result) {
            is Ok -> {
                _trainingState.value = Event(result.value)
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    private fun handleTasksResult(result: Result<List<Task>, Error>) {
        when (result) {
            is Ok -> {
                // Sorting happens before filtering, and only enabled tasks visible on the care
                // plan remain. For example, orders 3, 1, 2 with order 2 disabled give [1, 3].
                val filteredTask = result.value
                    .sortedBy { it.order }
                    .filter { task ->
                        task.status == TaskStatus.ENABLED && task.getTaskConfig().isVisibleOnCareplan
                    }
                _tasks.value = Event(filteredTask)
                tasks.clear()
                tasks.addAll(filteredTask)
                // Placeholders are posted first because the result handlers only replace existing
                // entries by type name. A task without a placeholder never gets a card later.
                _moduleCardStates.value = Event(createTemporaryModuleState(tasks))
                // Each type is routed to its source of results. Types not listed here, such as
                // Videos, ZWeight or BloodGlucose, start no fetch and are rebuilt only when some
                // fetch returns an empty list, which takes the rebuild-all path.
                tasks.forEach {
                    when (it.type) {
                        // Questionnaire Results
                        ModuleTaskType.MedicationTracker,
                        ModuleTaskType.Questionnaire -> {
                            fetchQuestionnaireResults(it.type.name, cacheFlag)
                        }
                        // Task Results
                        ModuleTaskType.Step,
                        ModuleTaskType.Photo,
                        ModuleTaskType.Symptom,
                        ModuleTaskType.Journal,
                        ModuleTaskType.RevereTest,
                        ModuleTaskType.Weight,
                        ModuleTaskType.HeightZScore,
                        ModuleTaskType.BloodPressure,
                        ModuleTaskType.Temperature,
                        ModuleTaskType.HeartRate,
                        ModuleTaskType.OxygenSaturation,
                        ModuleTaskType.PulseOximetry,
                        ModuleTaskType.Covid19DailyCheckIn -> {
                            fetchTaskResults(it.type.name, cacheFlag)
                        }
                        ModuleTaskType.RestingHeartRate -> {
                            fetchTaskResults(ModuleTaskType.RestingHeartRate.name, cacheFlag)
                        }
                        ModuleTaskType.RestingBreathingRate -> {
                            fetchTaskResults(ModuleTaskType.RestingBreathingRate.name, cacheFlag)
                        }
                        // Fetch from Google Fit
                        ModuleTaskType.HighFrequencyStep -> {
                            fetchGoogleFitResult()
                        }
                        else -> return@forEach
                    }
                }
                // Cleared only after the loop, so every fetch started by this load uses the same
                // refresh value.
                cacheFlag = false
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * taskId is the task type's name, which is also the key used to match cards.
     */
    private fun fetchTaskResults(taskId: String, refresh: Boolean) {
        ioToUi({
            homeRepository.fetchTaskResults(taskId, refresh)
        }, { result ->
            handleTaskResultsResult(result)
        })
    }

    private fun handleTaskResultsResult(result: Result<List<TaskResult>, Error>) {
        when (result) {
            is Ok -> {
                val taskResults = result.value
                // An empty list carries no task ID, so the owning task is unknown. Every task's
                // card is rebuilt from the repository instead.
                if (taskResults.isEmpty()) {
                    tasks.forEach { task ->
                        getViewModelFromTask(task) { moduleCardState ->
                            _moduleCardStates.value?.peekContent()?.let { states ->
                                _moduleCardStates.value = Event(states.map { if (it.type == task.type.name) moduleCardState else it })
                            }
                        }
                    }
                } else {
                    // The first entry's taskID is taken as the ID for the whole list, and the task
                    // is matched by type name.
                    val taskId = taskResults.first().taskID
                    val task = tasks.firstOrNull { it.type.name == taskId }!!
                    this.taskResults[taskId] = taskResults

                    // The card is rebuilt through getViewModelFromTask, which queries the
                    // repository again rather than reading the list just stored.
                    getViewModelFromTask(task) { moduleCardState ->
                        _moduleCardStates.value?.peekContent()?.let { states ->
                            _moduleCardStates.value = Event(states.map { if (it.type == task.type.name) moduleCardState else it })
                        }
                    }
                }
            }
            is Err -> {
                Timber.e(result.error.throwable)
            }
        }
    }

    private fun fetchQuestionnaireResults(taskId: String, refresh: Boolean) {
        ioToUi({
            homeRepository.fetchQuestionnaireResults(taskId, refresh)
        }, { result ->
            handleQuestionnaireResultsResult(result)
        })
    }

    /**
     * Both step queries run in the background block. A null repository gives a null count and,
     * through the fallback, an empty week list.
     */
    private fun fetchGoogleFitResult() {
        ioToUi(
            { fetchStepRepository?.fetchDailySteps() to fetchStepRepository?.fetchWeekSteps() },
            { handleGoogleFitStepCount(it.first, it.second ?: listOf()) }
        )
    }

    /**
     * Updates only the HighFrequencyStep card. If no such task is loaded or no card list exists
     * yet, nothing changes.
     */
    private fun handleGoogleFitStepCount(stepCount: Int?, dailySteps: List<Pair<Instant, Int>>) {
        val googleFitTask = tasks.firstOrNull { it.type == ModuleTaskType.HighFrequencyStep }
        googleFitTask?.let { task ->
            val taskConfig = task.getTaskConfig()
            _moduleCardStates.value?.let {

                it.peekContent()?.let { moduleCardStates ->
                    val newState = moduleCardStates.map { moduleCard ->
                        if (moduleCard.type == ModuleTaskType.HighFrequencyStep.name) {
                            // A null count shows the empty-value marker with a null unit.
                            val value: String = stepCount?.toString() ?: Strings.emptyValue
                            val unit: String? = stepCount?.let { count ->
                                taskConfig.valueUnit(count != 1)
                            }
                            // The footer uses the current time, not a stored submission time.
                            val subLabel: String = dateManager.mostRecentSubmissionFormat(
                                Instant.now()
                            )
                            // The chart x values here are epoch seconds, and the y values are the
                            // step counts.
                            val list = dailySteps.map { it.first.epochSecond.toDouble() to it.second.toDouble() }
                            val data = ChartData.Line(list)
                            val rangeType = PreviewType.Chart(data, ChartRangeType.week)
                            moduleCard.copy(value = value, footerText = subLabel, unit = unit, preview = rangeType)
                        } else moduleCard
                    }
                    _moduleCardStates.value = Event(newState)
                }
            }
        }
    }

    /**
     * Works like handleTaskResultsResult but reads taskId from questionnaire results and stores
     * them in questionnaireResults.
     */
    private fun handleQuestionnaireResultsResult(result: Result<List<QuestionnaireResult>, Error>) {
        when (result) {
            is Ok -> {
                val questionnaireResults = result.value
                if (questionnaireResults.isEmpty()) {
                    tasks.forEach { task ->
                        getViewModelFromTask(task) { moduleCardState ->
                            _moduleCardStates.value?.peekContent()?.let { states ->
                                _moduleCardStates.value = Event(states.map { if (it.type == task.type.name) moduleCardState else it })
                            }
                        }
                    }
                } else {
                    val taskId = questionnaireResults.first().taskId
                    val task = tasks.firstOrNull { it.type.name == taskId }!!
                    this.questionnaireResults[taskId] = questionnaireResults

                    getViewModelFromTask(task) { moduleCardState ->
                        _moduleCardStates.value?.peekContent()?.let { states ->
                            _moduleCardStates.value = Event(states.map { if (it.type == task.type.name) moduleCardState else it })
                        }
                    }
                }
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

    /**
     * Both branches end in fetchTasks, so tasks always load after the table is available or has
     * already been loaded.
     */
    private fun fetchZScoreCheatSheet() {
        if (zScoreCheatSheet.isEmpty()) {
            ioToUi({
                val json = assetManager.loadJSONFromAssets("z-score-cheat-sheet.json")
                    .orEmpty()
                // The mapper ignores unknown JSON properties and registers the ThreeTen module so
                // threetenbp date types can be read.
                val mapper = jacksonObjectMapper()
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                mapper.registerModule(ThreeTenModule())
                    .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
                    .configure(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS, false)
                mapper.readValue(json, object : TypeReference<List<ZScoreCheatSheet>>() {})
            }, { cheatSheet ->
                zScoreCheatSheet = cheatSheet as ArrayList<ZScoreCheatSheet>
                fetchTasks()
            })
        } else {
            fetchTasks()
        }
    }

    /**
     * Placeholder cards carry only the type name and title, with empty texts, no preview and
     * DueIn(0). isSeen false marks them as placeholders; built cards set it to true.
     */
    private fun createTemporaryModuleState(listTask: List<Task>): List<ModuleCardState> {
        val moduleStates = mutableListOf<ModuleCardState>()
        val tempState =  listTask.map {
            ModuleCardState(
                it.type.name,
                it.getTaskConfig().title,
                "",
                "",
                PreviewType.None,
                DueStatus.DueIn(0),
                "",
                isSeen = false
            )
        }
        moduleStates.addAll(tempState)
        return moduleStates
    }

    private fun getViewModelFromTask(task: Task, listener: (ModuleCardState) -> Unit) {
        // Daily check-in cards show only the text derived from the latest result and its date,
        // with no preview.
        if (task.type == ModuleTaskType.Covid19DailyCheckIn) {
            getDailyCheckInLastResult(task.type.name) {
                val type = task.getTaskConfig()
                listener(ModuleCardState(
                    task.type.name,
                    type.title,
                    value = it.first,
                    unit = null,
                    preview = PreviewType.None,
                    dueStatus = DueStatus.DueIn(0),
                    footerText = dateManager.mostRecentSubmissionFormat(it.second),
                    isSeen = true
                ))
            }
        } else {
            // initialize item data list
            val item = ListItem(task, null)
            // fetch item data list
            getListData(task) { item.data = it
                // calculate view value
                val taskConfig = task.getTaskConfig()
                // HeightZScore charts get no preview, and history data never gets one.
                val preview = makePreviewType(task.type, item.data)
                val (value, unit) = valueAndUnit(item)
                val latestEntry = item.data?.let { latestEntryDate(it) }
                val module = ModuleCardState(
                    task.type.name,
                    taskConfig.title,
                    value = value,
                    unit = unit,
                    preview = preview,
                    dueStatus = item.data?.let {
                        // With no data the status is DueIn(0). With data but no latest date,
                        // statusFor returns Overdue with the schedule interval.
                        statusFor(latestEntry, getIntervalFromIsoDuration(item.task.scheduleApi?.isoDuration))
                    } ?: DueStatus.DueIn(0),
                    footerText = dateManager.mostRecentSubmissionFormat(latestEntry),
                    isSeen = true
                )
                // The listener is called once for each successful data load. On a repository error
                // it is never called and the card stays as it was.
                listener(module)
            }
        }
    }

    /**
     * Chooses how results are fetched and shaped for each type. Types falling into else never call
     * the listener, so their cards stay placeholders.
     */
    private fun getListData(task: Task, listener: (ListData) -> Unit) {
        val taskId = task.type.name
        when(task.type) {
            // TaskResult
            ModuleTaskType.MedicationTracker,
            ModuleTaskType.HeartRate,
            ModuleTaskType.Temperature,
            ModuleTaskType.Breathlessness,
            ModuleTaskType.OxygenSaturation,
            ModuleTaskType.PulseOximetry,
            ModuleTaskType.Weight,
            ModuleTaskType.BloodGlucose,
            ModuleTaskType.RestingHeartRate,
            ModuleTaskType.RestingBreathingRate           -> getTaskResults(taskId, listener,7)
            // Step asks for up to 24 results, so that all of today's entries can be summed by
            // today(). Other chart types ask for up to 7.
            ModuleTaskType.Step                           -> getTaskResults(taskId, listener,24)
            ModuleTaskType.BloodPressure                  -> getBloodPressureResult(taskId, listener)
            // TaskResult COUNT
            ModuleTaskType.Videos,
            ModuleTaskType.Journal,
            ModuleTaskType.Symptom,
            ModuleTaskType.Photo,
            ModuleTaskType.RevereTest,
            ModuleTaskType.BreathingTrace                 -> getLastCountResult(taskId, listener)
            ModuleTaskType.Questionnaire                  -> getLastCountResultQuestionnaire(taskId, listener)
            // TaskResult Weight and Z_SCORE
            ModuleTaskType.HeightZScore,
            ModuleTaskType.ZWeight                        -> getHeightWeightResult(taskId, listener)
            else                                          -> Unit
        }
    }

    private fun getHeightWeightResult(taskId: String, listener: (ListData) -> Unit) {
        ioToUi({
            taskResultRepo.getTaskResult(
                taskId = taskId, limit = 7,
                refresh = false
            )
        }, { result ->
            when (result) {
                is Ok -> {
                    val resultList = result.value

                    val listOfTasks = mutableListOf<Pair<Double, Double>>()
                    if (resultList.isNotEmpty()) {
                        for (index in resultList.indices) {
                            val date = resultList[index].dateInMillis.toDouble()
                            val dataBody = resultList[index].body
                            // A Double is used as is, and a String is parsed with 0.0 when parsing
                            // fails. A weight score uses its weight, and a height score becomes a
                            // z-score for the measurement date. Any other body is logged and
                            // plotted as 0.0.
                            val value: Double = when (dataBody) {
                                is Double -> dataBody
                                is String -> dataBody.toDoubleOrNull() ?: 0.0
                                is ZWeightScoreValue -> dataBody.weight
                                is ZHeightScoreValue -> calculateHeightZScore(dataBody.height, resultList[index].date)
                                else -> {
                                    Timber.e("Unhandled body type: $dataBody")
                                    0.0
                                }
                            }
                            // Each point is the result's time in milliseconds paired with its
                            // value.
                            listOfTasks.add(date to value)
                        }
                    }
                    val data = ChartData.Line(listOfTasks)

                    listener(ListData.Chart(data))
                }
                is Err -> {
                    Timber.e(result.error.throwable)
                }
            }
        })
    }

    private fun getBloodPressureResult(taskId: String, listener: (ListData) -> Unit) {
        ioToUi({
            taskResultRepo.getTaskResult(
                taskId = taskId, limit = 7,
                refresh = false
            )
        }, { result ->
            when (result) {
                is Ok -> {
                    // each entry: date in millis to (systolic, diastolic)
                    val values = result.value.mapNotNull { taskResult ->
                        val parts = (taskResult.body as? String)?.split("/")
                        // A body of "120/80" gives systolic 120.0 and diastolic 80.0. Non-string
                        // bodies, or bodies missing either number, are dropped by mapNotNull.
                        val systolic = parts?.getOrNull(0)?.trim()?.toDoubleOrNull()
                        val diastolic = parts?.getOrNull(1)?.trim()?.toDoubleOrNull()
                        if (systolic != null && diastolic != null) {
                            taskResult.dateInMillis.toDouble() to (systolic to diastolic)
                        } else null
                    }
                    listener(ListData.Chart(ChartData.MinMax(values)))
                }
                is Err -> Timber.e(result.error.throwable)
            }
        })
    }

    private fun getTaskResults(taskId: String, listener: (ListData) -> Unit, limit: Int) {
        ioToUi({
            taskResultRepo.getTaskResult(
                taskId = taskId, limit = limit,
                refresh = false
            )
        }, { result ->
            when (result) {
                is Ok -> {
                    // Numbers and numeric strings become doubles; anything else is plotted as 0.0.
                    val values = result.value.map { taskResult ->
                        val value = when (val body = taskResult.body) {
                            is Number -> body.toDouble()
                            is String -> body.toDoubleOrNull() ?: 0.0
                            else -> 0.0
                        }
                        taskResult.dateInMillis.toDouble() to value
                    }
                    listener(ListData.Chart(ChartData.Line(values)))
                }
                is Err -> Timber.e(result.error.throwable)
            }
        })
    }

    private fun getLastCountResult(taskId: String, listener: (ListData) -> Unit) {
        ioToUi({
            // component1 gives the Ok value or null on Err, so a failed count becomes 0 and a
            // failed last-result lookup becomes a null date.
            val count = taskResultRepo.getCachedTaskResultsCount(taskId).component1()
            val lastResult = taskResultRepo.getLastCachedTaskResult(taskId).component1()
            Pair(count ?: 0, lastResult?.date)
        }, { (count, lastDate) ->
            listener(ListData.History(count = count, lastDate = lastDate))
        })
    }

    private fun getLastCountResultQuestionnaire(taskId: String, listener: (ListData) -> Unit) {
        ioToUi({
            val count = questionnaireRepo.answeredQuestionnairesResultCount(taskId).component1()
            val lastResult = questionnaireRepo.latestAnsweredQuestionnairesResult(taskId).component1()
            // The date of the questionnaire result comes from its startDateTime.
            Pair(count ?: 0, lastResult?.startDateTime)
        }, { (count, lastDate) ->
            listener(ListData.History(count = count, lastDate = lastDate))
        })
    }

    private fun getDailyCheckInLastResult(taskId: String, listener: (Pair<String, Instant?>) -> Unit) {
        ioToUi({
            taskResultRepo.getTaskResult(
                taskId = taskId, limit = 1,
                refresh = false
            )
        }, { result ->
            when (result) {
                is Ok -> {
                    // Only the newest result is requested. With none, both the status text and the
                    // date are null.
                    val taskResult = result.value.getOrNull(0)
                    val date: Instant? = taskResult?.date
                    val status = taskResult?.body as? String
                    val value = parseDailyCheckInResult(status)
                    listener(value to date)
                }
                is Err -> {
                    Timber.e(result.error.throwable)
                }
            }
        })
    }

    /**
     * No result gives "NONE", a body equal to the NONE contact value gives "LOW", and any other
     * string gives "HIGH". A non-string body reaches here as null.
     */
    private fun parseDailyCheckInResult(result: String?): String {
        return when(result) {
            null -> "NONE"
            DailyCheckInContactValue.NONE.name -> "LOW"
            else -> "HIGH"
        }
    }

    private fun makePreviewType(type: ModuleTaskType, data: ListData?): PreviewType = when (data) {
        null -> PreviewType.None
        is ListData.Chart -> if (ModuleTaskType.HeightZScore == type) PreviewType.None else PreviewType.Chart(data.data, ChartRangeType.week)
        is ListData.History -> PreviewType.None
    }

    /**
     * Chart data is formatted by the chart overload. History data shows its count with a unit
     * pluralised when the count is not 1, except RevereTest, whose word-recall config formats both
     * value and unit from the count.
     */
    private fun valueAndUnit(item: ListItem): Pair<String, String>  {
        var value = ""
        var unit = ""
        val taskConfig = item.task.getTaskConfig()
        when (val data = item.data) {
            null -> Unit
            is ListData.Chart -> {
                val output = valueAndUnit(item.task.type, data.data, taskConfig)
                value = output.first
                unit = output.second
            }
            is ListData.History -> {
                val count = data.count
                unit = taskConfig.valueUnit(count != 1)

                when(item.task.type) {
                    ModuleTaskType.RevereTest -> {
                        taskConfig as WordRecallConfig
                        value = taskConfig.valueStr(count)
                        unit = taskConfig.valueUnit(count)
                    }
                    else -> value = "$count"
                }
            }
        }
        return Pair(value, unit)
    }

    private fun valueAndUnit(type: ModuleTaskType, chartData: ChartData, config: TaskCommonConfig): Pair<String, String> =
        when (chartData) {
            is ChartData.Line -> {
                // Step cards show the sum of today's entries; other line charts show the entry
                // with the largest timestamp.
                val (value, unit) = when (type) {
                    ModuleTaskType.Step -> chartData.today()
                    else -> chartData.latestEntry()
                }?.let {
                    // Formats with the configured number of decimal places, so decimalPlaces 1
                    // turns 72.456 into "72.5".
                    val value = String.format("%.${config.decimalPlaces}f", it.second)
                    // The unit is plural unless the value is exactly 1.0.
                    val unit = config.valueUnit(it.second != 1.0)
                    value to unit
                } ?: Strings.emptyValue to ""
                value to unit
            }
            is ChartData.MinMax -> {
                // With decimalPlaces 0, a reading of (120.0, 80.0) formats as "120 / 80".
                val valueString = "%.${config.decimalPlaces}f / %.${config.decimalPlaces}f"
                // Shows the newest reading by date. With no readings the card shows the
                // empty-value marker.
                val chartMinMaxData = chartData.chartMinMaxData.maxByOrNull { it.first }
                val value = String.format(
                    valueString,
                    chartMinMaxData?.second?.first,
                    chartMinMaxData?.second?.second
                )
                val unit = config.valueUnit()
                // Falls back to the empty-value marker when there is no reading or the formatted
                // text has only separators and blanks.
                if (chartMinMaxData == null || value.replace("/", "").isBlank()) Strings.emptyValue to ""
                else value to unit
            }
        }

    private fun ChartData.Line.latestEntry(): Pair<Double, Double>? {
        return this.chartLineData.maxByOrNull { it.first }
    }

    /**
     * Keeps entries whose millisecond time falls on today's local date, then pairs the first one's
     * time with the sum of all their values. Entries of 3000 and 2500 today give 5500.0.
     */
    private fun ChartData.Line.today(): Pair<Double, Double>? {
        val todayDate = LocalDate.now()
        val todaysData = this.chartLineData.filter {
            Instant.ofEpochMilli(it.first.toLong()).atZone(ZoneId.systemDefault()).toLocalDate() == todayDate
        }
        val dateInMillage = todaysData.firstOrNull()?.first
        return if (dateInMillage != null) dateInMillage to todaysData.sumByDouble { it.second } else null
    }

    private fun latestEntryDate(data: ListData): Instant? = when (data) {
        is ListData.Chart -> latestEntryDate(data.data)
        is ListData.History -> data.lastDate
    }

    /**
     * Converts the largest millisecond timestamp to an Instant; empty data gives null.
     */
    private fun latestEntryDate(chartData: ChartData): Instant? = when (chartData) {
        is ChartData.Line -> if (chartData.chartLineData.isNotEmpty()) Instant.ofEpochMilli(chartData.chartLineData.maxByOrNull { it.first }!!.first.toLong()) else null
        is ChartData.MinMax -> if (chartData.chartMinMaxData.isNotEmpty()) Instant.ofEpochMilli(chartData.chartMinMaxData.maxByOrNull { it.first }!!.first.toLong()) else null
    }

    /**
     * Turns the period into days from its first non-zero part only, in the order years, months,
     * days. P2M gives 60, P10D gives 10, P1Y2M gives 365, and null or all-zero gives 0.
     */
    private fun getIntervalFromIsoDuration(isoDuration: Period?): Int {
        return if (isoDuration == null)  0 else {
            when {
                isoDuration.years > 0      -> isoDuration.years * 365
                isoDuration.months > 0     -> isoDuration.months * 30
                isoDuration.days > 0       -> isoDuration.days
                else                       -> 0
            }
        }
    }

    /**
     * A missing entry date gives Overdue with the schedule interval itself.
     */
    private fun statusFor(entryDate: Instant?, scheduleInterval: Int) : DueStatus {
        return  if (entryDate == null) {
            DueStatus.Overdue(scheduleInterval)
        } else {
            // Counts whole days from the entry date to today.
            val today = Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()
            val instant = entryDate.atZone(ZoneId.systemDefault()).toLocalDate()
            val diff = ChronoUnit.DAYS.between(instant, today)

            // DueIn carries the days since the entry, not days remaining. With interval 1, an
            // entry from yesterday gives DueIn(1) and one from two days ago gives Overdue(2).
            if (diff > scheduleInterval) DueStatus.Overdue(diff.toInt()) else DueStatus.DueIn(diff.toInt())
        }
    }

    // -------- Z_SCORE section --------

    private fun calculateHeightZScore(height: Double, date: Instant): Double {
        // The age is taken on the day the height was measured.
        val ageInMonths = _user.value?.peekContent()
            ?.getAgeInMonths(date.atZone(ZoneId.systemDefault()).toLocalDate()) ?: 0

        // Only ages up to 216 months are scored; older ages, and the 0-month fallback age, go
        // through the same check, and ages above the limit give 0.0.
        return if (216 >= ageInMonths) {
            val heights = getMedianHeightAndSD(ageInMonths)
            val (medianHeight, sd) = heights
            // For height 80.0 with median 76.0 and SD 3.0, the z-score is 4 / 3, about 1.33.
            val heightZScore = (height - medianHeight) / sd
            heightZScore
        } else {
            0.00
        }
    }

    private fun getMedianHeightAndSD(months: Int): Pair<Double, Double> {
        // Rounds the age to a table month: an excess of 0 stays, 1 or 2 rounds down to the year, 3
        // to 8 moves to the half year, and 9 to 11 goes up to the next year. So 13 becomes 12, 17
        // becomes 18 and 23 becomes 24.
        val excessMonths = months % 12 // find out excess months // 17 months, 16 months,  23 months, 11 months
        var roundedExcessMonths = 0

        val oneToTwo = 1..2

        if (excessMonths in oneToTwo) roundedExcessMonths = 0
        // 0
        else if (excessMonths in 3..8) roundedExcessMonths = 6
        // 6
        else if (excessMonths in 9..11) roundedExcessMonths = 12 // 12

        val monthsWithRoundedExcess = months - excessMonths + roundedExcessMonths

        // Uses the row whose month equals the rounded age. With no such row, median and SD both
        // fall back to 0.0.
        val cheetSheet = zScoreCheatSheet.find { monthsWithRoundedExcess == it.month }

        // MALE uses the male columns, and any other gender or a missing user uses the female
        // columns.
        return if (_user.value?.peekContent()?.gender == User.Gender.MALE) {
            val medianHeight = cheetSheet?.male?.medianHeight ?: 0.00
            val sd = cheetSheet?.male?.SD ?: 0.00
            medianHeight to sd
        } else {
            val medianHeight = cheetSheet?.female?.medianHeight ?: 0.00
            val sd = cheetSheet?.female?.SD ?: 0.00
            medianHeight to sd
        }
    }

    /**
     * Makes the next task load pass refresh = true to every result fetch it starts.
     */
    fun refreshCacheFlag() {
        cacheFlag = true
    }
}
