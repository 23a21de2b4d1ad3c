/*
 * Opens ModuleDetailActivity for a module type and reads the text rows of its ScheduleSectionView,
 * leaving out the first text, after the server has been started with schedules patched into the
 * module configs. The first test writes three schedules into the first three configs and pairs
 * them with Weight, HeartRate and Temperature in that order. The second test asks
 * ScheduleSectionRepo directly and expects an error both for a stored task without a schedule and
 * for a type with no stored task.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.TaskScheduleApi;
import com.dalnolio.mp_model.TaskStatus;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleSectionView;
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.michaelbull.result.Err;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The schedule section's rows: one row per time of day (or "at the same time of day"), then the frequency,
 * which names the largest unit of the period, counts days in weeks when they make whole weeks, and reads
 * "as needed" for a zero period.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSectionTest {
    private CarePlanStandIn standIn;

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Replaces the schedule node of the module in place, so it must run before start is given the
     * data.
     */
    private static void schedule(JsonNode module, String json) throws Exception {
        ((ObjectNode) module).set("schedule", BackendServer.JSON.readTree(json));
    }

    private List<String> scheduleRows(ModuleTaskType type) throws Exception {
        User user = new User();
        user.setId(standIn.uid);
        // Only the type varies between calls; the rows checked depend on the schedule written into
        // the server data.
        Task task = new Task("module-config", TaskStatus.ENABLED, type, new TaskScheduleApi(), "", 1, null);
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                ModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), task, user)).setup().get();
        ViewGroup sections = detail.findViewById(R.id.llSections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof ScheduleSectionView) {
                View schedule = sections.getChildAt(i);
                // More than one text means rows beyond the first have arrived; the first text is
                // left out of what is returned.
                waitFor("the schedule rows", () -> texts(schedule).size() > 1);
                List<String> rows = texts(schedule);
                return rows.subList(1, rows.size());
            }
        }
        throw new AssertionError("no schedule section");
    }

    @Test
    public void theFrequencyAndTimesOfDayFollowTheModulesSchedule() throws Exception {
        JsonNode data = CarePlanStandIn.data();
        JsonNode modules = data.path("deployment").path("moduleConfigs");
        // P3D with 3 times reads 3 times every 3 days, and each of the two times of day gets its
        // own row.
        schedule(modules.get(0), "{ \"isoDuration\": \"P3D\", \"timesPerDuration\": 3, \"timesOfDay\": [\"UPON_WAKING\", \"BEFORE_BED\"] }");
        // P14D is 14 days, a whole number of weeks, so it reads every 2 weeks, and a count of 2
        // reads Twice.
        schedule(modules.get(1), "{ \"isoDuration\": \"P14D\", \"timesPerDuration\": 2 }");
        // A zero period reads As needed; with no timesOfDay the time row reads At the same time of
        // day.
        schedule(modules.get(2), "{ \"isoDuration\": \"P0D\", \"timesPerDuration\": 1 }");
        standIn = CarePlanStandIn.start(data);

        assertEquals(Arrays.asList("Upon waking", "Before bed", "3 times every 3 days"), scheduleRows(ModuleTaskType.Weight));
        assertEquals(Arrays.asList("At the same time of day", "Twice every 2 weeks"), scheduleRows(ModuleTaskType.HeartRate));
        assertEquals(Arrays.asList("At the same time of day", "As needed"), scheduleRows(ModuleTaskType.Temperature));
    }

    @Test
    public void aTypeWithNoStoredTaskOrNoScheduleIsAnError() throws Exception {
        ScheduleSectionRepo repo = KoinJavaComponent.get(ScheduleSectionRepo.class);
        // A null TaskScheduleApi leaves the stored Weight task without a schedule.
        Task unscheduled = new Task("module-config", TaskStatus.ENABLED, ModuleTaskType.Weight, null, "", 1, null);
        KoinJavaComponent.<TaskObjectStoreRepository>get(TaskObjectStoreRepository.class).saveTasks(Collections.singletonList(unscheduled));

        // Only the Weight task was saved, so HeartRate has no stored task; each message prints the
        // result so an unexpected success shows its value.
        Object noTask = CarePlanStandIn.await((s, c) -> repo.getSchedule(ModuleTaskType.HeartRate.name(), c));
        assertTrue(String.valueOf(noTask), noTask instanceof Err);
        Object noSchedule = CarePlanStandIn.await((s, c) -> repo.getSchedule(ModuleTaskType.Weight.name(), c));
        assertTrue(String.valueOf(noSchedule), noSchedule instanceof Err);
    }
}
