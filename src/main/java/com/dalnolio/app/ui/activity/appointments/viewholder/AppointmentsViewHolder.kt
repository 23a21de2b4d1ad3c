/*
 * Inflates appointment rows and fills them from AppointmentsViewData. The three bind methods share
 * the same date and status logic and differ only in the state label: it is shown with an upcoming
 * or past title on header rows and hidden on plain rows. The Styler comes from the Koin root
 * scope. Each TextView is found and styled once, on first access, so rebinding a recycled holder
 * only changes text and visibility. Start times are turned from an Instant into a local date-time
 * in the device's current zone, then formatted for the locale.
 */
package com.dalnolio.app.ui.activity.appointments.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.appointments.adapter.AppointmentsAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class AppointmentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Passing the parent with attachToRoot false lets the layout's params be resolved against
         * the RecyclerView without adding the view to it, since the RecyclerView attaches rows
         * itself.
         */
        fun create(parent: ViewGroup): AppointmentsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_appointment,
                parent,
                false
            )
            return AppointmentsViewHolder(
                view
            )
        }

        /**
         * The zone is read on each call, so a change to the device time zone shifts the times
         * shown on later binds.
         */
        fun Instant.getLocalDateTime(): LocalDateTime =
            this.atZone(ZoneId.systemDefault()).toLocalDateTime()
    }

    // The root scope is resolved eagerly, the Styler itself on first use
    val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    }

    /**
     * Finding and styling the view happen together on first access, so the Styler is needed before
     * any text is set.
     */
    private val textState by lazy {
        itemView.findViewById<TextView>(R.id.tvState).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.headline)
        }
    }

    private val textDateTime by lazy {
        itemView.findViewById<TextView>(R.id.tvDateTime).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private val textStatus by lazy {
        itemView.findViewById<TextView>(R.id.tvStatus).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action3)
        }
    }

    /**
     * Used for the first row of the upcoming section, which carries the section title above the
     * appointment's own date and status.
     */
    fun bindUpcomingHeader(appointment: AppointmentsAdapter.AppointmentsViewData) {
        with(itemView) {
            textState.visibility = View.VISIBLE
            textState.text = context.getString(R.string.account_appointments_upcoming_title)
            // A null start time leaves textDateTime untouched rather than cleared.
            appointment.appointment.startDateTime?.let {
                textDateTime.text = getFormattedDateTime(it)
            }
            // The status is lowercased and then its first letter is capitalised, so "CONFIRMED" is
            // shown as "Confirmed". A null status sets null text, which the TextView shows as
            // empty.
            textStatus.text = appointment.appointment.status?.toLowerCase()?.capitalize()
        }
    }

    fun bindPastHeader(appointment: AppointmentsAdapter.AppointmentsViewData) {
        with(itemView) {
            textState.visibility = View.VISIBLE
            textState.text = context.getString(R.string.account_appointments_past_title)
            appointment.appointment.startDateTime?.let {
                textDateTime.text = getFormattedDateTime(it)
            }
            textStatus.text = appointment.appointment.status?.toLowerCase()?.capitalize()
        }
    }

    fun bindItem(appointment: AppointmentsAdapter.AppointmentsViewData) {
        with(itemView) {
            // GONE rather than INVISIBLE, so the label takes no space and plain rows are shorter
            // than header rows.
            textState.visibility = View.GONE
            appointment.appointment.startDateTime?.let {
                textDateTime.text = getFormattedDateTime(it)
            }
            textStatus.text = appointment.appointment.status?.toLowerCase()?.capitalize()
        }
    }

    /**
     * A new formatter is built on each call. It uses MEDIUM style for the date and SHORT style for
     * the time, in the default locale.
     */
    private fun getFormattedDateTime(instant: Instant): String {
        val formatter = DateTimeFormatter.ofLocalizedDateTime(
            FormatStyle.MEDIUM,
            FormatStyle.SHORT
        )
        return formatter.format(instant.getLocalDateTime())
    }
}
