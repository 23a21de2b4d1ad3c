/*
 * Shows the user's appointments in a vertical list fed by the LiveData of AppointmentsViewModel.
 * onCreate inflates the layout, styles the header and empty-state texts from the base styler, and
 * wires the back arrow. It then attaches the adapter and only after that subscribes. Each emitted
 * list either replaces the adapter's data or, when empty, reveals the empty-state container.
 */
package com.dalnolio.app.ui.activity.appointments

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.appointments.adapter.AppointmentsAdapter
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_networking.models.appointment.Appointment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.activity_appointments.*
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class AppointmentsActivity: BaseActivity(true), KoinComponent {

    private val viewModel: AppointmentsViewModel by lazy(mode = LazyThreadSafetyMode.NONE) { getViewModel<AppointmentsViewModel>() }
    private val appointmentsAdapter = AppointmentsAdapter()

    companion object {
        fun launcherIntent(context: Context) = Intent(context, AppointmentsActivity::class.java)
    }

    /**
     * The layout must be set before any synthetic view reference is used. The adapter is attached
     * before subscribing so that a value the LiveData already holds is delivered to a ready list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointments)
        updateStyle()
        userEvents()
        setupAdapter()
        subscribe()
    }

    private fun updateStyle() {
        tvHeader.apply {
            setTextColor(ColorStateList.valueOf(styler.colorStyler.greyTextColor))
            setTypeStyle(styler.typeStyler.largeTitle)
        }
        tvNoAppointmentsTitle.apply {
            setTextColor(ColorStateList.valueOf(styler.colorStyler.greyTextColor))
            setTypeStyle(styler.typeStyler.title2)
        }
        tvNoAppointmentsSubtitle.apply {
            setTextColor(ColorStateList.valueOf(styler.colorStyler.darkTextColor))
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun userEvents() {
        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun subscribe() {
        // Passing the activity as owner limits delivery to while it is started and removes the
        // observer on destroy.
        viewModel.appointments.observe(this,
            Observer {
                showData(it)
            })
    }

    private fun setupAdapter() {
        rvAppointments.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvAppointments.adapter = appointmentsAdapter
    }

    private fun showData(appointments: List<Appointment>) {
        // An empty list only makes clNoAppointments visible and leaves the adapter's current data
        // in place; a non-empty list does not hide the container again.
        if (appointments.isNotEmpty()) {
            appointmentsAdapter.setAdapterData(appointments)
        } else {
            clNoAppointments.visibility = View.VISIBLE
        }
    }
}
