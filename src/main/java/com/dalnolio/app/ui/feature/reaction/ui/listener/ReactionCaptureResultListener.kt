/*
 * Callback pair for receiving a finished reaction capture result or its cancellation.
 */
package com.dalnolio.app.ui.feature.reaction.ui.listener

import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult

interface ReactionCaptureResultListener {
    fun onTestResult(result: ReactionCaptureResult)
    fun onTestCancelled()
}
