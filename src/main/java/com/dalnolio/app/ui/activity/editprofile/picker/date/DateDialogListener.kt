/*
 * Callback for reporting that the date of the field with the given id changed.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.date

interface DateDialogListener {
    fun onDateChanged(fieldId: String, date: Long)
}
