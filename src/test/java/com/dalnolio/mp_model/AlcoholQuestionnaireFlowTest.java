/*
 * Drives two questionnaire sources the way a screen would: take the first step from getAnswers,
 * set an answer on it, and pass it to nextQuestion. The returned NextItem lists the steps shown so
 * far and says whether the flow is complete. For AlcoholSource, a yes adds the drinks question and
 * a no completes the flow with an alternative submission page. For Covid19TestSource, a tested
 * answer leads to a date step and then to a question about the test.
 */
package com.dalnolio.mp_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Application;
import com.dalnolio.mp_model.alcohol.AlcoholQuestion;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData;
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData;
import com.dalnolio.mp_model.questionnaire.source.ItemSource;
import com.dalnolio.mp_model.questionnaire.source.flow.alcohol.AlcoholSource;
import com.dalnolio.mp_model.questionnaire.source.flow.covid19.Covid19TestSource;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alcohol and COVID-19 test questionnaires choose their next page by the rules of their first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlcoholQuestionnaireFlowTest {
    /**
     * Id the second step must carry after a yes; the test compares it exactly as written.
     */
    private static final String ALCOHOL_QUESTION = "28e31776-c03c-11ea-b3de-0242ac130004";

    /**
     * Builds a new AlcoholSource around one AlcoholQuestion and answers its first step, which the
     * cast requires to be a yes/no question. The answer is set on the same object that is then
     * handed to nextQuestion.
     */
    private ItemSource.NextItem answer(YesNoQuestionOptionViewData option) {
        AlcoholSource source = new AlcoholSource(RuntimeEnvironment.getApplication(),
                new AlcoholQuestion("week", "Count your drinks", "How many drinks?", null), "alcohol", null,
                Collections.emptyList());
        YesNoQuestionViewData first = (YesNoQuestionViewData) source.getAnswers().get(0);
        first.setAnswer(new YesNoQuestionAnswerViewData(option));
        return source.nextQuestion(first);
    }

    @Test
    public void yesJumpsToTheAlcoholQuestion() {
        ItemSource.NextItem next = answer(YesNoQuestionOptionViewData.YES);
        List<QuestionnaireStepViewData> steps = next.getSteps();
        assertFalse(next.isCompleted());
        // The list keeps the answered step, so a yes gives two steps with the new question at
        // index 1.
        assertEquals(2, steps.size());
        assertEquals(ALCOHOL_QUESTION, steps.get(1).getId());
    }

    @Test
    public void noCompletesWithTheSubmissionPage() {
        ItemSource.NextItem next = answer(YesNoQuestionOptionViewData.NO);
        // A no ends the flow at once: one step stays and the submission goes to a separate page,
        // checked by its id.
        assertTrue(next.isCompleted());
        assertEquals(1, next.getSteps().size());
        assertEquals("3f1dc46c-e36b-4bf8-8989-6e0bc5beea9a", next.getAlternativeSubmissionPage().getId());
    }

    @Test
    public void aTestedUserIsAskedWhichTestAfterTheDate() {
        Covid19TestSource source = new Covid19TestSource(RuntimeEnvironment.getApplication(), "rScore", Collections.emptyList());
        SingleSelectionQuestionViewData tested = (SingleSelectionQuestionViewData) source.getAnswers().get(0);
        tested.setAnswer(new SingleSelectionQuestionAnswerViewData("risk_score_tested_answer_tested_negative"));
        // The step after a tested answer sits at index 1 and must be a date question. nextQuestion
        // is then called with that date step, not with the first step.
        DateQuestionViewData when = (DateQuestionViewData) source.nextQuestion(tested).getSteps().get(1);
        // An empty date answer is enough to move on; only the label of the third step is checked.
        when.setAnswer(new DateQuestionAnswerViewData());
        List<QuestionnaireStepViewData> steps = source.nextQuestion(when).getSteps();
        assertEquals(3, steps.size());
        assertEquals("Which test did you have?", steps.get(2).getLabel());
    }
}
