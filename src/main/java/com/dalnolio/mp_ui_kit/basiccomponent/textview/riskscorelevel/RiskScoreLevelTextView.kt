/*
 * Shows a risk level as a coloured, rounded text label. Construction inflates the layout and
 * applies the base text style. Each setLevel call then picks a background through the style
 * extensions and a string resource for the level, and writes the text last.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.riskscorelevel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.text_view_risk_score_level.view.*
import org.koin.java.KoinJavaComponent

class RiskScoreLevelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Resolved from Koin on first access, which happens during construction through updateStyle,
     * so a Styler must already be registered before the view is created.
     */
    val styler by KoinJavaComponent.getKoin().inject<Styler>()



    init {
        // Must run before updateStyle, because tvRiskScoreLevel exists only once the layout is
        // inflated.
        View.inflate(context, R.layout.text_view_risk_score_level, this)
        updateStyle()
    }

    fun setLevel(level: RiskScoreLevelState) {
        tvRiskScoreLevel.visible()
        val levelTxt = when (level.level) {
            RiskScoreLevelState.RiskScoreLevel.LOW -> {
                setLowLevel()
                R.string.hs_risk_score_low
            }
            RiskScoreLevelState.RiskScoreLevel.MODERATE -> {
                setModerateLevel()
                R.string.hs_risk_score_moderate
            }
            RiskScoreLevelState.RiskScoreLevel.HIGH -> {
                setHighLevel()
                R.string.hs_risk_score_high
            }
            // Hides the label but still assigns it text; setLevel makes it visible again before
            // the branch, so a view reused after UNKNOWN shows every later level.
            RiskScoreLevelState.RiskScoreLevel.UNKNOWN -> {
                tvRiskScoreLevel.gone()
                R.string.common_no_value
            }
        }
        // For UNKNOWN the background from the previous level stays in place, but it is hidden
        // along with the label.
        tvRiskScoreLevel.text = context.getString(levelTxt)
    }

}
