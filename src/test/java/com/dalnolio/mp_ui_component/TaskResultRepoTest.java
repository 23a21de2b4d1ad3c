/*
 * Exercises the task result repository together with the remote data source and the local object
 * store, all taken from Koin after CarePlanStandIn starts. A save through the repository is
 * checked at both ends: the server's id comes back, and the local store holds a record with that
 * same id. A save through the remote source alone plays a second device. The gap between a cached
 * read (refresh false) and a server read (refresh true) then shows what each path returns.
 * Stopping the server checks that a failed save leaves nothing in the local store.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.BloodPressureValue;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource;
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import com.github.michaelbull.result.Err;
import com.github.michaelbull.result.Result;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

/** Task results are saved to the server and the local store, and loaded back from the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskResultRepoTest {
    private CarePlanStandIn standIn;
    private TaskResultRemoteDataSource remote;
    private TaskResultObjectStoreRepository local;
    private TaskResultRepo repo;

    @Before
    public void setUp() throws Exception {
        // Each test starts from CarePlanStandIn's default data and tearDown stops it, so saved
        // results never carry over between tests.
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        local = KoinJavaComponent.get(TaskResultObjectStoreRepository.class);
        remote = KoinJavaComponent.get(TaskResultRemoteDataSource.class);
        repo = KoinJavaComponent.get(TaskResultRepo.class);
    }

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Builds an unsaved weight result; the empty id is what a save through the repository is
     * expected to replace.
     */
    private static TaskResult weight(String date, double kg) {
        return new TaskResult("", "Weight", Instant.parse(date), kg, null);
    }

    @Test
    public void aSavedResultGetsTheServersIdAndResultsOfOtherDevicesAreLoaded() throws Exception {
        Result<TaskResult, ?> saved = await((s, c) -> repo.saveTaskResult("module-config-weight",
                weight("2026-12-01T08:00:00Z", 72.5), c));
        String id = saved.component1().getId();
        // The returned result no longer has the empty id it was given, so the server's id was
        // filled in.
        assertFalse(id.isEmpty());
        assertEquals(id, local.getLastTaskResult("Weight").component1().getId());

        // A result sent by another device only reaches the server.
        Result<String, ?> other = await((s, c) -> remote.saveTaskResult("module-config-weight",
                weight("2026-12-02T08:00:00Z", 73.0), c));
        // With the refresh flag false, only the result this device saved comes back, even though
        // the server already holds two.
        Result<List<TaskResult>, ?> cached = await((s, c) -> repo.getTaskResult("Weight", 0, false, false, c));
        assertEquals(1, cached.component1().size());

        Result<List<TaskResult>, ?> loaded = await((s, c) -> repo.getTaskResult("Weight", 0, true, false, c));
        List<TaskResult> results = loaded.component1();
        assertEquals(2, results.size());
        // Results come newest first, so the later reading from the other device sits at index 0.
        TaskResult newest = results.get(0);
        assertEquals(other.component1(), newest.getId());
        // A weight body comes back as a Double, and the 0.0 delta demands the exact value.
        assertEquals(73.0, (Double) newest.getBody(), 0.0);
        assertEquals(Instant.parse("2026-12-02T08:00:00Z"), newest.getDate());
    }

    @Test
    public void aBloodPressureReadingKeepsBothValuesOnTheWayBack() throws Exception {
        // This is saved through the remote source only, so the reading can reach the repository
        // only through the server read below.
        await((s, c) -> remote.saveTaskResult("cfg", new TaskResult("", "BloodPressure",
                Instant.parse("2026-12-03T09:00:00Z"), new BloodPressureValue(120, 80), null), c));

        Result<List<TaskResult>, ?> loaded = await((s, c) -> repo.getTaskResult("BloodPressure", 0, true, false, c));
        BloodPressureValue value = (BloodPressureValue) loaded.component1().get(0).getBody();
        assertEquals(120, value.getSystolic());
        assertEquals(80, value.getDiastolic());
    }

    @Test
    public void aResultIsNotKeptLocallyWhenTheServerIsUnreachable() throws Exception {
        // With the server stopped, the save must end in an Err.
        standIn.server.stop();
        Result<TaskResult, ?> saved = await((s, c) -> repo.saveTaskResult("cfg", weight("2026-12-01T08:00:00Z", 70.0), c));

        assertTrue(saved instanceof Err);
        // A count of 0 shows that the failed save wrote nothing to the local store.
        assertEquals(Integer.valueOf(0), local.getTaskResultsCount("Weight").component1());
    }
}
