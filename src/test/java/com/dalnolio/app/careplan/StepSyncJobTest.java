package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import com.dalnolio.app.step.database.StepCounterDao;
import com.dalnolio.app.step.database.StepEntity;
import com.fasterxml.jackson.databind.JsonNode;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The step sync the app schedules at its start (SyncStepScheduler, every hour, on a connected network): WorkManager,
 * which the app's start initialises, runs its worker once the network connects, and the worker sends the counted hours
 * of the step database as Step task results and then deletes those rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StepSyncJobTest {
    private CarePlanStandIn standIn;
    private StepCounterDao steps;

    /**
     * WorkManager and its constraint trackers are one per process, and Robolectric starts every test's application in
     * one process: those an earlier test's application started are dropped, so that this test's application starts its
     * own.
     */
    @BeforeClass
    public static void newProcess() throws Exception {
        // The default instance is a private static field, so it is cleared by reflection; set with
        // a null receiver writes the static value.
        Field started = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        started.setAccessible(true);
        started.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Trackers.setInstance(null);
    }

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
        // Two hours with steps and one with zero; the expected map below holds only the first two,
        // so the zero row is the case the worker must leave in place.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121408", 420), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121409", 1310), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.insertOrUpdate(new StepEntity(0, "2026121410", 0), c));

        // The network connects (WorkManager's CONNECTED: a connected, validated network).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi for the active network, with subtype 0 and marked available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities go onto the active network just set, so both the network info and the
        // capabilities report it as connected.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);

        // Waiting on the ready rows rather than on the results ties the end of the wait to the
        // worker's delete, which follows the send.
        waitFor("the counted hours sent and deleted", () -> readyForSubmission().isEmpty());
        // A TreeMap sorts by start time, so the string compared below holds whatever order the
        // results were sent in.
        Map<String, Integer> sent = new TreeMap<>();
        for (JsonNode step : standIn.results("Step")) {
            sent.put(step.path("startDateTime").asText(), step.path("value").asInt());
            assertEquals("module-config-step", step.path("moduleConfigId").asText());
        }
        // Each hour key becomes the start of that hour in UTC, and its step count becomes the
        // value.
        assertEquals("{2026-12-14T08:00:00Z=420, 2026-12-14T09:00:00Z=1310}", sent.toString());
        StepEntity uncounted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.getStepByHour("2026121410", c));
        assertEquals("the hour without steps stays", 0, uncounted.getStep());
    }

    /**
     * Called from the waitFor condition; an interruption fails the test as an AssertionError that
     * carries its cause.
     */
    private List<StepEntity> readyForSubmission() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> steps.getStepsReadyForSubmission(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
