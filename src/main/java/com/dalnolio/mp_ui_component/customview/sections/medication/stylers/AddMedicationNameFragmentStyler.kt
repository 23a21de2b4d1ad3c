/*
 * Gives the name step's title the black color and headline3 type style from the fragment's styler.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.stylers

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddMedicationNameFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * view!! throws unless the fragment's view exists, so call only while it is created.
 */
internal fun AddMedicationNameFragment.updateStyle() {
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.blackColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.headline3)
}
