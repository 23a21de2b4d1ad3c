/*
 * Applies fixed styling to an ActionCardView's child views, so it can run only once they are
 * inflated. The main container gets padding, and the card gets a white tint, corner radius and
 * elevation. The title, subtitle and detail texts take colors and type styles from the view's
 * styler.
 */
package com.dalnolio.mp_ui_component.customview.Modules.ActionCard

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_utils.Helpers.dpToPx

fun ActionCardView.updateStyle() {
    // Main container of this component
    findViewById<ConstraintLayout>(R.id.clActionMainContainer).setPadding(30,20,30,20)

    findViewById<MaterialCardView>(R.id.mcvActionContainer).background.setTint(CommonColorStyler.whiteColor)
    findViewById<MaterialCardView>(R.id.mcvActionContainer).radius = 10.dpToPx(context)
    findViewById<MaterialCardView>(R.id.mcvActionContainer).elevation = 6.dpToPx(context)


    // Title TextView
    findViewById<TextView>(R.id.tvActionTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextView>(R.id.tvActionTitle).setTypeStyle(styler.typeStyler.headline)

    findViewById<TextView>(R.id.tvActionSubTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextView>(R.id.tvActionSubTitle).setTypeStyle(styler.typeStyler.action1)

    // This keeps the title's current left, top and right padding and sets only its bottom padding
    // to zero.
    findViewById<TextView>(R.id.tvActionTitle).setPadding(findViewById<TextView>(R.id.tvActionTitle).paddingLeft,
            findViewById<TextView>(R.id.tvActionTitle).paddingTop,
            findViewById<TextView>(R.id.tvActionTitle).paddingRight,0)

    // Detail TextView
    findViewById<TextView>(R.id.tvDetail).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<TextView>(R.id.tvDetail).setTypeStyle(styler.typeStyler.caption1)
}
