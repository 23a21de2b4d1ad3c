/*
 * Gives the sharing section's title and subtitle the dark text colour, and the title2 and body
 * type styles respectively.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentSharingSectionFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentSharingSectionFragment.updateStyle() {
    // Each view is looked up again by id on every line, and an id missing from the layout fails at
    // the first call made on it.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(typeStyler.body)
    }

}
