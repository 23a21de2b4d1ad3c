/*
 * Extension functions that style RiskScoreLevelTextView's label from the injected Styler.
 * updateStyle sets the text colour and type once, during construction. Each level function builds
 * a new rounded GradientDrawable in that level's colour and replaces the label background, so
 * calling one after another simply swaps the fill.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.riskscorelevel

import android.graphics.drawable.GradientDrawable
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_risk_score_level.view.*

fun RiskScoreLevelTextView.updateStyle() {
    tvRiskScoreLevel.setTextColor(styler.colorStyler.darkTextColor)
    tvRiskScoreLevel.setTypeStyle(styler.typeStyler.body)
}

fun RiskScoreLevelTextView.setLowLevel(){
    val drawable = GradientDrawable().also {
        it.setColor(styler.colorStyler.homeGradientLow)
        // The dp helper converts 13 to pixels, and every level uses the same corner radius.
        it.cornerRadius = dp(13).toFloat()
    }
    tvRiskScoreLevel.background = drawable
}

fun RiskScoreLevelTextView.setModerateLevel(){
    val drawable = GradientDrawable().also {
        it.setColor(styler.colorStyler.homeGradientModerate)
        it.cornerRadius = dp(13).toFloat()
    }
    tvRiskScoreLevel.background = drawable
}

fun RiskScoreLevelTextView.setHighLevel(){
    val drawable = GradientDrawable().also {
        it.setColor(styler.colorStyler.homeGradientHigh)
        it.cornerRadius = dp(13).toFloat()
    }
    tvRiskScoreLevel.background = drawable
}
