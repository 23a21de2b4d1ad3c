/*
 * Defines the schedule selector's two tabs, as-needed and scheduled, each a singleton holding its
 * tab label resource.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.model

import com.dalnolio.mp_ui_component.R

sealed class ScheduleSelectorViewData(tabLabelId: Int) : TabItemViewData(tabLabelId) {
    object AsNeededTabView : ScheduleSelectorViewData(R.string.medication_schedule_as_needed)
    object ScheduledTabView : ScheduleSelectorViewData(R.string.medication_frequency_scheduled)
}
