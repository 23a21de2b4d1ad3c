package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.row;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.app.ui.activity.questionnaire.viewholder.yesno.YesNoQuestionViewHolder;
import com.dalnolio.mp_model.configs.QuestionnaireConfig;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionAnswerViewData.YesNoQuestionOptionViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import kotlin.Unit;
import org.robolectric.android.controller.ActivityController;

/**
 * A deployment's questionnaire as the module screen's list opens it (home card, module screen, the list's row): loaded,
 * both pages answered with Next, the submission page with its Submit button shown on the default screen, submitted to
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobTest {
    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;
    private FragmentActivity activity;

    /** A questionnaire module of the deployment: the two-page health form of the app's assets as its form. */
    @Before
    public void start() throws Exception {
        // Uses the review test's module so both tests run against the same form and its
        // "form-health" id.
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(QuestionnaireReviewJobTest.healthModule()));
    }

    @After
    public void stop() {
        // Only the first test builds the home activity; the second leaves this null.
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    private VerticalQuestionnaireFragment questionnaire() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        // The nav host may not exist yet and its primary fragment may still be another
        // destination, so each step falls back to null rather than throwing.
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof VerticalQuestionnaireFragment ? (VerticalQuestionnaireFragment) shown : null;
    }

    private QuestionnaireStepViewData step() {
        VerticalQuestionnaireFragment fragment = questionnaire();
        return fragment == null ? null : fragment.getCurrentStep();
    }

    /** What a question's view does once its answer is picked (the fragment updates Next), then Next. */
    private void answered() {
        // The draft is set on the step's model rather than through the question's view, so Next's
        // enabled state is refreshed from that step before the click.
        questionnaire().setNextEnabledWithStep(step());
        activity.findViewById(R.id.buttonNext).performClick();
    }

    @Test
    public void openedFromTheModuleScreensListAnsweredAndSubmitted() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                CarePlanStandIn.openFromHome(main.get(), new QuestionnaireConfig().getTitle())).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor("the questionnaire's row", () -> row(list, "Self-rated Health") != null);
        row(list, "Self-rated Health").performClick();
        Intent opened = nextStarted(detail);
        // The row's intent carries the form id that healthModule gives the form.
        assertEquals("form-health", opened.getStringExtra(QuestionnaireActivity.EXTRA_QUESTIONNAIRE_ID));
        activity = Robolectric.buildActivity(QuestionnaireActivity.class, opened).setup().get();
        waitFor("the scale question", () -> step() instanceof ScaleQuestionViewData);
        ((ScaleQuestionViewData) step()).setDraft(new ScaleQuestionAnswerViewData(7));
        answered();

        waitFor("the choice question", () -> step() instanceof SingleSelectionQuestionViewData);
        SingleSelectionQuestionViewData choice = (SingleSelectionQuestionViewData) step();
        // The third option (index 2) by its id, the choice the review test reads back as "About
        // the same".
        choice.setDraft(new SingleSelectionQuestionAnswerViewData(choice.getOptions().get(2).getId()));
        answered();

        // The questionnaire reports itself completed once the last page is answered, which is when
        // the submission page shows.
        waitFor("the submission page", () -> questionnaire().getQuestionnaire().isCompleted());
        // isShown needs the button and every ancestor visible, so this checks the button can
        // really be seen, not only that it exists.
        waitFor("the submit button", () -> activity.findViewById(R.id.buttonSubmit).isShown());
        activity.findViewById(R.id.buttonSubmit).performClick();
        waitFor("the submitted screen", () -> activity.findViewById(R.id.buttonDone) != null);
        assertFalse("the submitted screen stays until Done", activity.isFinishing());
        activity.findViewById(R.id.buttonDone).performClick();
        waitFor("the submitted questionnaire", () -> activity.isFinishing());
        // Exactly one stored result for the "Questionnaire" module means the submission was sent
        // once.
        waitFor("the answers at the backend", () -> standIn.results("Questionnaire").size() == 1);
    }

    /** A yes/no question's holder, recycled for the next question, leaves the answer picked in the first one. */
    @Test
    public void aRecycledYesNoHolderKeepsTheEarlierQuestionsAnswer() throws Exception {
        // Opened straight from its launcher intent; the holder below only needs an activity and a
        // parent view.
        activity = QuestionnaireReviewJobTest.open();
        // The activity's content view is the parent, and both callbacks do nothing, so only the
        // binding itself is tested.
        YesNoQuestionViewHolder holder = YesNoQuestionViewHolder.Companion.create(
                activity.findViewById(android.R.id.content), question -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // The first question starts with YES as its draft; the second has no draft.
        YesNoQuestionViewData smokes = new YesNoQuestionViewData("smokes", "Do you smoke?", null, 0, null, null, null,
                false, true, null, new YesNoQuestionAnswerViewData(YesNoQuestionOptionViewData.YES));
        YesNoQuestionViewData drinks = new YesNoQuestionViewData("drinks", "Do you drink?", null, 1, null, null, null,
                false, true, null, null);
        holder.bindData(smokes, false, id -> null);
        // Binding the same holder to the second question is what recycling does; the assertion
        // checks this did not write into the first question's draft.
        holder.bindData(drinks, false, id -> null);
        assertEquals(YesNoQuestionOptionViewData.YES, smokes.getDraft().getAnswer());
    }
}
