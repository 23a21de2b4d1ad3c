/*
 * Runs under Robolectric and checks that the object-store repositories persist what they write.
 * Each test writes and reads through one repository. It then builds a second repository over a new
 * ObjectStore on the same Application and reads the stored data back through it. Every repository
 * call returns a value whose component1() holds the payload, and only that component is inspected.
 */
package com.dalnolio.mp_utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dalnolio.mp_model.Medication;
import com.dalnolio.mp_model.MedicationDosage;
import com.dalnolio.mp_model.MedicationSchedule;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_utils.object_store.common.ObjectStore;
import com.dalnolio.mp_utils.object_store.impl.MedicationObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/** The object store repositories save, query, count and purge documents, which last across a reopen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectStoreRepositoriesTest {

    /**
     * Both the first and the reopened ObjectStore in each test are built from this one Application
     * that Robolectric created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a TaskResult from an id, a task id, an ISO-8601 instant and a numeric body, and
     * passes null as the last argument. Instant.parse throws if the date is in any other form.
     */
    private static TaskResult result(String id, String taskId, String date, double value) {
        return new TaskResult(id, taskId, Instant.parse(date), value, null);
    }

    @Test
    public void taskResultsComeBackNewestFirstByTaskWithLimitAndCount() {
        TaskResultObjectStoreRepository repository = new TaskResultObjectStoreRepository(new ObjectStore(app));
        // The results are saved out of time order (w1, w3, w2), so the newest-first checks test
        // sorting by time, not by insertion. The Temperature result checks that queries filter by
        // task id.
        repository.saveTaskResults(Arrays.asList(
                result("w1", "Weight", "2026-12-01T08:00:00Z", 70.0),
                result("w3", "Weight", "2026-12-03T08:00:00Z", 72.0),
                result("w2", "Weight", "2026-12-02T08:00:00Z", 71.0),
                result("t1", "Temperature", "2026-12-04T08:00:00Z", 37.0)));

        // A limit of 2 over the three Weight results gives w3 then w2 by their instants, and w1 is
        // dropped.
        List<TaskResult> newest = repository.getTaskResults("Weight", 2).component1();
        assertEquals(2, newest.size());
        assertEquals("w3", newest.get(0).getId());
        assertEquals(72.0, newest.get(0).getBody());
        assertEquals("w2", newest.get(1).getId());
        // The count ignores the limit used above, so it includes all three Weight results and not
        // the Temperature one.
        assertEquals(Integer.valueOf(3), repository.getTaskResultsCount("Weight").component1());
        assertEquals("w3", repository.getLastTaskResult("Weight").component1().getId());

        // A new repository over a new ObjectStore still sees every saved result, so the saves were
        // written to storage and not kept only in the first instance.
        TaskResultObjectStoreRepository reopened = new TaskResultObjectStoreRepository(new ObjectStore(app));
        assertEquals(Integer.valueOf(3), reopened.getTaskResultsCount("Weight").component1());
        assertEquals(Integer.valueOf(1), reopened.getTaskResultsCount("Temperature").component1());
    }

    @Test
    public void aPurgedMedicationIsGoneAlsoAfterAReopen() {
        MedicationObjectStoreRepository repository = new MedicationObjectStoreRepository(new ObjectStore(app));
        // The two medications differ in id, name and dosage, so the one left after the purge can
        // be identified by its name and dosage value.
        Medication aspirin = new Medication("m1", "Aspirin", MedicationSchedule.AsNeeded.INSTANCE, new MedicationDosage(100.0, "mg"));
        Medication vitamin = new Medication("m2", "Vitamin D", MedicationSchedule.AsNeeded.INSTANCE, new MedicationDosage(1.0, "tablet"));
        repository.saveMedication(aspirin);
        repository.saveMedication(vitamin);
        assertEquals(2, repository.getMedications(0).component1().size());

        repository.purgeMedication(aspirin);

        // This read goes through a fresh repository and store, so it checks that the purge was
        // stored, not only applied in the first repository.
        List<Medication> left = new MedicationObjectStoreRepository(new ObjectStore(app)).getMedications(0).component1();
        assertEquals(1, left.size());
        assertEquals("Vitamin D", left.get(0).getName());
        // A delta of 0.0 demands an exact match with the stored 1.0.
        assertEquals(1.0, left.get(0).getMedicationDosage().getValue(), 0.0);
    }
}
