/*
 * Shows a placeholder row when an appointments section has nothing to list. It inflates
 * item_no_upcoming_appointment and styles its title and message lazily, in the same way as the
 * appointment rows. bindData then picks the section title and the empty-state message from the
 * item's NoDataItemType.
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

class NoDataViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * The layout is inflated against the parent without attaching it, so the RecyclerView can
         * add the row itself.
         */
        fun create(parent: ViewGroup): NoDataViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_no_upcoming_appointment,
                    parent,
                    false
                )
            return NoDataViewHolder(view)
        }
    }

    // The root scope is resolved eagerly, the Styler itself on first use
    val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    }

    /**
     * Uses the headline style, like the state label on appointment header rows, so an empty
     * section's title looks the same as a filled one.
     */
    private val textState by lazy {
        itemView.findViewById<TextView>(R.id.tvState).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.headline)
        }
    }

    private val textMessage by lazy {
        itemView.findViewById<TextView>(R.id.tvMessage).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    /**
     * Each branch sets both the title and the message. Rebinding a recycled holder to the other
     * section's placeholder therefore replaces all of its text.
     */
    fun bindData(appointment: AppointmentsAdapter.NoData) {
        when (appointment.noDataType) {
            // Upcoming placeholder: the upcoming section title above the message for having no
            // upcoming appointments.
            AppointmentsAdapter.NoDataItemType.NO_UPCOMING_DATA -> {
                with(itemView) {
                    textState.text = context.getString(R.string.account_appointments_upcoming_title)
                    textMessage.text =
                        context.getString(R.string.account_appointments_empty_upcoming_title)
                }
            }
            // Past placeholder: the past section title with the message for having no past
            // appointments.
            AppointmentsAdapter.NoDataItemType.NO_PAST_HEADER -> {
                with(itemView) {
                    textState.text = context.getString(R.string.account_appointments_past_title)
                    textMessage.text =
                        context.getString(R.string.account_appointments_empty_past_title)
                }
            }
        }
    }
}
