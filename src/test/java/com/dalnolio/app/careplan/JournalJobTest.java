package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.AddJournalActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.TaskScheduleApi;
import com.dalnolio.mp_model.TaskStatus;
import com.dalnolio.mp_model.User;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The journal module's Add opens the journal entry; Done saves it as a Journal result and the module screen is told. */
@RunWith(RobolectricTestRunner.class)
public class JournalJobTest {
    private CarePlanStandIn standIn;

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void anEntryIsTypedAndSavedAsAJournalResult() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data("{ \"id\": \"module-config-journal\", \"moduleId\": \"Journal\","
                + " \"moduleName\": \"Journal\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Notes of the day.\" }"));
        User user = new User();
        user.setId(standIn.uid);
        Task task = new Task("module-config-journal", TaskStatus.ENABLED, ModuleTaskType.Journal, new TaskScheduleApi(),
                "Notes of the day.", 5, null);
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                ModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), task, user)).setup().get();

        detail.findViewById(R.id.btnAdd).performClick();
        Intent journalIntent = nextStarted(detail);
        AddJournalActivity journal = Robolectric.buildActivity(AddJournalActivity.class, journalIntent).setup().get();
        TextView done = journal.findViewById(R.id.buttonDone);
        assertFalse("nothing typed, nothing to save", done.isEnabled());
        ((TextView) journal.findViewById(R.id.inputContent)).setText("Slept well");
        // A click before Done has a listener would do nothing, so the test waits until the shadow
        // reports one.
        waitFor("the journal task", () -> shadowOf(done).getOnClickListener() != null);
        done.performClick();
        // The results are read only after the activity is finishing, so the checks below see the
        // stored entry.
        waitFor("the entry saved", journal::isFinishing);

        List<JsonNode> saved = standIn.results("Journal");
        assertEquals(1, saved.size());
        assertEquals("module-config-journal", saved.get(0).path("moduleConfigId").asText());
        assertEquals(saved.toString(), "Slept well", saved.get(0).path("value").asText());
        // RESULT_OK is how the module screen is told that the entry was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(journal).getResultCode());
    }
}
