/*
 * Backs the reminder section UI: it loads a task and its reminders and saves, updates or deletes
 * reminders through ReminderSectionRepo. Each public action passes a repository call to ioToUi
 * along with a handler. The handler turns the Ok or Err result into a success or error State on
 * the matching LiveData, which the view observes. getReminderObject separately builds or fills a
 * NewReminder from a picked time and a frequency code. The overridden state is read from the
 * reminders-list LiveData, so it only holds data once getRemindersList has succeeded.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.State
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setError
import com.dalnolio.ext.setSuccess
import com.dalnolio.mp_model.DaysOfWeek
import com.dalnolio.mp_model.DaysOfWeekReverse
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_networking.ext.foldError
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.ReminderSectionRepo
import com.dalnolio.mp_utils.DateTimeUtils
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant
import timber.log.Timber
import kotlin.LazyThreadSafetyMode

class ReminderViewModel(private val reminderRepo: ReminderSectionRepo) :
    SectionViewModel<ReminderModel>() {

    /**
     * Resolved from the global Koin context on first access, not at construction.
     * LazyThreadSafetyMode.NONE does no locking, so the first read should come from a single
     * thread.
     */
    val dateTimeUtil: DateTimeUtils by KoinContextHandler.get()
        .inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Each private MutableLiveData is exposed through a read-only LiveData getter, so only this
     * class can post states.
     */
    private val _getTask = MutableLiveData<State<Task>>()
    val getTask: LiveData<State<Task>>
        get() = _getTask

    private val _getRemindersList = MutableLiveData<State<ReminderModel>>()
    val getRemindersList: LiveData<State<ReminderModel>>
        get() = _getRemindersList

    private val _getAddedReminder = MutableLiveData<State<NewReminder>>()
    val getAddedReminder: LiveData<State<NewReminder>>
        get() = _getAddedReminder

    private val _isReminderUpdated = MutableLiveData<State<Boolean>>()
    val isReminderUpdated: LiveData<State<Boolean>>
        get() = _isReminderUpdated

    private val _isReminderDeleted = MutableLiveData<State<Boolean>>()
    val isReminderDeleted: LiveData<State<Boolean>>
        get() = _isReminderDeleted


    /**
     * View Model Functions
     */

    fun getTask(taskId: String) {
        ioToUi(
            executor = {
                reminderRepo.fetchTaskData(taskId)
            }, uiCallback = ::handleTaskResult
        )
    }

    /**
     * setError() takes no argument, so the Error detail is not passed on to observers of getTask.
     */
    private fun handleTaskResult(result: Result<Task, Error>) {
        when (result) {
            is Ok -> _getTask.setSuccess(result.value)
            is Err -> _getTask.setError()
        }
    }

    fun getRemindersList(taskId: String) {
        // The list is fetched again from the server, and the cache updated from it.
        ioToUi(
            executor = {
                reminderRepo.getRemindersList(taskId = taskId, refresh = true)
            },
            uiCallback = ::handleGetRemindersResult
        )
    }

    /**
     * A success here also feeds the state getter below, since it reads the last Success from this
     * LiveData.
     */
    private fun handleGetRemindersResult(result: Result<ReminderModel, Error>) {
        when (result) {
            is Ok -> _getRemindersList.setSuccess(result.value)
            is Err -> _getRemindersList.setError()
        }
    }

    /**
     * The fail and noInternet branches of foldError both route to handleSaveReminderResult, so a
     * connection failure reaches observers the same way as any other result.
     */
    fun saveReminder(reminder: NewReminder, taskId: String, moduleConfigId: String?) {
        ioToUi(
            executor = {
                reminderRepo.saveReminder(reminder, taskId, moduleConfigId)
            },
            uiCallback = {
                it.foldError(
                    fail = {
                        handleSaveReminderResult(it)
                    },
                    noInternet = {
                        handleSaveReminderResult(it)
                    }
                )
            }
        )
    }

    private fun handleSaveReminderResult(result: Result<NewReminder, Error>) {
        when (result) {
            is Ok -> _getAddedReminder.setSuccess(result.value)
            is Err -> {
                // Pulls the throwable carried by whichever of the four Error variants arrived and
                // logs it before the error state is posted.
                Timber.e(
                    when (result.error) {
                        is Error.Cache -> (result.error as Error.Cache).throwable
                        is Error.Connection -> (result.error as Error.Connection).throwable
                        is Error.Unknown -> (result.error as Error.Unknown).throwable
                        is Error.Api -> (result.error as Error.Api).throwable
                    }
                )
                // Posted after logging, so observers get the error state whether or not logging
                // does anything.
                _getAddedReminder.setError()
            }
        }
    }

    fun updateReminder(reminder: NewReminder, taskId: String, moduleConfigId: String?) {
        ioToUi(
            executor = {
                reminderRepo.updateReminder(reminder, taskId, moduleConfigId)
            },
            uiCallback = ::handleUpdateReminderResult
        )
    }

    private fun handleUpdateReminderResult(result: Result<Boolean, Error>) {
        when (result) {
            is Ok -> _isReminderUpdated.setSuccess(result.value)
            is Err -> _isReminderUpdated.setError()
        }
    }

    fun deleteReminder(reminder: NewReminder) {
        ioToUi(
            executor = {
                reminderRepo.deleteReminder(reminder)
            },
            uiCallback = ::handleDeleteReminderResult
        )
    }

    private fun handleDeleteReminderResult(result: Result<Boolean, Error>) {
        when (result) {
            is Ok -> _isReminderDeleted.setSuccess(result.value)
            is Err -> _isReminderDeleted.setError()
        }
    }

    /**
     * Mutates the passed reminder in place and returns it. If null is passed explicitly, every ?.
     * step is skipped and a fresh, unfilled NewReminder is returned.
     */
    fun getReminderObject(
        epochMilli: Long,
        frequencyPeriodTime: Int,
        dayFrequencyTimeList: List<DaysOfWeek>,
        reminder: NewReminder? = NewReminder()
    ): NewReminder {
        reminder?.startDateTime = Instant.ofEpochMilli(epochMilli)
        reminder?.enabled = true
        // Builds an ISO-8601 duration from the hours and minutes DateTimeUtils derives from
        // epochMilli. For example, 9 hours and 30 minutes give "PT9H30M".
        reminder?.durationIso =
            "PT${dateTimeUtil.getHoursForReminder(epochMilli)}H${dateTimeUtil.getMinutesForReminder(
                epochMilli
            )}M"

        // Only codes 3, 4 and 5 touch the day lists. Any other code leaves specificWeekDays and
        // specificMonthDays as they were and sets only the start time, the enabled flag and the
        // duration.
        when (frequencyPeriodTime) {
            3 -> { // DAILY
                val frequencyValue = DaysOfWeek.getValues()

                // The list is created when null so that the clear and addAll below have a target.
                if (reminder?.specificWeekDays == null) reminder?.specificWeekDays = ArrayList()

                reminder?.specificWeekDays?.clear()

                // Existing week-day entries are replaced by every day value.
                reminder?.specificWeekDays?.addAll(frequencyValue)

                reminder?.specificMonthDays?.clear()
            }
            4 -> { // WEEKLY
                // These clears run before the null check, so a null list is simply skipped and
                // then created empty below.
                reminder?.specificWeekDays?.clear()
                reminder?.specificMonthDays?.clear()

                if (reminder?.specificWeekDays == null) reminder?.specificWeekDays = ArrayList()

                // Each selected day is mapped to its server value by name. Days with no mapping
                // are dropped, and repeated days are added once per occurrence.
                dayFrequencyTimeList.forEach { week ->
                    DaysOfWeekReverse.getForServerByUIValue(week.name)?.let {
                        reminder?.specificWeekDays?.add(it)
                    }
                }
            }
            5 -> { // MONTHLY
                // Monthly reminders carry one day of the month, taken from the picked time, and no
                // week days.
                val frequencyValue = dateTimeUtil.getDayOfMonthForReminder(epochMilli)

                reminder?.specificWeekDays?.clear()
                reminder?.specificMonthDays?.clear()

                if (reminder?.specificMonthDays == null) reminder?.specificMonthDays =
                    ArrayList()

                reminder?.specificMonthDays?.add(frequencyValue)

                (reminder?.specificMonthDays?.size ?: 0) > 0
            }
        }

        // Falls back to a new NewReminder only when the reminder argument was null.
        return reminder ?: NewReminder()
    }

    /**
     * The reminders last loaded, or null before they load or when loading failed. Assigned
     * states are ignored.
     */
    override var state: ReminderModel?
        get() = (_getRemindersList.value as? State.Success)?.data
        set(value) {}

}
