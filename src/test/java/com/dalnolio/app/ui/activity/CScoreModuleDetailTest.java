/*
 * Opens the C-score module screen on its launcher intent, with CarePlanStandIn serving the
 * signed-in user's data. It saves a reminder through the reminder section's dialog and checks the
 * reminder twice: first on the server, then as a row in the section's list. Only after both are
 * seen does it press the screen's add button and check which screen the started intent names.
 */
package com.dalnolio.app.ui.activity;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.cscore.CScoreModuleDetailActivity;
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity;
import com.dalnolio.mp_model.resource.Strings;
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderSectionView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The C-score module screen (no screen of the app opens it; it is opened through its own launcher intent):
 * its reminder section sets a reminder for the C-score and its button starts the C-score questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class CScoreModuleDetailTest {
    private CarePlanStandIn standIn;

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void aCScoreReminderIsSetAndTheButtonStartsTheQuestionnaire() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        CScoreModuleDetailActivity detail = Robolectric.buildActivity(CScoreModuleDetailActivity.class,
                CScoreModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The reminder section is taken as the second child of llSections, so the cast fails if
        // another view ever sits at that index.
        ReminderSectionView reminders = (ReminderSectionView) ((ViewGroup) detail.findViewById(R.id.llSections)).getChildAt(1);

        reminders.findViewById(R.id.llAddReminderBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        // The save completes in the background, so the server's reminder collection is polled
        // until it holds exactly one entry; a second saved reminder would make the count two and
        // the wait would time out.
        waitFor("the reminder on the server", () -> reminders().size() == 1);
        assertEquals(Strings.INSTANCE.getCScore(), reminders().get(0).path("moduleId").asText());
        RecyclerView list = reminders.findViewById(R.id.rvReminders);
        // The row can appear after the server entry, so the list is polled until it has an adapter
        // holding exactly one item.
        waitFor("the reminder row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        detail.findViewById(R.id.btnAdd).performClick();
        Intent questionnaire = nextStarted(detail);
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
    }

    /**
     * Reads the user's reminder collection afresh on every call and copies its values into a list,
     * so polling sees new entries and the first can be taken by index.
     */
    private List<ObjectNode> reminders() {
        return new ArrayList<>(standIn.server.collection(standIn.uid, "reminder").values());
    }
}
