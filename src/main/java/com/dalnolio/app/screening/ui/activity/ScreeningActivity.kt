/*
 * Hosts the screening navigation graph in one of two modes, onboarding or risk score, set by the
 * TYPE extra that each launcher intent writes. The lazily read type decides in onCreate whether
 * the introduction screen is skipped, and later whether back is allowed. The ScreeningBridge
 * methods finish with a result code that the launching screen reads.
 */
package com.dalnolio.app.screening.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.screening.ScreeningBridge
import com.dalnolio.app.ui.activity.base.BaseActivity

class ScreeningActivity : BaseActivity(), ScreeningBridge {

    companion object {

        const val TYPE = "type"
        const val TYPE_ON_BOARDING = "type_on_boarding"
        const val TYPE_RISK_SCORE = "type_risk_score"

        fun getLauncherIntent(context: Context) : Intent {
            return Intent(context, ScreeningActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString(TYPE, TYPE_ON_BOARDING)
                }
                putExtras(bundle)
            }
        }

        fun getLauncherIntentForRiskScore(context: Context) : Intent {
            return Intent(context, ScreeningActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString(TYPE, TYPE_RISK_SCORE)
                }
                putExtras(bundle)
            }
        }
    }

    private val type: String? by lazy {
        intent.getStringExtra(TYPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rscore_screening)

        // This runs only on first creation, because after recreation the nav controller restores
        // its own back stack. Navigating again would then push a second symptom screen.
        if(type == TYPE_RISK_SCORE && savedInstanceState == null) {
            // Risk score flow skips the introduction screen
            val options = NavOptions.Builder()
                .setPopUpTo(R.id.understandingFragment, true)
                .build()
            findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer).navigate(R.id.action_understandingFragment_to_experiencingSymptomFragment, null, options)
        }
    }

    override fun finishAndOpenQuestionnaire() {
        setResult(ScreeningBridge.RESULT_OPEN_QUESTIONNAIRE)
        finish()
    }

    override fun finishAndOpenGuidelines() {
        setResult(ScreeningBridge.RESULT_OPEN_GUIDELINES)
        finish()
    }

    override fun finishAndOpenSplash() {
        setResult(ScreeningBridge.RESULT_GO_BACK)
        finish()
    }

    /**
     * Back is ignored in the risk score flow and when TYPE is missing or unknown. Only onboarding
     * lets the default handling run.
     */
    override fun onBackPressed() {
        if(type == TYPE_ON_BOARDING) {
            super.onBackPressed()
        }
    }
}
