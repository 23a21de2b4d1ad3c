/*
 * Checks that the word-recall converter counts only tests with status FINISHED, and that the
 * complete-count model caps the count at its maximum and flags when the cap is reached.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnolio.mp_networking.models.wordrecall.WordRecallTest;
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.RevereTestCompleteCountModel;
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToCompletedCountConverter;
import java.util.Arrays;
import org.junit.Test;

/** The completed-count section counts finished tests only and shows at most two. */
public class CompletedCountTest {
    @Test
    public void onlyFinishedTestsCountAndTheShownCountStopsAtTwo() {
        // Three of the four tests are FINISHED; the STARTED one is ignored, giving 3.
        int finished = new WordsRecallTestModelToCompletedCountConverter().invoke(Arrays.asList(
                new WordRecallTest("1", "FINISHED", null), new WordRecallTest("2", "STARTED", null),
                new WordRecallTest("3", "FINISHED", null), new WordRecallTest("4", "FINISHED", null)));
        assertEquals(3, finished);
        // The model is given 3 against a maximum of 2, so it reports 2 and isMax is true.
        RevereTestCompleteCountModel shown = new RevereTestCompleteCountModel(finished, 2);
        assertEquals(2, shown.getCount());
        assertTrue(shown.isMax());
    }
}
