/*
 * Gives the data-processing section's title and subtitle the styler's dark text colour, then the
 * title2 and body type styles respectively.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentDataProcessingSectionFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentDataProcessingSectionFragment.updateStyle() {
    // Call this only while the fragment's view exists, because view!! throws otherwise; each id
    // lookup is repeated on every call.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(typeStyler.body)
    }
}
