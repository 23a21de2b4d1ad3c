/*
 * Styles the signature screen's consent title and subtitle with the dark text colour, using title2
 * for the title and body for the subtitle.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentSignatureFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentSignatureFragment.updateStyle() {
    // This uses the tvConsent ids rather than tvTitle and tvSubtitle, so the layout must define
    // them; view!! also requires an existing view.
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentTitle)
            .setTextColor(styler.colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentTitle).setTypeStyle(typeStyler.title2)

        view!!.findViewById<AppCompatTextView>(R.id.tvConsentSubtitle)
            .setTextColor(styler.colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvConsentSubtitle).setTypeStyle(typeStyler.body)
    }
}
