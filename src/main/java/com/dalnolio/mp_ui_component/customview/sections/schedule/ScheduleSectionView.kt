/*
 * Renders a schedule section whose rows come from the view model's LiveData. When the view is
 * attached to a window, it asks the view model to load the schedule for `type`. Once a lifecycle
 * owner is attached, it observes that LiveData and rebuilds the list on each emission. Every
 * rebuild clears the list, then adds clock rows for the times of day, then one frequency row built
 * from the ISO period and the times-per-duration count. `type` must be assigned before attachment
 * because onAttachedToWindow reads it.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

import kotlinx.android.synthetic.main.view_schedule.view.*
import kotlinx.android.synthetic.main.view_schedule_item.view.*

import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Period

class ScheduleSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<ScheduleModel, ScheduleViewModel>(context, attrs, defStyle),SectionView {
    override lateinit var type: String
    override lateinit var title: String

    /**
     * Resolved lazily from the global Koin context the first time it is accessed, not at
     * construction.
     */
    override val viewModel: ScheduleViewModel by KoinContextHandler.get().inject()

    init {
        // Inflating with this view as the root makes the synthetic tvTitle reference below resolve
        // to the inflated child.
        inflate(context, R.layout.view_schedule, this)
        tvTitle.text = context.resources.getString(R.string.detail_section_schedule)
        updateTitleStyle()
    }

    private fun updateTitleStyle() {
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvTitle.setTypeStyle(styler.typeStyler.headline)
    }

    /**
     * Declared as a View extension so the synthetic tvScheduleItem resolves inside the given
     * inflated item row, not inside this layout.
     */
    private fun View.updateItemStyle() {
        tvScheduleItem.setTextColor(styler.colorStyler.darkTextColor)
        tvScheduleItem.setTypeStyle(styler.typeStyler.body)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new load is requested on every attach, and an unassigned lateinit `type` throws here.
        viewModel.getScheduleData(type)
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        // Each emitted ScheduleModel replaces all rows in llScheduleList.
        viewModel.getScheduleData.observe(lifecycleOwner, Observer { data ->
            addScheduleViews(data)
        })
    }

    /**
     * Times-of-day rows are added before the frequency row, which fixes their order in the list.
     * Existing rows are cleared first, so each new emission replaces the previous rows.
     */
    private fun addScheduleViews(scheduleModel: ScheduleModel) {
        llScheduleList.removeAllViews()
        addTimesOfTheDay(scheduleModel)
        addFrequency(scheduleModel)
    }

    private fun addTimesOfTheDay(scheduleModel: ScheduleModel) {
        // An empty list yields a single "same time of day" clock row instead of no rows.
        if (scheduleModel.timesOfDay.isEmpty()) {
            llScheduleList.addView(
                formScheduleView(
                    R.drawable.ic_clock,
                    context.getString(R.string.schedule_same_time_of_day)
                )
            )
        } else {
            scheduleModel.timesOfDay.forEach { timesOfDay ->
                llScheduleList.addView(
                    formScheduleView(
                        R.drawable.ic_clock,
                        getTimesOfDayText(timesOfDay)
                    )
                )
            }
        }
    }

    private fun getTimesOfDayText(timesOfDay: ScheduleModel.TimesOfDay) = when (timesOfDay) {
        ScheduleModel.TimesOfDay.UPON_WAKING -> context.getString(R.string.scheduleType_uponWaking)
        ScheduleModel.TimesOfDay.BEFORE_BREAKFAST -> context.getString(
            R.string.scheduleType_beforeBreakfast
        )
        ScheduleModel.TimesOfDay.AFTER_BREAKFAST -> context.getString(R.string.scheduleType_afterBreakfast)
        ScheduleModel.TimesOfDay.BEFORE_LUNCH -> context.getString(R.string.scheduleType_beforeLunch)
        ScheduleModel.TimesOfDay.AFTER_LUNCH -> context.getString(R.string.scheduleType_afterLunch)
        ScheduleModel.TimesOfDay.BEFORE_DINNER -> context.getString(R.string.scheduleType_beforeDinner)
        ScheduleModel.TimesOfDay.AFTER_DINNER -> context.getString(R.string.scheduleType_afterDinner)
        ScheduleModel.TimesOfDay.BEFORE_BED -> context.getString(R.string.scheduleType_beforeBed)
    }

    private fun addFrequency(scheduleModel: ScheduleModel) {
        val frequencyText = getFrequencyText(scheduleModel)
        llScheduleList.addView(formScheduleView(R.drawable.ic_graph, frequencyText))
    }

    /**
     * A zero period returns the as-needed text directly, so timesPerDuration is not used in that
     * case.
     */
    private fun getFrequencyText(scheduleModel: ScheduleModel): String {
        if (scheduleModel.isoDuration == Period.ZERO) return context.getString(R.string.medication_frequency_as_needed)

        // The largest nonzero unit wins and the smaller units are dropped. For example, P1Y2M
        // gives only the year plural for 1, and P14D passes the week check with 2 weeks.
        val durationText = when {
            scheduleModel.isoDuration.years > 0 -> getQuantityString(
                R.plurals.iso_duration_format_year,
                scheduleModel.isoDuration.years
            )
            scheduleModel.isoDuration.months > 0 -> getQuantityString(
                R.plurals.iso_duration_format_month,
                scheduleModel.isoDuration.months
            )
            // Reached only when years and months are not positive. For example, P10D fails the
            // modulo check and falls through to the day plural for 10.
            scheduleModel.isoDuration.days % 7 == 0 -> getQuantityString(
                R.plurals.iso_duration_format_week,
                scheduleModel.isoDuration.days / 7
            )
            else -> getQuantityString(
                R.plurals.iso_duration_format_day,
                scheduleModel.isoDuration.days
            )
        }
        return getTimesText(scheduleModel.timesPerDuration, durationText)
    }

    private fun getTimesText(timesPerDuration: Int, durationText: String): String {
        return when (timesPerDuration) {
            // A count of 0 produces the same "once" wording as 1.
            1, 0 -> context.getString(
                R.string.module_schedule_interval_once,
                durationText
            )
            2 -> context.getString(
                R.string.module_schedule_interval_twice,
                durationText
            )
            else -> context.getString(
                R.string.module_schedule_interval_other_android,
                timesPerDuration,
                durationText
            )
        }
    }

    private fun getQuantityString(resId: Int, times: Int): String {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        return context.resources.getQuantityString(resId, times, times)
    }

    private fun formScheduleView(drawableId: Int, viewText: String): View {
        // The null root leaves the row detached, and addView attaches it to llScheduleList.
        return inflate(context, R.layout.view_schedule_item, null).apply {
            ivScheduleItemLogo.setImageDrawable(
                ContextCompat.getDrawable(context, drawableId)
            )
            tvScheduleItem.text = viewText
            updateItemStyle()
        }
    }

    /**
     * The schedule is observed only after this callback supplies a lifecycle owner, so emissions
     * before it do not update the rows.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }

}
