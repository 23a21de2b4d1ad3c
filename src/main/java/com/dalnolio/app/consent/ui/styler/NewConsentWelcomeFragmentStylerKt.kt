/*
 * Gives the welcome screen's title and subtitle the dark text colour, with title2 on the title and
 * body on the subtitle.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentWelcomeFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentWelcomeFragment.updateStyle() {
    // This must run while the fragment's view exists, because view!! throws once the view is null.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(typeStyler.body)
    }
}
