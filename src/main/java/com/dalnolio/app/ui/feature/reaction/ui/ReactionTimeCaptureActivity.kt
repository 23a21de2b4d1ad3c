/*
 * Hosts the reaction capture layout and acts as the ReactionCaptureResultListener for its content,
 * turning each callback into an activity result and then finishing. A completed test returns
 * RESULT_OK with the result under EXTRA_REACTION_TEST_RESULT. A cancel returns RESULT_CANCELED
 * with no data. Callers start the activity with getIntent and read that extra when it returns.
 */
package com.dalnolio.app.ui.feature.reaction.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.feature.reaction.ui.listener.ReactionCaptureResultListener
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult

class ReactionTimeCaptureActivity : BaseActivity(statusBarTransparent = false),
    ReactionCaptureResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lreaction_activity_reaction_capture)
    }


    override fun onTestResult(result: ReactionCaptureResult) {
        exitTestWithResult(result)
    }

    private fun exitTestWithResult(result: ReactionCaptureResult) {

        setResult(Activity.RESULT_OK, getResultIntent(result))
        finishAfterTransition()
    }

    private fun getResultIntent(result: ReactionCaptureResult): Intent {
        return Intent().apply {
            putExtra(EXTRA_REACTION_TEST_RESULT, result)
        }
    }

    override fun onTestCancelled() {
        cancelReactionTest()
    }

    private fun cancelReactionTest() {
        setResult(Activity.RESULT_CANCELED)
        finishAfterTransition()
    }

    companion object {
        /**
         * Callers look up the returned result by this key, so the key must be the same on both the
         * sending and the reading side.
         */
        const val EXTRA_REACTION_TEST_RESULT =
            "com.dalnolio.app.ui.feature.reaction.ui.ReactionTimeCaptureActivity.EXTRA_REACTION_TEST_RESULT"

        fun getIntent(context: Context) = Intent(context, ReactionTimeCaptureActivity::class.java)
    }
}
