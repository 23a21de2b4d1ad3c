/*
 * Styles the save button and the account details title from the activity's styler; the views are
 * looked up by id, so the layout must already be set.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun EditProfileActivity.updateStyles() {
    val saveButton: TextView = findViewById(R.id.tvSave)
    val dm = saveButton.resources.displayMetrics
    // Styler sizes are dp; applyDimension scales them by screen density, e.g. 4 at density 2.0
    // gives 8 pixels, and toInt drops fractions.
    val vPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, styler.dimensionStyler.xxSmall.toFloat(), dm).toInt()
    val hPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, styler.dimensionStyler.mediumSmall.toFloat(), dm).toInt()
    saveButton.setPaddingRelative(hPadding, vPadding, hPadding, vPadding)
    saveButton.setBackgroundResource(R.drawable.bg_small_button)
    saveButton.setTypeStyle(styler.typeStyler.action3)
    saveButton.setTextColor(styler.colorStyler.whiteColor)

    val actvPersonalAccountDetails: AppCompatTextView = findViewById(R.id.actvPersonalAccountDetails)
    actvPersonalAccountDetails.setTypeStyle(styler.typeStyler.largeTitle)
    actvPersonalAccountDetails.setTextColor(styler.colorStyler.darkTextColor)
}
