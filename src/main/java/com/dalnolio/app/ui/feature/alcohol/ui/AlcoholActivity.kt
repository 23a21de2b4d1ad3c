/*
 * Hosts the alcohol questionnaire dialog in a navigation graph and hands the user's answer back to
 * the launching activity. Callers build the launch intent with getIntent. Its extras become the
 * graph's start arguments. The hosted dialog then reports through the listener callbacks, which
 * set the activity result and close the screen.
 */
package com.dalnolio.app.ui.feature.alcohol.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData

class AlcoholActivity : BaseActivity(false), AlcoholDialogFragment.AlcoholResultListener {

    companion object {
        const val EXTRA_ALCOHOL_RESULT =
            "com.dalnolio.app.ui.feature.alcohol.ui.AlcoholActivity.EXTRA_ALCOHOL_RESULT"

        fun getIntent(
            context: Context,
            option: AlcoholQuestionOptionViewData,
            answers: AlcoholQuestionAnswerSectionViewData?
        ): Intent {
            val intent = Intent(context, AlcoholActivity::class.java)
            // The extras are packed with the dialog's generated Args bundle, so the start
            // destination reads them under matching keys.
            intent.putExtras(AlcoholDialogFragmentArgs(option, answers).toBundle())
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lalcohol_activity_alcohol)
        initialiseNavGraphWithArguments()
    }

    private fun initialiseNavGraphWithArguments() {
        val navController = findNavController(R.id.fragmentNav)
        // This must run after setContentView so the fragmentNav host exists. Passing intent.extras
        // supplies the option and any previous answers.
        navController.setGraph(R.navigation.lalcohol_navigation_alcohol, intent.extras)
    }

    override fun onAlcoholResult(answer: AlcoholQuestionAnswerSectionViewData) {
        val returnIntent = Intent()
        returnIntent.putExtra(
            EXTRA_ALCOHOL_RESULT,
            answer
        )
        // Callers should read EXTRA_ALCOHOL_RESULT only when the result code is RESULT_OK.
        setResult(Activity.RESULT_OK, returnIntent)
        finishAfterTransition()
    }

    override fun onCancelled() {
        // No data intent is attached, so the caller receives null data on cancellation.
        setResult(Activity.RESULT_CANCELED)
        finishAfterTransition()
    }
}
