/*
 * Builds a medication schedule from a two-tab selector (scheduled or as-needed) and two dropdown
 * inputs for frequency and interval, then hands it to the host activity through MedicationBridge.
 * onActivityCreated fills the tabs, attaches listeners, sets the input fields, applies styling and
 * reports a progress value. Changing tabs enables or disables the scheduled inputs. On Finish, the
 * selected tab and the dropdown text are turned into a MedicationSchedule. That schedule is passed
 * on only when the network is available; otherwise NoConnectionActivity opens.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.medication.model.FrequencyViewData
import com.dalnolio.mp_ui_component.customview.sections.medication.model.IntervalViewData
import com.dalnolio.mp_ui_component.customview.sections.medication.model.ScheduleSelectorViewData
import com.dalnolio.mp_ui_component.customview.sections.medication.stylers.updateStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.NetworkUtils
import kotlinx.android.synthetic.main.add_medication_schedule_fragment.*
import org.koin.core.context.KoinContextHandler

class AddMedicationScheduleFragment : Fragment() {

    /**
     * The cast runs on first access, so the host activity must implement MedicationBridge or a
     * ClassCastException is thrown there; the first access comes in onActivityCreated.
     */
    private val medicationBridge: MedicationBridge by lazy {
        activity as MedicationBridge
    }

    /**
     * Position in this list is the tab position: 0 is Scheduled and 1 is AsNeeded. onTabSelected
     * and the Finish handler hard-code these numbers, so reordering the list means changing them
     * too.
     */
    private val scheduleSelectorTabViewList: List<ScheduleSelectorViewData> = listOf(
        ScheduleSelectorViewData.ScheduledTabView,
        ScheduleSelectorViewData.AsNeededTabView
    )
    /**
     * Assigned only inside the Finish click handler, just before it is read there.
     */
    private lateinit var medicationScheduled: MedicationSchedule

    companion object {
        /**
         * Sent to setMedicationPercentage once the screen is set up.
         */
        const val PROGRESS = 100
        fun newInstance() = AddMedicationScheduleFragment()
    }

    val styler: Styler by KoinContextHandler.get().inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_medication_schedule_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are attached after the initial tab selection, so that selection never reaches
        // onTabSelected; resetScheduledInputFields is called explicitly afterwards for the same
        // effect.
        initialiseScheduleSelector()
        initListeners()
        resetScheduledInputFields()
        updateStyle()
        medicationBridge.setMedicationPercentage(PROGRESS)
    }

    private fun initialiseScheduleSelector() {
        layoutScheduleTypeSelector.setData(scheduleSelectorTabViewList)
        selectScheduledSchedule()
    }

    /**
     * Runs at startup and whenever tab 0 is selected, after the as-needed tab may have blanked the
     * edit texts.
     */
    private fun resetScheduledInputFields() {
        inputLayoutFrequency.setText()
        inputLayoutInterval.setText()
    }

    /**
     * Clears the text so the disabled scheduled fields show nothing while tab 1 is active.
     */
    private fun emptyScheduledInputFields() {
        inputMedicationFrequency.setText("")
        inputMedicationInterval.setText("")
    }

    private fun updateUiForAsNeededSchedule() {
        inputLayoutFrequency.disable()
        inputLayoutInterval.disable()
        textScheduleConcatenator.disable()
    }

    private fun updateUiForScheduledSchedule() {
        inputLayoutFrequency.enable()
        inputLayoutInterval.enable()
        textScheduleConcatenator.enable()
    }

    private fun selectScheduledSchedule() {
        // Looks the index up rather than assuming it; with the current list it is 0.
        val scheduleIndex = scheduleSelectorTabViewList.indexOf(
            ScheduleSelectorViewData.ScheduledTabView
        )
        layoutScheduleTypeSelector.setSelectedTab(scheduleIndex)
    }

    private fun initListeners() {
        layoutScheduleTypeSelector.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any other position does nothing.
                when (tab?.position) {
                    0 -> {
                        resetScheduledInputFields()
                        updateUiForScheduledSchedule()
                    }
                    1 -> {
                        emptyScheduledInputFields()
                        updateUiForAsNeededSchedule()
                    }
                }
            }

        })

        // Tab 1 always yields AsNeeded; tab 0 maps the interval text to Daily, Weekly or Monthly
        // carrying the frequency count.
        buttonFinish.setOnClickListener {
            // Create the medicationSchedule first before getting the screen
            if (layoutScheduleTypeSelector.selectedTabPosition == 1) {
                medicationScheduled = MedicationSchedule.AsNeeded
            } else if (layoutScheduleTypeSelector.selectedTabPosition == 0) {
                // getInterval falls back to DAY, so an empty or unmatched interval with the
                // frequency text for two gives Daily(2).
                when (getInterval(inputMedicationInterval.text.toString())) {
                    IntervalViewData.DAY -> {
                        medicationScheduled = MedicationSchedule.Daily(getFrequencyInt())
                    }

                    IntervalViewData.WEEK -> {
                        medicationScheduled = MedicationSchedule.Weekly(getFrequencyInt())
                    }

                    IntervalViewData.MONTH -> {
                        medicationScheduled = MedicationSchedule.Monthly(getFrequencyInt())
                    }
                }
            }

            // The schedule is built first but reaches the bridge only when the network is
            // available.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                medicationBridge.setMedicationSchedule(medicationScheduled)
                medicationBridge.startThankYouFragment()
            } else {
                NoConnectionActivity.open(requireContext())
            }
        }
    }

    /**
     * Re-read from the dropdown layout on each access, so it always reflects the current text.
     */
    private val inputMedicationFrequency: TextInputEditText
        get() = inputLayoutFrequency.editTextDropdownInput

    private val inputMedicationInterval: TextInputEditText
        get() = inputLayoutInterval.editTextDropdownInput


    /**
     * Turns the enum into a count from its position, which depends on FrequencyViewData's
     * declaration order, e.g. an entry at ordinal 1 yields 2.
     */
    private fun getFrequencyInt(): Int {
        val frequencyEnum = getFrequency(inputMedicationFrequency.text.toString())
        return frequencyEnum.ordinal + 1
    }

    /**
     * Compares against localised resource strings, so the input must match exactly; anything else,
     * including empty text, becomes ONCE.
     */
    private fun getFrequency(frequency: String) = when (frequency) {
        getString(R.string.medication_frequency_one) -> FrequencyViewData.ONCE
        getString(R.string.medication_frequency_two) -> FrequencyViewData.TWICE
        getString(R.string.medication_frequency_three) -> FrequencyViewData.THREE_TIMES
        getString(R.string.medication_frequency_four) -> FrequencyViewData.FOUR_TIMES
        getString(R.string.medication_frequency_five) -> FrequencyViewData.FIVE_TIMES
        getString(R.string.medication_frequency_six) -> FrequencyViewData.SIX_TIMES
        getString(R.string.medication_frequency_seven) -> FrequencyViewData.SEVEN_TIMES
        else -> FrequencyViewData.ONCE
    }

    /**
     * Matches the interval text against resource strings and falls back to DAY when none matches.
     */
    private fun getInterval(interval: String) = when (interval) {
        getString(R.string.medication_frequency_daily) -> IntervalViewData.DAY
        getString(R.string.medication_frequency_weekly) -> IntervalViewData.WEEK
        getString(R.string.reminders_frequency_monthly) -> IntervalViewData.MONTH

        else -> IntervalViewData.DAY
    }


}
