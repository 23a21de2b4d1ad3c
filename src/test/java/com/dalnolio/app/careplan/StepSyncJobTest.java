package com.dalnolio.app.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.dalnolio.app.step.database.StepCounterDao;
import com.dalnolio.app.step.database.StepEntity;
import com.dalnolio.app.step.worker.SyncStepWorker;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The step sync the app schedules at its start (SyncStepScheduler, every hour): its worker, run as WorkManager runs
 * it, sends the counted hours of the step database as Step task results and then deletes those rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StepSyncJobTest {
    private CarePlanStandIn standIn;
    private StepCounterDao steps;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        steps = KoinJavaComponent.get(StepCounterDao.class);
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void countedHoursAreSentAsStepResultsAndThenDeleted() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121408", 420), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121409", 1310), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121410", 0), c));

        ListenableWorker.Result result = new SyncStepWorker(RuntimeEnvironment.getApplication(),
                new WorkerParameters(UUID.randomUUID())).runWork();

        assertEquals(ListenableWorker.Result.success().getClass(), result.getClass());
        Map<String, Integer> sent = new TreeMap<>();
        for (JsonNode step : standIn.results("Step")) {
            sent.put(step.path("startDateTime").asText(), step.path("value").asInt());
            assertEquals("module-config-step", step.path("moduleConfigId").asText());
        }
        assertEquals("{2026-12-14T08:00:00Z=420, 2026-12-14T09:00:00Z=1310}", sent.toString());
        List<StepEntity> left = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.getStepsReadyForSubmission(c));
        assertTrue(String.valueOf(left), left.isEmpty());
        StepEntity uncounted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.getStepByHour("2026121410", c));
        assertEquals("the hour without steps stays", 0, uncounted.getStep());
    }
}
