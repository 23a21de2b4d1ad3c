/*
 * Applies the section's styler to the title, the add-reminder label and icon, and the help text,
 * looking each view up by id. Colors and type styles are read when the function is called, so it
 * must run again after the styler changes. The layout must already contain every id, because a
 * missing view throws here.
 */
@file:JvmName("ReminderSectionStylerKt")

package com.dalnolio.mp_ui_component.customview.sections.reminder.styler

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderSectionView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ReminderSectionView.updateReminderStyle() {
    findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.headline)

    findViewById<AppCompatTextView>(R.id.tvAddReminder).setTextColor(styler.colorStyler.primaryColor)
    findViewById<AppCompatTextView>(R.id.tvAddReminder).setTypeStyle(styler.typeStyler.action1)

    // The icon uses the same primary color as the add-reminder label.
    findViewById<AppCompatImageView>(R.id.ivAddReminder).setColorFilter(styler.colorStyler.primaryColor)

    findViewById<AppCompatTextView>(R.id.tvRemindersHelp)
        .setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvRemindersHelp).setTypeStyle(styler.typeStyler.body)
}
