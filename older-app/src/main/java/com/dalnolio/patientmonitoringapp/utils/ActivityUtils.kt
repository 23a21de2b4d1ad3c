/*
 * Helpers that hide the soft keyboard for the focused view of an activity and show a one-button
 * alert dialog.
 */
package com.dalnolio.patientmonitoringapp.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.inputmethod.InputMethodManager

fun hideKeyboard(context :Context) {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // The context must be an Activity or this cast throws; with no focused view, nothing is
    // hidden.
    val view = (context as Activity).currentFocus
    if (view != null) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun showAlertDialog(context: Context, title: String, description: String, buttonText: String) {
    val alertDialog = AlertDialog.Builder(context).create()
    // The single positive button only dismisses the dialog.
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText) { dialogInterface, i -> dialogInterface.dismiss() }
    alertDialog.setTitle(title)
    alertDialog.setMessage(description)
    alertDialog.show()
}
