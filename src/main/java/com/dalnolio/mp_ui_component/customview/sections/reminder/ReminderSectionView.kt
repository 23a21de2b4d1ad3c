/*
 * Shows the reminders for a task as a list and lets the user add, edit or delete one through a
 * single bottom sheet that is built once at construction and reused. Construction inflates and
 * styles the section and the sheet. Attaching to the window asks the view model for the task and
 * the reminders, and onLifecycleOwnerAttached subscribes to the results, which fill the adapter or
 * show snackbars. Tapping Add or a list item sets modeCreateEdit and then rebuilds the sheet's
 * listeners and pickers. Those pickers write into dateTimeCalendar, frequencyPeriodType and
 * dayFrequencyTypeList, and Save reads all three. Because onAttachedToWindow reads the lateinit
 * type, it must be assigned before the view is attached.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ReminderEvent
import com.dalnolio.ext.setHorizontalMargin
import com.dalnolio.mp_model.DaysOfWeek
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.reminder.adapters.RemindersAdapter
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.styler.updateReminderStyle
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.DateTimeUtils
import kotlinx.android.synthetic.main.view_bottom_sheet.view.*
import kotlinx.android.synthetic.main.view_reminder.view.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import java.util.Calendar

/**
 * A section that lists reminders for a task and edits them through a bottom sheet, backed by
 * ReminderViewModel.
 */
class ReminderSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<ReminderModel, ReminderViewModel>(context, attrs, defStyle), SectionView {

    companion object {
        /**
         * MODE_ADD and MODE_EDIT are the only values modeCreateEdit takes after a sheet is opened;
         * every mode-dependent branch below tests them.
         */
        const val MODE_ADD = 1
        const val MODE_EDIT = 2
        /**
         * MODE_DAILY, MODE_WEEKLY and MODE_MONTHLY are stored in frequencyPeriodType and passed to
         * viewModel.getReminderObject as the repeat period.
         */
        const val MODE_DAILY = 3
        const val MODE_WEEKLY = 4
        const val MODE_MONTHLY = 5

        const val SUNDAY = 6
        const val MONDAY = 7
        const val TUESDAY = 8
        const val WEDNESDAY = 9
        const val THURSDAY = 10
        const val FRIDAY = 11
        const val SATURDAY = 12
    }

