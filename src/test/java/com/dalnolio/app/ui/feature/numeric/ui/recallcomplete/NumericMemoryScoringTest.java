/*
 * Feeds RecallCompleteViewModel a generated number and whether the recall ended, then reads its
 * state LiveData and the score posted on submit. The view model is used without a lifecycle:
 * initialise sets the state at once and onSubmit sets the submission value, both read straight
 * back with getValue.
 */
package com.dalnolio.app.ui.feature.numeric.ui.recallcomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dalnolio.app.ui.feature.numeric.model.NumberGenerated;
import com.dalnolio.app.ui.feature.numeric.ui.recallcomplete.RecallCompleteViewModel.RecallStateResult;
import com.dalnolio.app.ui.feature.numeric.ui.recallcomplete.RecallCompleteViewModel.RecallSubmissionResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Numeric memory: the score is the longest number recalled before the one that was missed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumericMemoryScoringTest {

    /**
     * complete true means the number was missed and the test ends; false means it was recalled and
     * the next round follows.
     */
    private RecallCompleteViewModel recall(boolean complete, NumberGenerated number) {
        RecallCompleteViewModel viewModel = new RecallCompleteViewModel();
        viewModel.initialise(complete, number);
        return viewModel;
    }

    private int submitted(RecallCompleteViewModel viewModel) {
        viewModel.onSubmit();
        // The cast fails with ClassCastException if onSubmit posted any other result type.
        return ((RecallSubmissionResult.SubmissionValue) viewModel.getRecallSubmissionLiveData().getValue())
                .getSuccessfulDigits();
    }

    @Test
    public void missingSevenDigitsScoresSixAndShowsTheMissedNumber() {
        RecallCompleteViewModel viewModel = recall(true, new NumberGenerated(7, "1357924"));
        RecallStateResult.RecallCompleted state =
                (RecallStateResult.RecallCompleted) viewModel.getRecallStateLiveData().getValue();
        // Missing a 7-digit number scores 7 - 1 = 6.
        assertEquals(Integer.valueOf(6), state.getSuccessfulDigits());
        assertEquals("1357924", state.getForgottenNumber());
        assertEquals(6, submitted(viewModel));
    }

    @Test
    public void missingTheFirstLengthScoresZero() {
        RecallCompleteViewModel viewModel = recall(true, new NumberGenerated(NumberGenerated.MIN_DIGITS, "1357"));
        RecallStateResult.RecallCompleted state =
                (RecallStateResult.RecallCompleted) viewModel.getRecallStateLiveData().getValue();
        // Missing the first length leaves no recalled length, shown as null, while submit still
        // reports 0.
        assertNull(state.getSuccessfulDigits());
        assertEquals(0, submitted(viewModel));
    }

    @Test
    public void reachingTheLongestNumberCountsItInFull() {
        RecallCompleteViewModel viewModel = recall(true, new NumberGenerated(NumberGenerated.MAX_DIGITS, "1357913579135791357"));
        RecallStateResult.RecallCompleted state =
                (RecallStateResult.RecallCompleted) viewModel.getRecallStateLiveData().getValue();
        // At the maximum length the test ends with the full length counted and no missed number.
        assertEquals(Integer.valueOf(NumberGenerated.MAX_DIGITS), state.getSuccessfulDigits());
        assertNull(state.getForgottenNumber());
    }

    @Test
    public void aCorrectRecallMovesOnToTheNextLength() {
        RecallCompleteViewModel viewModel = recall(false, new NumberGenerated(5, "13579"));
        assertTrue(viewModel.getRecallStateLiveData().getValue() instanceof RecallStateResult.RecallNextStep);
        // The next step carries 5, the length of the number passed in.
        assertEquals(5, ((RecallStateResult.RecallNextStep) viewModel.getRecallStateLiveData().getValue()).getNumDigits());
    }
}
