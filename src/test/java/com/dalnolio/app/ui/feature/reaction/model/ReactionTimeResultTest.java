/*
 * Builds reaction progress by adding attempts one at a time and checks completion, the running
 * mean and the converted result. The helper keeps the value returned by each plus call, so each
 * attempt is appended to the progress returned by the previous one.
 */
package com.dalnolio.app.ui.feature.reaction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnolio.app.ui.feature.reaction.model.converter.ReactionTestProgressToReactionTestResultConverter;
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.threeten.bp.Duration;

/** Reaction time: three attempts make a result whose score is their mean. */
public class ReactionTimeResultTest {

    private static ReactionCaptureProgress progress(long... millis) {
        // Starts from no attempts; called with no arguments this is returned as is.
        ReactionCaptureProgress progress = new ReactionCaptureProgress(Collections.emptyList());
        for (long m : millis) {
            progress = progress.plus(Duration.ofMillis(m));
        }
        return progress;
    }

    @Test
    public void threeAttemptsCompleteTheTestAndAverage() {
        ReactionCaptureProgress progress = progress(200, 300, 400);
        assertTrue(progress.isCompleted());
        // (200 + 300 + 400) / 3 = 300 ms.
        assertEquals(Duration.ofMillis(300), progress.getAverage());

        ReactionCaptureResult result = ReactionTestProgressToReactionTestResultConverter.INSTANCE.invoke(progress);
        assertEquals(Duration.ofMillis(200), result.getFirstCaptureResult());
        assertEquals(Duration.ofMillis(300), result.getSecondCaptureResult());
        assertEquals(Duration.ofMillis(400), result.getThirdCaptureResult());
        assertEquals(Duration.ofMillis(300), result.getAverageTestResult());
    }

    @Test
    public void fewerAttemptsAreNotAResult() {
        ReactionCaptureProgress progress = progress(250, 350);
        assertFalse(progress.isCompleted());
        // The mean exists before completion: (250 + 350) / 2 = 300 ms; with no attempts it is zero
        // rather than a failure.
        assertEquals(Duration.ofMillis(300), progress.getAverage());
        assertEquals(Duration.ZERO, progress().getAverage());
    }

    @Test(expected = IllegalStateException.class)
    public void aFourthAttemptIsRefused() {
        // The fourth plus throws, so three attempts are the most a progress holds.
        progress(200, 300, 400, 500);
    }

    @Test
    public void theMeanOfAResultIsTruncatedToWholeNanos() {
        ReactionCaptureResult result = new ReactionCaptureResult(
                Duration.ofMillis(100), Duration.ofMillis(100), Duration.ofMillis(101));
        // 301 ms / 3 = 100.333... ms, kept as 100_333_333 ns with the remainder dropped.
        assertEquals(Duration.ofNanos(100_333_333), result.getAverageTestResult());
        assertEquals(Arrays.asList(100L, 100L, 101L), Arrays.asList(
                result.getFirstCaptureResult().toMillis(), result.getSecondCaptureResult().toMillis(),
                result.getThirdCaptureResult().toMillis()));
    }
}