    // Resolved lazily from Koin's root scope
    @OptIn(KoinInternal::class)
    override val viewModel: ReminderViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.NONE) { scope.get<ReminderViewModel>() }
    }
    /**
     * Resolved the same way as viewModel and read only in fillViewsForEditing, to turn a stored
     * durationIso into epoch millis.
     */
    @OptIn(KoinInternal::class)
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.NONE) { scope.get<DateTimeUtils>() }
    }

    /**
     * A tap stores the tapped item and its position before opening the sheet in edit mode; the
     * update and delete observers later act on selectedPosition, so it must match the item that
     * was edited.
     */
    private val remindersAdapter: RemindersAdapter = RemindersAdapter { item, position ->
        selectedReminder = item
        selectedPosition = position
        editReminder()
    }

    /**
     * Pickers write into this shared calendar and Save reads its timeInMillis. It starts at the
     * construction time, is set again each time the sheet is filled, and the date and time picker
     * callbacks change it afterwards.
     */
    private val dateTimeCalendar = Calendar.getInstance()
    /**
     * Created once in initAddEditReminderView during init, so it is set before any click can call
     * show().
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomSheetView: View
    /**
     * Set by the getTask observer; until that succeeds it stays null and Save sends a null task
     * id.
     */
    private var task: Task? = null

    // Values depended on mode
    internal var modeCreateEdit = -1
    /**
     * Changed only by the rgPeriod listener; daily is the default if the user never changes the
     * period.
     */
    internal var frequencyPeriodType = MODE_DAILY
    /**
     * Weekdays chosen in the sheet; every writer removes a day before adding it, so a day chosen
     * through the radios appears once and moves to the end.
     */
    internal var dayFrequencyTypeList = ArrayList<DaysOfWeek>()
    /**
     * Replaced by the tapped item, then on an edit Save by the rebuilt reminder that the update
     * observer writes back into the adapter.
     */
    private var selectedReminder: NewReminder = NewReminder()
    /**
     * Stays -1 until a list item is tapped.
     */
    private var selectedPosition: Int = -1

    /**
     * Lateinit and read in onAttachedToWindow and on Save, so it must be assigned before
     * attachment.
     */
    override lateinit var type: String
    override lateinit var title: String

    init {
        // Inflation must come first, because the synthetic view accessors used by the following
        // calls look up views in this layout.
        inflate(context, R.layout.view_reminder, this)
        updateReminderStyle()
        // Builds the sheet here so initBottomSheetReminderView can rely on bottomSheetView and
        // bottomSheetDialog existing.
        initAddEditReminderView()
        fillReminderSectionByText()
        initAddReminderListener()
    }

    /**
     * Both requests use type; their results arrive through the observers registered in
     * observeData, not through return values.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getTask()
        getReminders()
    }

    /**
     * Applies styler colours and type styles to the sheet's title, repeat label, remove action,
     * period radios and picker label.
     */
    private fun updateBottomSheetStyle(bottomSheetView: View) {
        bottomSheetView.tvReminderTitle.setTextColor(styler.colorStyler.greyTextColor)
        bottomSheetView.tvReminderTitle.setTypeStyle(styler.typeStyler.title2)

        bottomSheetView.tvRepeat.setTextColor(styler.colorStyler.darkTextColor)
        bottomSheetView.tvRepeat.setTypeStyle(styler.typeStyler.headline)

        bottomSheetView.tvRemove.setTextColor(styler.colorStyler.red)
        bottomSheetView.tvRemove.setTypeStyle(styler.typeStyler.action1)

        bottomSheetView.rbDaily.setTextColor(styler.colorStyler.buttonPrimaryDisabledTextColor)
        bottomSheetView.rbDaily.setTypeStyle(styler.typeStyler.action1)
        bottomSheetView.rbWeekly.setTextColor(styler.colorStyler.buttonPrimaryDisabledTextColor)
        bottomSheetView.rbWeekly.setTypeStyle(styler.typeStyler.action1)
        bottomSheetView.rbMonthly.setTextColor(styler.colorStyler.buttonPrimaryDisabledTextColor)
        bottomSheetView.rbMonthly.setTypeStyle(styler.typeStyler.action1)

        bottomSheetView.tvSelectDateTime.setTextColor(styler.colorStyler.darkTextColor)
        bottomSheetView.tvSelectDateTime.setTypeStyle(styler.typeStyler.headline)
    }

    /**
     * Sets the section's own title, help text and add-button label from string resources.
     */
    private fun fillReminderSectionByText() {
        tvTitle.text = context.resources.getString(R.string.detail_section_reminders)
        tvRemindersHelp.text = context.resources.getString(R.string.reminders_description)
        tvAddReminder.text = context.resources.getString(R.string.common_action_add_reminder)
    }

    /**
     * Fills every label, day abbreviation and button in the sheet from string resources, once, at
     * construction.
     */
    private fun fillReminderWidgetByText(bottomSheetDialogView: View) {
        bottomSheetDialogView.tvReminderTitle.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_action_set)
        bottomSheetDialogView.tvRepeat.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_repeat)
        bottomSheetDialogView.rbDaily.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_frequency_daily)
        bottomSheetDialogView.rbWeekly.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_frequency_weekly)
        bottomSheetDialogView.rbMonthly.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_frequency_monthly)
        bottomSheetDialogView.tvSelectDateTime.text =
            bottomSheetDialogView.context.resources.getString(R.string.reminders_picker_text)
        bottomSheetDialogView.rbSunday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_sunday_short)
        bottomSheetDialogView.rbMonday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_monday_short)
        bottomSheetDialogView.rbTuesday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_tuesday_short)
        bottomSheetDialogView.rbWednesday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_wednesday_short)
        bottomSheetDialogView.rbThursday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_thursday_short)
        bottomSheetDialogView.rbFriday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_friday_short)
        bottomSheetDialogView.rbSaturday.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_days_saturday_short)
        bottomSheetDialogView.btnSave.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_action_save)
        bottomSheetDialogView.tvRemove.text =
            bottomSheetDialogView.context.resources.getString(R.string.common_action_remove)
    }

    /**
     * Runs on every opening of the sheet. The reused view keeps the previous session's state, so
     * this resets it for the current mode and registers the listeners again; each setter replaces
     * the earlier listener, which leaves one listener per view.
     */
    private fun initBottomSheetReminderView(bottomSheetDialogView: View) {
        when (modeCreateEdit) {
            MODE_ADD -> {
                bottomSheetDialogView.rbDaily.isChecked = true
                // In add mode the weekday list is emptied again by initDateTimePickerForAdding at
                // the end of this method, so a new reminder starts with no weekdays checked.
                selectDayOfWeek(bottomSheetView, getDoWForToday())
                // Remove is only offered when an existing reminder is being edited.
                bottomSheetDialogView.tvRemove.visibility = GONE
                uncheckAllDaysForAddMode(bottomSheetDialogView)
            }
            MODE_EDIT -> {
                bottomSheetDialogView.tvRemove.visibility = VISIBLE
            }
        }

        // The sheet is not dismissed here; the isReminderDeleted observer dismisses it when any
        // result arrives.
        bottomSheetDialogView.tvRemove.setOnClickListener {
            viewModel.deleteReminder(selectedReminder)
        }

        // Save builds the reminder from dateTimeCalendar's millis, the chosen period and the
        // weekday list. It dismisses the sheet at once, and the observers report success or
        // failure later.
        bottomSheetDialogView.btnSave.setOnClickListener {
            when (modeCreateEdit) {
                MODE_ADD -> {
                    val reminder =
                        viewModel.getReminderObject(
                            dateTimeCalendar.timeInMillis,
                            frequencyPeriodType,
                            dayFrequencyTypeList
                        )
                    viewModel.saveReminder(reminder, type, task?.id)
                }
                MODE_EDIT -> {
                    // In edit mode the existing reminder is passed in and the result is kept in
                    // selectedReminder, because the update observer writes that object back at
                    // selectedPosition.
                    selectedReminder = viewModel.getReminderObject(
                        dateTimeCalendar.timeInMillis,
                        frequencyPeriodType,
                        dayFrequencyTypeList, selectedReminder
                    )
                    viewModel.updateReminder(selectedReminder, type, task?.id)
                }
            }
            bottomSheetDialog.dismiss()
        }

        // In add mode a period change first clears the weekdays. Every change then preselects
        // today: switching to weekly on a Wednesday leaves the list as [Wednesday] with only that
        // radio checked.
        bottomSheetDialogView.rgPeriod.setOnCheckedChangeListener { _, idt ->
            when (modeCreateEdit) {
                MODE_ADD -> {
                    dayFrequencyTypeList.clear()
                    uncheckAllDaysForAddMode(bottomSheetDialogView)
                }
            }
            selectDayOfWeek(bottomSheetDialogView, getDoWForToday())
            // Daily shows only the time picker, weekly adds the weekday row, and monthly adds the
            // date picker.
            when (idt) {
                bottomSheetDialogView.rbDaily.id -> {
                    frequencyPeriodType = MODE_DAILY
                    bottomSheetDialogView.dpDate.visibility = GONE
                    bottomSheetDialogView.tpTime.visibility = VISIBLE
                    bottomSheetDialogView.rgWeek.visibility = GONE
                    // Editing with daily or monthly drops the weekday that was just preselected,
                    // so these periods save with an empty weekday list.
                    when (modeCreateEdit) {
                        MODE_EDIT -> {
                            dayFrequencyTypeList.clear()
                            uncheckAllDaysForAddMode(bottomSheetDialogView)
                        }
                    }
                }
                bottomSheetDialogView.rbWeekly.id -> {
                    frequencyPeriodType = MODE_WEEKLY
                    bottomSheetDialogView.dpDate.visibility = GONE
                    bottomSheetDialogView.tpTime.visibility = VISIBLE
                    bottomSheetDialogView.rgWeek.visibility = VISIBLE
                }
                bottomSheetDialogView.rbMonthly.id -> {
                    frequencyPeriodType = MODE_MONTHLY
                    bottomSheetDialogView.dpDate.visibility = VISIBLE
                    bottomSheetDialogView.tpTime.visibility = VISIBLE
                    bottomSheetDialogView.rgWeek.visibility = GONE
                    when (modeCreateEdit) {
                        MODE_EDIT -> {
                            dayFrequencyTypeList.clear()
                            uncheckAllDaysForAddMode(bottomSheetDialogView)
                        }
                    }
                }
            }
        }

        // Each weekday listener keeps dayFrequencyTypeList in step with its radio, then
        // revalidates Save; unchecking removes the day and checking adds it once.
        bottomSheetDialogView.rbSunday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Sunday)
                dayFrequencyTypeList.add(DaysOfWeek.Sunday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Sunday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbMonday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Monday)
                dayFrequencyTypeList.add(DaysOfWeek.Monday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Monday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbTuesday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Tuesday)
                dayFrequencyTypeList.add(DaysOfWeek.Tuesday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Tuesday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbWednesday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Wednesday)
                dayFrequencyTypeList.add(DaysOfWeek.Wednesday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Wednesday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbThursday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Thursday)
                dayFrequencyTypeList.add(DaysOfWeek.Thursday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Thursday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbFriday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Friday)
                dayFrequencyTypeList.add(DaysOfWeek.Friday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Friday)
            }
            validate(bottomSheetDialogView)
        }

        bottomSheetDialogView.rbSaturday.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dayFrequencyTypeList.remove(DaysOfWeek.Saturday)
                dayFrequencyTypeList.add(DaysOfWeek.Saturday)
            } else {
                dayFrequencyTypeList.remove(DaysOfWeek.Saturday)
            }
            validate(bottomSheetDialogView)
        }
        initDateTimePickers(bottomSheetDialogView)
    }

    /**
     * Save is disabled only when weekly is chosen and no weekday is selected in the list or the
     * radios, and enabled in every other case. Unchecking the last checked day under weekly, for
     * example, disables it. Only the weekday listeners call this.
     */
    fun validate(bottomSheetView: View) {
        bottomSheetView.btnSave.isEnabled = !(bottomSheetView.rbWeekly.isChecked && dayFrequencyTypeList.isEmpty() &&
                !bottomSheetView.rbSunday.isChecked && !bottomSheetView.rbMonday.isChecked &&
                !bottomSheetView.rbTuesday.isChecked && !bottomSheetView.rbWednesday.isChecked &&
                !bottomSheetView.rbThursday.isChecked && !bottomSheetView.rbFriday.isChecked &&
                !bottomSheetView.rbSaturday.isChecked
                )
    }

    /**
     * Used by both add and edit; follows the device's 12/24-hour setting and copies the calendar's
     * hour and minute into the time picker. API 23 and later use hour/minute, and older versions
     * use currentHour/currentMinute.
     */
    private fun fillTimePickerForEditing(bottomSheetView: View, calendar: Calendar) {
        bottomSheetView.tpTime.setIs24HourView(
            DateFormat.is24HourFormat(
                bottomSheetView.context
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomSheetView.tpTime.hour = calendar.get(Calendar.HOUR_OF_DAY)
            bottomSheetView.tpTime.minute = calendar.get(Calendar.MINUTE)
        } else {
            bottomSheetView.tpTime.currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            bottomSheetView.tpTime.currentMinute = calendar.get(Calendar.MINUTE)
        }
    }

    /**
     * Reads the reminder from the adapter by selectedPosition; the local name hides the field.
     */
    private fun fillViewsForEditing(bottomSheetView: View) {
        val selectedReminder = remindersAdapter.getReminderForEditing(selectedPosition)

        val calendar = Calendar.getInstance()
        // A reminder whose durationIso is null makes the !! throw a NullPointerException.
        calendar.timeInMillis = selectedReminder.durationIso?.let {
            dateTimeUtil.getMillisFromDurationIso(
                it
            )
        }!!
        // Seeding dateTimeCalendar keeps the stored date and time if the user saves without
        // touching the pickers.
        dateTimeCalendar.timeInMillis = calendar.timeInMillis
        // DatePicker and Calendar both count months from zero, so the month passes through
        // unchanged in both directions.
        bottomSheetView.dpDate.init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day_OfMonth ->
            dateTimeCalendar.set(Calendar.YEAR, year)
            dateTimeCalendar.set(Calendar.MONTH, month)
            dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day_OfMonth)
        }
        bottomSheetView.tpTime.setIs24HourView(
            DateFormat.is24HourFormat(
                bottomSheetView.context
            )
        )
        // Only hour and minute are written; the date parts keep whatever the date picker or the
        // seed set.
        bottomSheetView.tpTime.setOnTimeChangedListener { _, hourOfDay, minute ->
            dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            dateTimeCalendar.set(Calendar.MINUTE, minute)
        }
        when {
            // Means monthly
            (selectedReminder.specificMonthDays != null
                    && selectedReminder.specificMonthDays!!.isNotEmpty()
                    && selectedReminder.specificMonthDays!!.size == 1) -> {
                // The monthly branch also shows the reminder's time in the time picker.
                bottomSheetView.rbMonthly.isChecked = true
                fillTimePickerForEditing(bottomSheetView, calendar)
            }
            // Means weekly
            (selectedReminder.specificWeekDays != null
                    && selectedReminder.specificWeekDays!!.isNotEmpty()
                    && selectedReminder.specificWeekDays!!.size < 7) -> {
                val daysOfWeek =
                    if (selectedReminder.specificWeekDays != null) {
                        // Converts the stored week days into DaysOfWeek values for the radios.
                        DaysOfWeek.getRepresentToUIByServerValuesList(selectedReminder.specificWeekDays!!)
                    } else {
                        null
                    }
                // Checking weekly fires the period listener, which preselects today; the uncheck
                // and select that follow replace that with the reminder's own days.
                bottomSheetView.rbWeekly.isChecked = true
                fillTimePickerForEditing(bottomSheetView, calendar)
                uncheckAllDaysForAddMode(bottomSheetView)
                daysOfWeek?.let { selectDayOfWeek(bottomSheetView, it) }
            }
            // Means daily
            else -> {
                // The period listener, fired by this check, clears the weekdays in edit mode.
                bottomSheetView.rbDaily.isChecked = true
                fillTimePickerForEditing(bottomSheetView, calendar)
            }
        }
    }

    /**
     * Replaces the list with daysList and checks the matching radios. It never unchecks the other
     * days, so callers that need exactly this set uncheck all days first.
     */
    fun selectDayOfWeek(bottomSheetView: View, daysList: List<DaysOfWeek>) {
        dayFrequencyTypeList.clear()
        dayFrequencyTypeList.addAll(daysList)
        daysList.forEach { dayOfWeek ->
            when (dayOfWeek) {
                DaysOfWeek.Sunday -> {
                    bottomSheetView.rbSunday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Sunday)
                    dayFrequencyTypeList.add(DaysOfWeek.Sunday)
                }
                DaysOfWeek.Monday -> {
                    bottomSheetView.rbMonday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Monday)
                    dayFrequencyTypeList.add(DaysOfWeek.Monday)
                }
                DaysOfWeek.Tuesday -> {
                    bottomSheetView.rbTuesday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Tuesday)
                    dayFrequencyTypeList.add(DaysOfWeek.Tuesday)
                }
                DaysOfWeek.Wednesday -> {
                    bottomSheetView.rbWednesday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Wednesday)
                    dayFrequencyTypeList.add(DaysOfWeek.Wednesday)
                }
                DaysOfWeek.Thursday -> {
                    bottomSheetView.rbThursday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Thursday)
                    dayFrequencyTypeList.add(DaysOfWeek.Thursday)
                }
                DaysOfWeek.Friday -> {
                    bottomSheetView.rbFriday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Friday)
                    dayFrequencyTypeList.add(DaysOfWeek.Friday)
                }
                DaysOfWeek.Saturday -> {
                    bottomSheetView.rbSaturday.isChecked = true
                    dayFrequencyTypeList.remove(DaysOfWeek.Saturday)
                    dayFrequencyTypeList.add(DaysOfWeek.Saturday)
                }
            }
        }
    }

    /**
     * Used in both modes; once the weekday listeners exist, each uncheck also removes that day
     * from the list and revalidates Save.
     */
    fun uncheckAllDaysForAddMode(bottomSheetView: View) {
        bottomSheetView.rbSunday.isChecked = false
        bottomSheetView.rbMonday.isChecked = false
        bottomSheetView.rbTuesday.isChecked = false
        bottomSheetView.rbWednesday.isChecked = false
        bottomSheetView.rbThursday.isChecked = false
        bottomSheetView.rbFriday.isChecked = false
        bottomSheetView.rbSaturday.isChecked = false
    }

    /**
     * The add button always opens the sheet in add mode.
     */
    private fun initAddReminderListener() {
        llAddReminderBtn.setOnClickListener {
            startAddReminder()
        }
    }

    /**
     * The list arrives through getRemindersList in observeData.
     */
    private fun getReminders() {
        viewModel.getRemindersList(type)
    }

    /**
     * The task arrives through getTask in observeData and is stored in the task field.
     */
    private fun getTask() {
        viewModel.getTask(type)
    }

    private fun initAddEditReminderView() {
        // Built once with the SheetDialog theme; the same dialog and view serve both add and edit.
        bottomSheetDialog = BottomSheetDialog(context, R.style.SheetDialog)

        // Inflated with no parent, because the dialog becomes its container.
        bottomSheetView = inflate(context, R.layout.view_bottom_sheet, null)
        bottomSheetDialog.setContentView(bottomSheetView)

        updateBottomSheetStyle(bottomSheetView)
        fillReminderWidgetByText(bottomSheetView)
    }

    /**
     * Clears the weekdays and sets the pickers and dateTimeCalendar to the current date and time.
     * Picker changes are copied into dateTimeCalendar.
     */
    private fun initDateTimePickerForAdding(bottomSheetView: View) {
        dayFrequencyTypeList.clear()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        dateTimeCalendar.timeInMillis = calendar.timeInMillis
        bottomSheetView.dpDate.init(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day_OfMonth ->
            dateTimeCalendar.set(Calendar.YEAR, year)
            dateTimeCalendar.set(Calendar.MONTH, month)
            dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day_OfMonth)
        }
        bottomSheetView.tpTime.setIs24HourView(
            DateFormat.is24HourFormat(
                bottomSheetView.context
            )
        )
        bottomSheetView.tpTime.setOnTimeChangedListener { _, hourOfDay, minute ->
            dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            dateTimeCalendar.set(Calendar.MINUTE, minute)
        }
        // Puts the current hour and minute into the time picker, matching the seed in
        // dateTimeCalendar.
        fillTimePickerForEditing(bottomSheetView, calendar)
    }

    /**
     * Any mode other than add or edit, such as the initial -1, leaves the pickers untouched.
     */
    private fun initDateTimePickers(bottomSheetView: View) {
        when (modeCreateEdit) {
            MODE_ADD -> {
                initDateTimePickerForAdding(bottomSheetView)
            }
            MODE_EDIT -> {
                fillViewsForEditing(bottomSheetView)
            }
        }
    }

    /**
     * The mode must be set before initBottomSheetReminderView, because every branch there reads
     * it; the sheet opens fully expanded.
     */
    private fun startAddReminder() {
        modeCreateEdit = MODE_ADD
        bottomSheetDialog.show()
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        initBottomSheetReminderView(bottomSheetView)
    }

    /**
     * Same as startAddReminder, but edit mode fills the sheet from the reminder at
     * selectedPosition.
     */
    private fun editReminder() {
        modeCreateEdit = MODE_EDIT
        bottomSheetDialog.show()
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        initBottomSheetReminderView(bottomSheetView)
    }

    /**
     * Routes every view model result into this view; nothing is shown until this has run with a
     * lifecycle owner.
     */
    private fun observeData(lifecycleOwner: LifecycleOwner) {
        viewModel.getTask.observe(lifecycleOwner) {
            when (it) {
                is State.Success -> task = it.data
                else -> Unit
            }
        }

        // Each success sets a new layout manager and reattaches the adapter with the full list.
        viewModel.getRemindersList.observe(lifecycleOwner) {
            when (it) {
                is State.Success -> {
                    rvReminders.layoutManager = LinearLayoutManager(context)
                    val reminders = it.data.reminders
                    rvReminders.visibility = VISIBLE
                    remindersAdapter.setData(reminders)
                    rvReminders.adapter = remindersAdapter
                }
                else -> Unit
            }
        }

        // A successful add is tracked in analytics and appended to the list; failure and
        // no-network both show the same error.
        viewModel.getAddedReminder.observe(lifecycleOwner) {
            when (it) {
                is State.Success -> {
                    Analytics.track(
                        ReminderEvent(ReminderEvent.Reminder.REMINDER_ADDED)
                    )
                    remindersAdapter.addSingleReminder(it.data)
                }
                is State.Failure -> {
                    showSnackbar(R.string.reminder_add_error)
                }
                is State.NoNetworkFailure -> {
                    showSnackbar(R.string.reminder_add_error)
                }
                else -> Unit
            }
        }
        // Writes the reminder built at Save into selectedPosition; states other than success and
        // failure are ignored.
        viewModel.isReminderUpdated.observe(lifecycleOwner) {
            when (it) {
                is State.Success -> {
                    remindersAdapter.updateReminder(selectedReminder, selectedPosition)
                    remindersAdapter.notifyItemChanged(selectedPosition)
                }
                is State.Failure -> {
                    showSnackbar(R.string.reminder_update_error)
                }
                else -> Unit
            }
        }
        // Dismisses the sheet for every state, including failures, before handling the result;
        // success removes the row at selectedPosition.
        viewModel.isReminderDeleted.observe(lifecycleOwner) {
            bottomSheetDialog.dismiss()
            when (it) {
                is State.Success -> {
                    Analytics.track(
                        ReminderEvent(ReminderEvent.Reminder.REMINDER_DELETED)
                    )
                    remindersAdapter.removeReminder(selectedPosition)
                }
                is State.Failure -> {
                    showSnackbar(R.string.reminder_delete_error)
                }
                else -> Unit
            }
        }
    }

    /**
     * Anchors a short snackbar to this section, using the default text-size dimension as its
     * horizontal margin.
     */
    private fun showSnackbar(messageResId: Int) {
        Snackbar.make(this, messageResId, Snackbar.LENGTH_SHORT)
            .setHorizontalMargin(R.dimen.libui_text_size_default).show()
    }

    /**
     * Returns a one-element list holding today's weekday in the device's default time zone. The
     * else branch falls back to Sunday.
     */
    fun getDoWForToday(): List<DaysOfWeek> {
        val day = LocalDate.now().dayOfWeek
        val list = ArrayList<DaysOfWeek>()
        when (day) {
            DayOfWeek.SUNDAY -> list.add(DaysOfWeek.Sunday)
            DayOfWeek.MONDAY -> list.add(DaysOfWeek.Monday)
            DayOfWeek.TUESDAY -> list.add(DaysOfWeek.Tuesday)
            DayOfWeek.WEDNESDAY -> list.add(DaysOfWeek.Wednesday)
            DayOfWeek.THURSDAY -> list.add(DaysOfWeek.Thursday)
            DayOfWeek.FRIDAY -> list.add(DaysOfWeek.Friday)
            DayOfWeek.SATURDAY -> list.add(DaysOfWeek.Saturday)
            else -> {
                list.add(DaysOfWeek.Sunday)
            }
        }
        return list
    }

    /**
     * The lifecycle owner provided here is the one all result observers are tied to.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }
}
