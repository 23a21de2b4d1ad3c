/*
 * Shows a fixed resting-breathing-rate screen. onCreate inflates the layout, applies the inherited
 * styler's dark text color and title and body type styles to the two text views, and makes the
 * next button trigger back navigation so it closes this screen. Other screens open it with the
 * companion's getIntent.
 */
package com.dalnolio.app.ui.feature.restingbreathingrate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

class RestingBreathingRateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resting_breathing_rate)

        // Styling and listeners run after setContentView because findViewById needs the inflated
        // layout.
        updateStyle()
        setListeners()
    }

    private fun updateStyle() {
        findViewById<TextView>(R.id.tvTitle).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }
        findViewById<TextView>(R.id.tvContent).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun setListeners() {
        findViewById<Button>(R.id.btnNext).apply {
            setOnClickListener { onBackPressed() }
        }
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, RestingBreathingRateActivity::class.java)
        }
    }
}
