/*
 * Gives the dosage input title the black color and headline3 type style from the fragment's
 * styler.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.stylers

import android.widget.TextView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddMedicationDosageFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * view!! throws unless the fragment's view currently exists, so call this only between view
 * creation and destruction.
 */
internal fun AddMedicationDosageFragment.updateStyle() {
    view!!.findViewById<TextView>(R.id.textMedicationDosageInputTitle).setTextColor(styler.colorStyler.blackColor)
    view!!.findViewById<TextView>(R.id.textMedicationDosageInputTitle).setTypeStyle(styler.typeStyler.headline3)
}
