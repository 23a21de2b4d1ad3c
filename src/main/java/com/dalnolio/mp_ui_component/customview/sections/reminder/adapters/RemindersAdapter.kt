/*
 * Shows reminders in a RecyclerView, each row with its time, a repeat description and an edit
 * label. The adapter keeps its own list: setData replaces it, and the add, update and remove
 * methods change it and notify the view. Tapping a row reports the reminder and its current
 * position through onReminderEditClick, so the caller can pass that position back to
 * updateReminder or removeReminder. Styler and DateTimeUtils come from the global Koin context.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.mp_model.DaysOfWeek
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils

import org.koin.core.context.KoinContextHandler

class RemindersAdapter(private val onReminderEditClick: (NewReminder, Int) -> Unit) :
    RecyclerView.Adapter<RemindersAdapter.ViewHolder>() {

    /**
     * setData copies the input into this list, so later changes to the caller's list do not appear
     * here.
     */
    private val remindersList = ArrayList<NewReminder>()

    fun setData(remindersListInput: List<NewReminder>) {
        this.remindersList.clear()
        this.remindersList.addAll(remindersListInput)
        notifyDataSetChanged()
    }

    fun addSingleReminder(reminder: NewReminder) {
        this.remindersList.add(reminder)
        notifyDataSetChanged()
    }

    /**
     * position must lie in 0 until itemCount, or the list assignment throws
     * IndexOutOfBoundsException.
     */
    fun updateReminder(reminder: NewReminder, position: Int) {
        this.remindersList[position] = reminder
        notifyItemChanged(position)
    }

    /**
     * Every later row shifts up by one, so a position kept from an earlier click may now point to
     * another reminder.
     */
    fun removeReminder(selectedPosition: Int) {
        this.remindersList.removeAt(selectedPosition)
        notifyItemRemoved(selectedPosition)
    }

    fun getReminderForEditing(selectedPosition: Int): NewReminder {
        return this.remindersList[selectedPosition]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_reminder_item, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return this.remindersList.size
    }

    override fun onBindViewHolder(holder: RemindersAdapter.ViewHolder, position: Int) {
        val reminder = this.remindersList[position]
        holder.bind(reminder)
    }

    /**
     * Injected lazily, so it is first resolved when updateStyle runs during the first bind.
     */
    private val styler: Styler by KoinContextHandler.get().inject()

    /**
     * Runs on each bind, so recycled rows get the styler's colors and type styles again too.
     */
    private fun updateStyle(view: View) {
        view.findViewById<AppCompatTextView>(R.id.tvTime).run {
            this.setTextColor(styler.colorStyler.darkTextColor)
            this.setTypeStyle(styler.typeStyler.headline)
        }
        view.findViewById<AppCompatTextView>(R.id.tvPeriod).run {
            this.setTextColor(styler.colorStyler.darkTextColor)
            this.setTypeStyle(styler.typeStyler.body)
        }
        view.findViewById<AppCompatTextView>(R.id.tvEdit).run {
            this.setTextColor(styler.colorStyler.darkTextColor)
            this.setTypeStyle(styler.typeStyler.action1)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time, not bind time, so it follows inserts and
                // removals; NO_POSITION means the holder is no longer tied to a row.
                val position = this.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                this@RemindersAdapter.onReminderEditClick(
                    this@RemindersAdapter.remindersList[position],
                    position
                )
            }
        }

        internal val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

        fun bind(reminder: NewReminder) {
            val time = reminder.durationIsoTime
            itemView.findViewById<AppCompatTextView>(R.id.tvTime).text = (time)

            // A single month day is checked first, then a week-day set of one to six days, else
            // daily. For example, specificMonthDays [3] gives the monthly string with 3 and its
            // suffix, a month list of two days falls through, and a seven-day week set shows
            // daily.
            val period: String = when {
                reminder.specificMonthDays != null && reminder.specificMonthDays!!.isNotEmpty() && reminder.specificMonthDays!!.size == 1 -> {
                    val day = reminder.specificMonthDays!![0]
                    itemView.resources.getString(
                        R.string.reminders_item_montly,
                        StringBuilder().append(day.toString())
                            .append(
                                when {
                                    "".contains("china") -> ""
                                    else -> dateTimeUtil.getSuffixForDay(day)
                                }
                            )
                            .toString()
                    )
                }
                reminder.specificWeekDays != null && reminder.specificWeekDays!!.isNotEmpty() &&
                        reminder.specificWeekDays!!.size < 7 -> {
                    // The null check in the condition makes the final !! hold; the days are
                    // reduced by getWeeklyDaysToRepresent and joined with the default
                    // comma-and-space separator.
                    reminder.specificWeekDays?.run {
                        DaysOfWeek.getWeeklyDaysToRepresent(this).joinToString(
                            transform = {
                                itemView.context.getString(it.resId)
                            }
                        )
                    }!!
                }
                else -> itemView.context.resources.getString(R.string.reminders_frequency_daily)
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvPeriod).text = (period)
            itemView.findViewById<AppCompatTextView>(R.id.tvEdit).text =
                (itemView.context.getString(R.string.common_action_edit))
            updateStyle(itemView)
        }
    }
}
