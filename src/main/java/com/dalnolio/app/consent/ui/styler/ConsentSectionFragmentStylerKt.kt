/*
 * Applies the dark text colour to the consent section's title and subtitle, with title2 on the
 * title and body on the subtitle.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentSectionFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentSectionFragment.updateStyle() {
    // Needs the fragment's view to exist, because view!! throws when it is null.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(typeStyler.body)
    }

}
