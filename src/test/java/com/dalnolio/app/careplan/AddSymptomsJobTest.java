/*
 * Drives AddSymptomsActivity under Robolectric against a CarePlanStandIn that is started fresh for
 * each test and stopped after it, with a symptom module of two complex symptoms. One test presses
 * Add with nothing picked, finds the confirmation dialog among the host fragment's child
 * fragments, and confirms it. It then checks that standIn reports one Symptom result with no
 * complex values. The other two tests store a record their repository can't read, check that
 * reading it returns Err, and expect the launched activity to finish.
 */
package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.AddSymptomsActivity;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.couchbase.lite.MutableDocument;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.michaelbull.result.Err;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add symptoms as the symptom card opens it: nothing picked, the no-symptoms confirmation, an empty result sent. */
@RunWith(RobolectricTestRunner.class)
public class AddSymptomsJobTest {
    /**
     * Module config passed to CarePlanStandIn.data: module Symptom with two complex symptoms,
     * Cough and Fever, each on a two-entry severity scale (1 Mild, 3 Severe); no scale entry is
     * picked in these tests.
     */
    private static final String SYMPTOM_MODULE = "{\"id\": \"module-config-symptom\", \"moduleId\": \"Symptom\","
            + " \"moduleName\": \"Symptoms\", \"order\": 5, \"status\": \"ENABLED\", \"configBody\": {\"complexSymptoms\": ["
            + "{\"name\": \"Cough\", \"scale\": [{\"severity\": 1, \"value\": \"Mild\"}, {\"severity\": 3, \"value\": \"Severe\"}]},"
            + "{\"name\": \"Fever\", \"scale\": [{\"severity\": 1, \"value\": \"Mild\"}, {\"severity\": 3, \"value\": \"Severe\"}]}]}}";

    private CarePlanStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(SYMPTOM_MODULE));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void noSymptomsIsConfirmedAndSent() throws Exception {
        // Launched with the HOME source; setup() takes the activity through its start-up lifecycle
        // before the test waits on its views.
        FragmentActivity activity = Robolectric.buildActivity(AddSymptomsActivity.class, AddSymptomsActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), ModuleStartedEvent.Source.HOME)).setup().get();
        waitFor("the symptom list", () -> activity.findViewById(R.id.btnAdd) != null);
        // Add is pressed with no symptom chosen; the test expects a confirmation dialog next
        // rather than a result.
        activity.findViewById(R.id.btnAdd).performClick();

        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.hostFragmentContainer);
        // One-slot array because a Java lambda can only capture effectively final locals, yet the
        // condition below must hand the dialog back.
        DialogFragment[] confirmation = new DialogFragment[1];
        waitFor("the no-symptoms confirmation", () -> {
            // Each check rescans the host's child fragments and keeps the last DialogFragment
            // seen; waiting for its view as well keeps requireView on the click line from
            // throwing.
            for (Fragment shown : host.getChildFragmentManager().getFragments()) {
                if (shown instanceof DialogFragment) {
                    confirmation[0] = (DialogFragment) shown;
                }
            }
            return confirmation[0] != null && confirmation[0].getView() != null;
        });
        confirmation[0].requireView().findViewById(R.id.buttonPositive).performClick();

        waitFor("the sent result", () -> standIn.results("Symptom").size() == 1);
        List<JsonNode> sent = standIn.results("Symptom");
        // path gives a missing node of size 0 when complexValues is absent, so this holds for an
        // empty array or for no field at all; the list text is the failure message.
        assertEquals(sent.toString(), 0, sent.get(0).path("complexValues").size());
    }

    @Test
    public void aStoredUserThatCannotBeReadEndsTheFlow() throws Exception {
        UserObjectStoreRepository users = KoinJavaComponent.get(UserObjectStoreRepository.class);
        // The document id is standIn.uid and its user field is a plain string; the assertion below
        // proves the repository fails to read it before the activity starts.
        users.getDatabase().save(new MutableDocument(standIn.uid, Map.<String, Object>of("type", "user", "user", "unreadable")));
        assertTrue(users.getUserData() instanceof Err);
        FragmentActivity activity = Robolectric.buildActivity(AddSymptomsActivity.class, AddSymptomsActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), ModuleStartedEvent.Source.HOME)).setup().get();
        waitFor("the flow to end", activity::isFinishing);
    }

    @Test
    public void storedTasksThatCannotBeReadEndTheFlow() throws Exception {
        TaskObjectStoreRepository tasks = KoinJavaComponent.get(TaskObjectStoreRepository.class);
        // Same shape for tasks: an unreadable task document, checked to give Err before the
        // launch.
        tasks.getDatabase().save(new MutableDocument("unreadable-task", Map.<String, Object>of("type", "task", "task", "unreadable")));
        assertTrue(tasks.getTasks() instanceof Err);
        FragmentActivity activity = Robolectric.buildActivity(AddSymptomsActivity.class, AddSymptomsActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), ModuleStartedEvent.Source.HOME)).setup().get();
        waitFor("the flow to end", activity::isFinishing);
    }
}
