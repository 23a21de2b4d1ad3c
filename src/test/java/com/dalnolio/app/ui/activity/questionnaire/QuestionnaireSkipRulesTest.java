/*
 * Checks, without Android, how a text question's view data turns its answer and draft into what is
 * sent. Submission uses the draft as the answer, skip drops both, and edit turns the answer into
 * the draft.
 */
package com.dalnolio.app.ui.activity.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData;
import org.junit.Test;

/** What a questionnaire page sends on Next, on Skip and on Edit. */
public class QuestionnaireSkipRulesTest {

    /**
     * Builds question q1 with an optional answer and draft, each null when its argument is null.
     */
    private static TextQuestionViewData question(String answer, String draft) {
        return new TextQuestionViewData("q1", "How are you?", null, 1, "Skip", true, true, null, null,
                answer == null ? null : new TextQuestionAnswerViewData(answer),
                draft == null ? null : new TextQuestionAnswerViewData(draft));
    }

    @Test
    public void nextSendsTheDraftAsTheAnswer() {
        TextQuestionViewData sent = question(null, "fine").getQuestionViewDataForSubmission();
        assertEquals("fine", sent.getAnswer().getText());
    }

    @Test
    public void skipSendsNeitherAnswerNorDraft() {
        // Both an answer and a draft are set, to show that skip drops each of them while keeping
        // the id.
        TextQuestionViewData sent = question("fine", "better").getQuestionViewDataForSkip();
        assertNull(sent.getAnswer());
        assertNull(sent.getDraft());
        assertEquals("q1", sent.getId());
    }

    @Test
    public void editReopensTheAnswerAsADraft() {
        // With only an answer given, edit must leave the answer empty and carry its text, fine, as
        // the draft.
        TextQuestionViewData edited = question("fine", null).getQuestionViewDataForEdit();
        assertNull(edited.getAnswer());
        assertEquals("fine", edited.getDraft().getText());
    }
}
