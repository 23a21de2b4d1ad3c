/*
 * Maps a finished capture progress onto a result that holds its three attempts in the order they
 * were recorded. Callers must pass progress whose isCompleted is true, because reading indexes 0
 * to 2 fails when there are fewer attempts.
 */
package com.dalnolio.app.ui.feature.reaction.model.converter

import com.dalnolio.app.ui.feature.reaction.model.ReactionCaptureProgress
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult

object ReactionTestProgressToReactionTestResultConverter :
    Converter<ReactionCaptureProgress, ReactionCaptureResult> {

    override fun invoke(source: ReactionCaptureProgress): ReactionCaptureResult {
        assert(source.isCompleted)
        return ReactionCaptureResult(
            firstCaptureResult = source.attempts[0],
            secondCaptureResult = source.attempts[1],
            thirdCaptureResult = source.attempts[2]
        )
    }
}
