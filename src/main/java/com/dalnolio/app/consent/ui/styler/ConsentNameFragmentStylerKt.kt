/*
 * Styles the consent name screen: the consent title and subtitle both get the dark text colour,
 * the title takes title2 and the subtitle takes body.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentNameFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentNameFragment.updateStyle() {
    // Inside apply, styler.colorStyler and the bare typeStyler both resolve through the same
    // styler; view!! throws if the fragment has no view.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentTitle)
            .setTextColor(styler.colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvConsentSubtitle)
            .setTextColor(styler.colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentSubtitle).setTypeStyle(typeStyler.body)
    }
}
