/*
 * Shows a daily check-in card as a LinearLayout that inflates its own layout into itself and
 * reaches the score badge and description through synthetic properties. updateStyle applies fonts
 * and colours separately from content. setLowRisk, setHighRisk and hideRisk each set the badge's
 * visibility themselves, so they can be called in any order.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.view_daily_checkin.view.*

class DailyCheckInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // Passing this as the root attaches the inflated views to the card, so the synthetic
    // properties below resolve against it.
    init {
        View.inflate(context, R.layout.view_daily_checkin, this)
    }

    // Inflation applies no Styler values, so the caller must call this to get themed fonts and
    // colours.
    fun updateStyle(styler: Styler) {
        dailyCheckInDescription.setTextColor(styler.colorStyler.darkTextColor)
        dailyCheckInDescription.setTypeStyle(styler.typeStyler.action2)
        dailyCheckInScore.setTextColor(styler.colorStyler.blackColor)
        dailyCheckInScore.setTypeStyle(styler.typeStyler.action2)
    }

    // The badge is made visible again because hideRisk may have hidden it; the badge text, its
    // drawable and the description all switch to the low-risk set.
    fun setLowRisk() {
        dailyCheckInScore.visible()
        dailyCheckInScore.apply {
            text = context.getString(R.string.check_in_low_risk)
            background = context.getDrawable(R.drawable.background_daily_checkin_low)
        }
        dailyCheckInDescription.text = context.getString(R.string.low_risk_description)
    }

    fun setHighRisk() {
        dailyCheckInScore.visible()
        dailyCheckInScore.apply {
            text = context.getString(R.string.check_in_high_risk)
            background = context.getDrawable(R.drawable.background_daily_checkin_high)
        }
        dailyCheckInDescription.text = context.getString(R.string.high_risk_description)
    }

    // Only visibility and the description change here; the badge keeps its old text and background
    // until a risk setter replaces them.
    fun hideRisk() {
        dailyCheckInScore.gone()
        dailyCheckInDescription.text = context.getString(R.string.check_in_no_risk_detail)
    }
}
