/*
 * Shows appointments in a RecyclerView as an upcoming section followed by a past section, with a
 * placeholder row when either section is empty. setAdapterData sorts the appointments, wraps each
 * one as a row in groupedByStateAppointList, inserts NoData placeholders and refreshes the view.
 * onBindViewHolder then picks an upcoming header, a past header, a plain item or a placeholder for
 * each row. It does this by checking the row's position, the row before it and the current time.
 * The grouping relies on the sorted order, so both steps must use the same list.
 */
package com.dalnolio.app.ui.activity.appointments.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.ui.activity.appointments.viewholder.AppointmentsViewHolder
import com.dalnolio.app.ui.activity.appointments.viewholder.NoDataViewHolder
import com.dalnolio.mp_networking.models.appointment.Appointment
import com.dalnolio.mp_utils.DateTimeUtils
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant

class AppointmentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DATA_ITEM_TYPE = 1
        private const val NO_DATA_ITEM_TYPE = 2
    }

    private val sortedAppointmentList: MutableList<Appointment> = mutableListOf()
    private val groupedByStateAppointList: MutableList<ListItemType> = mutableListOf()
    /**
     * Resolved lazily from the global Koin context on first access.
     */
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

    override fun getItemCount(): Int {
        return groupedByStateAppointList.size
    }

    /**
     * The row's type decides which holder class onCreateViewHolder builds, so a holder cast in
     * onBindViewHolder matches its row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (groupedByStateAppointList[position]) {
            is NoData -> NO_DATA_ITEM_TYPE
            else -> DATA_ITEM_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATA_ITEM_TYPE -> AppointmentsViewHolder
                .create(parent)
            NO_DATA_ITEM_TYPE -> NoDataViewHolder
                .create(parent)
            else -> {
                throw RuntimeException("View type not supported")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(groupedByStateAppointList[position]) {
           // Row 0 is the top of the upcoming section. An appointment there gets the upcoming
           // header, and a placeholder there is NO_UPCOMING_DATA.
           if (position == 0) {
               if (this is AppointmentsViewData) {
                   (holder as AppointmentsViewHolder)
                       .bindUpcomingHeader(groupedByStateAppointList[position] as AppointmentsViewData)
               } else {
                   (holder as NoDataViewHolder).bindData(groupedByStateAppointList[position] as NoData)
               }
           } else {
               if (this is AppointmentsViewData) {
                   // A placeholder above an appointment can only be NO_UPCOMING_DATA at row 0, so
                   // this appointment opens the past section.
                   when(groupedByStateAppointList[position-1]) {
                       is NoData-> (holder as AppointmentsViewHolder)
                           .bindPastHeader(groupedByStateAppointList[position] as AppointmentsViewData)
                       is AppointmentsViewData -> {
                           // First past appointment right after an upcoming one starts the past section
                           if (
                               ((
                                       groupedByStateAppointList[position - 1] as AppointmentsViewData)
                                   .appointment.startDateTime!!
                                   .isAfter(
                                       Instant.now()
                                   )
                               ) &&
                               this.appointment.startDateTime!!
                                   .isBefore(Instant.now())) {
                               (holder as AppointmentsViewHolder)
                                   .bindPastHeader(groupedByStateAppointList[position] as AppointmentsViewData)
                            } else {
                                   (holder as AppointmentsViewHolder)
                                       .bindItem(groupedByStateAppointList[position] as AppointmentsViewData)
                               }
                       }
                   }
               } else {
                   (holder as NoDataViewHolder).bindData(groupedByStateAppointList[position] as NoData)
               }
           }
        }
    }

   fun setAdapterData(appointments: List<Appointment>) {
        // Returning here leaves the rows unchanged and skips the refresh. groupedByState calls
        // first() on the sorted list, which would throw on an empty list.
        if(appointments.isEmpty()) { return }
        sortedAppointmentList.addAll(sortAppointments(appointments))
        groupedByState(sortedAppointmentList)
        notifyDataSetChanged()
    }

    // Upcoming appointments first, then past ones, each part in ascending start order
    private fun sortAppointments(dataList: List<Appointment>): List<Appointment> {
        // Descending order puts every upcoming appointment before every past one. The first entry
        // that started before now marks the boundary.
        val dataListSorted = dataList.sortedWith(compareByDescending(Appointment::startDateTime))
        val indexOfFirst =
            dataListSorted.indexOfFirst { it.startDateTime!!.isBefore(Instant.now()) }
        // For example, starts next week, tomorrow and yesterday sort descending as [next week,
        // tomorrow, yesterday], giving an index of 2. Upcoming becomes [tomorrow, next week], past
        // becomes [yesterday], and the result is [tomorrow, next week, yesterday].
        return if(indexOfFirst >= 0) {
            val upcoming = dataListSorted
                .subList(
                    0,
                    indexOfFirst
                )
                .sortedWith(
                    compareBy(
                        Appointment::startDateTime
                    )
                )
            val past =
                dataListSorted
                    .subList(
                        indexOfFirst,
                        dataListSorted.size
                    )
                    .sortedWith(
                        compareBy(
                            Appointment::startDateTime
                        )
                    )
            val groupedAppointments = mutableListOf<Appointment>()
            groupedAppointments.addAll(upcoming)
            groupedAppointments.addAll(past)
            groupedAppointments
        } else {
            // An index of -1 means nothing has started yet, so the whole list is upcoming in
            // ascending order.
            dataListSorted.sortedWith(compareBy(Appointment::startDateTime))
        }
    }

    private fun groupedByState(inputList: List<Appointment>) {

            for (appointment in inputList) {
                groupedByStateAppointList.add(
                    AppointmentsViewData(appointment)
                )
            }

        // If even the first sorted appointment has started, there are no upcoming ones. The
        // placeholder at index 0 fills row 0 and makes the next row bind the past header.
        if (sortedAppointmentList.first().startDateTime!!.isBefore(Instant.now())) {
            groupedByStateAppointList.add(0, NoData(NoDataItemType.NO_UPCOMING_DATA))
        }

        if (sortedAppointmentList.indexOfFirst {
                it.startDateTime!!
                    .isBefore(Instant.now())
            } == -1
        ) {
            // If nothing has started, there is no past section, so a placeholder is appended after
            // the last upcoming row.
            groupedByStateAppointList.add(NoData(NoDataItemType.NO_PAST_HEADER))
        }


    }

    data class AppointmentsViewData(
        val appointment: Appointment
    ): ListItemType

    data class NoData(
        val noDataType: NoDataItemType
    ): ListItemType

    enum class NoDataItemType {
        NO_UPCOMING_DATA, NO_PAST_HEADER
    }

    /**
     * Marker for row kinds. getItemViewType only tells NoData apart from everything else.
     */
    interface ListItemType
}
