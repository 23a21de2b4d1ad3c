/*
 * Applies the styler's colors and type styles to the medication title, the add-medication label
 * and its icon.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.view_mediaction.view.*

fun MedicationSectionView.updateStyle() {
    tvMedicationTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvMedicationTitle.setTypeStyle(styler.typeStyler.headline)
    tvAddMedication.setTextColor(styler.colorStyler.primaryColor)
    tvAddMedication.setTypeStyle(styler.typeStyler.action1)
    // Tinting the icon with the primary color keeps it matching the add-medication label.
    ivAddMedication.setColorFilter(styler.colorStyler.primaryColor)
}
