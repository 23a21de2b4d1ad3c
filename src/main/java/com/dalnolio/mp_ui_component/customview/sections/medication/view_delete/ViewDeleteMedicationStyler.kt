/*
 * Applies the injected styler's colours and type styles to the five text views of the medication
 * screen. The title gets a dark colour and the large title style, the two labels get black
 * headline styling, and the two value views get dark body text. It relies on the layout already
 * being inflated, which onCreate ensures by calling it after setContentView.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.view_delete

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ViewDeleteMedicationActivity.updateStyle() {
    findViewById<TextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.largeTitle)

    findViewById<AppCompatTextView>(R.id.tvWhenToTakeLabel).setTextColor(styler.colorStyler.blackColor)
    findViewById<AppCompatTextView>(R.id.tvWhenToTakeLabel).setTypeStyle(styler.typeStyler.headline)

    findViewById<AppCompatTextView>(R.id.tvDosageLabel).setTextColor(styler.colorStyler.blackColor)
    findViewById<AppCompatTextView>(R.id.tvDosageLabel).setTypeStyle(styler.typeStyler.headline)

    findViewById<AppCompatTextView>(R.id.tvWhenToTake).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvWhenToTake).setTypeStyle(styler.typeStyler.body)

    findViewById<AppCompatTextView>(R.id.tvDosageValue).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvDosageValue).setTypeStyle(styler.typeStyler.body)
}
