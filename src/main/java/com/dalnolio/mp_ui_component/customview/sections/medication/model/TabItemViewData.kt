/*
 * Base type for a tab that holds only its label's string resource id.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.model

open class TabItemViewData(val tabLabelResId: Int)
