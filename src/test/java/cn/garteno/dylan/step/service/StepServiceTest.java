package cn.garteno.dylan.step.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.room.Room;

import com.dalnolio.app.step.database.StepCounterDao;
import com.dalnolio.app.step.database.StepCounterDatabase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.definition.Definitions;
import org.koin.core.definition.Options;
import org.koin.core.scope.ScopeDefinition;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * StepService counts the hardware step counter's events on top of the steps already stored for the
 * current hour and saves the total in that hour's row, leaving other hours alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepServiceTest {
    private Application application;
    private StepCounterDatabase database;
    private ShadowSensorManager sensors;
    private Sensor stepCounter;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(application, StepCounterDatabase.class)
                .allowMainThreadQueries()
                .build();
        StepCounterDao dao = database.stepCounterDao();
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, app -> Unit.INSTANCE)
                .getKoin().getScopeRegistry().getRootScope().loadDefinition(
                        Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(StepCounterDao.class),
                                null, (scope, parameters) -> dao, new Options(), Collections.emptyList(),
                                ScopeDefinition.Companion.getROOT_SCOPE_QUALIFIER()));

        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
    }

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
        database.close();
    }

    @Test
    public void storesTheStepsOfTheCurrentHour() {
        String hour = DateTimeFormatter.ofPattern("yyyyMMddHH").withZone(ZoneOffset.UTC).format(Instant.now());
        insert(hour, 25);
        insert("2020010108", 7);

        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        StepService service = controller.get();
        waitFor(() -> sensors.hasListener(service, stepCounter));
        waitFor(() -> notificationText().equals("25 steps this hour"));

        // the first reading is the counter's baseline; the next two add 3 and 7 steps
        count(1000);
        count(1003);
        count(1010);
        assertEquals("35 steps this hour", notificationText());

        application.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(() -> storedSteps().getOrDefault(hour, 0) == 35);

        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put(hour, 35);
        expected.put("2020010108", 7);
        assertEquals(expected, storedSteps());
        controller.destroy();
    }

    private void count(float total) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter)
                .setValues(new float[] {total})
                .setTimestamp(System.nanoTime())
                .build());
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void insert(String hour, int steps) {
        database.getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO steps (hour, step) VALUES (?, ?)", new Object[] {hour, steps});
    }

    private Map<String, Integer> storedSteps() {
        Map<String, Integer> steps = new LinkedHashMap<>();
        try (Cursor cursor = database.query("SELECT hour, step FROM steps ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                steps.put(cursor.getString(0), cursor.getInt(1));
            }
        }
        return steps;
    }

    /** Runs the main looper (the service's coroutines and receivers) until the condition holds. */
    private void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
