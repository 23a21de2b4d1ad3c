/*
 * Drives the home screen end to end under Robolectric against a local BackendServer. Each test
 * signs up a new user over plain HTTP, writes the consent straight into the server, runs the
 * configuration activity, and then builds HomeActivity and moves through its bottom navigation.
 * Setup swaps System.out for an in-memory buffer so signUp can read the verification code the
 * server prints, and teardown puts the real stream back. Helpers lay out the recycler views by
 * hand so their cells exist, find cells by their visible text, and poll the main looper with
 * waitFor until network results arrive.
 */
package com.dalnolio.patientkit.patientactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import com.androidnetworking.AndroidNetworking;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.PatientKitNetworking;
import com.dalnolio.patientkit.patientactivity.bloodpressure.BloodPressureCollectorActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.MedicationActivitiesActivity;
import com.dalnolio.patientkit.patientactivity.weight.WeightCollectorTest;
import com.dalnolio.patientkit.patientactivity.weight.WeightMeasurementActivity;
import com.dalnolio.patientkit.patientactivity.weight.WeightPatientActivity;
import com.dalnolio.patientmonitoringapp.HomeActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's activities tab lists the configured activities; tapping one opens its collector, and a reading
 * entered there shows on the dashboard tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivitiesTest {
    /**
     * Holds everything printed during a test. signUp scans it for the server's verification code,
     * so it must be installed before any registration request is sent.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private BackendServer server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        // The server is started on port 0 and its real port is read back through port(), so the
        // debug URL always matches the port the server actually bound.
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        ((DalnolioApp) RuntimeEnvironment.getApplication()).setDebugURL("http://127.0.0.1:" + server.port());
        // The real stream is kept so stopServer can restore it. The autoflushing PrintStream makes
        // each printed line readable from the buffer at once.
        systemOut = System.out;
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void stopServer() {
        // System.out is restored before the server stops, so the real console is back even if stop
        // throws.
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void tappingAnActivityOpensItsCollectorAndTheMedicationTrackerOpensToo() throws Exception {
        // For blood pressure, only the started intent's component is checked; that collector
        // activity is not built.
        HomeActivity home = home().get();
        assertEquals(BloodPressureCollectorActivity.class.getName(),
                tapActivity(home, home.getString(R.string.MPK_BLOOD_PRESSURE_ACTIVITY_TITLE)).getComponent().getClassName());

        // The medication tracker is actually built from its intent, which proves it starts and
        // lays out its weeks swipe view.
        Intent tracker = tapActivity(home, home.getString(R.string.MPK_MEDICATION_TRACKER_PATIENT_ACTIVITY_TITLE));
        assertEquals(MedicationActivitiesActivity.class.getName(), tracker.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MedicationActivitiesActivity.class, tracker).setup().get().findViewById(R.id.weeks_swipe_view));
    }

    @Test
    public void aWeightEnteredFromTheActivitiesTabIsChartedOnTheDashboardOnceTodayInTheWeekAndTheMonth() throws Exception {
        // The controller is kept so the home screen can be paused while the weight form is in
        // front and resumed afterwards, as happens when returning from a collector.
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        Intent form = tapActivity(home, home.getString(R.string.MPK_WEIGHT_MEASUREMENT_TITLE));
        controller.pause();
        Activity weight = Robolectric.buildActivity(WeightMeasurementActivity.class, form).setup().get();
        // WeightCollectorTest's helpers type the value and tap Done. The save is asynchronous, so
        // the test polls the server's weight collection until a record exists, and only then
        // resumes home.
        WeightCollectorTest.enter(weight, "72.5");
        WeightCollectorTest.done(weight);
        waitFor(() -> !server.collection(userId, WeightPatientActivity.WEIGHT_API_SERVICE_IDENTIFIER).isEmpty());
        controller.resume();

        // Switching to the dashboard tab starts the chart requests. The wait below holds until the
        // weight cell has a line with at least one entry.
        select(home, com.dalnolio.patientmonitoringapp.R.id.navigation_dashboard);
        RecyclerView dashboard = home.findViewById(R.id.dashboard_recycler_view);
        waitFor(() -> weightLine(dashboard, home) != null && weightLine(dashboard, home).getEntryCount() > 0);
        // the week's last label is today: one point there
        ILineDataSet line = weightLine(dashboard, home);
        assertEquals(1, line.getEntryCount());
        // X is the entry's position on the axis: a reading taken now sits at 14 in the week view
        // and at 10 in the month view. The Y tolerance absorbs float rounding of 72.5.
        assertEquals(14f, line.getEntryForIndex(0).getX(), 0f);
        assertEquals(72.5f, line.getEntryForIndex(0).getY(), 0.001f);

        // the month's ticks are a week apart, its last label is today: one point there
        home.findViewById(R.id.one_month_button).performClick();
        waitFor(() -> loaded(dashboard));
        line = weightLine(dashboard, home);
        assertEquals(1, line.getEntryCount());
        assertEquals(10f, line.getEntryForIndex(0).getX(), 0f);
        assertEquals(72.5f, line.getEntryForIndex(0).getY(), 0.001f);
    }

    @Test
    public void aPeriodSwitchedWhileTheChartsLoadEndsInTheCharts() throws Exception {
        // the charts' requests are held until the period is switched, so the first batch is cancelled in flight
        CountDownLatch switched = new CountDownLatch(1);
        PatientKitNetworking.getInstance();
        OkHttpClient client = AndroidNetworking.getClient();
        // The added interceptor blocks every request that has a from query parameter on the latch,
        // and lets other requests through at once. An interrupt is rethrown as IOException, the
        // checked exception an OkHttp interceptor may throw.
        AndroidNetworking.initialize(RuntimeEnvironment.getApplication(), client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().queryParameter("from") != null) {
                try {
                    switched.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            HomeActivity home = home().get();
            select(home, com.dalnolio.patientmonitoringapp.R.id.navigation_dashboard);
            RecyclerView dashboard = home.findViewById(R.id.dashboard_recycler_view);
            home.findViewById(R.id.one_month_button).performClick();
            // The latch is released only after the month click, so the week batch is replaced
            // while its requests are still blocked.
            switched.countDown();
            waitFor(() -> loaded(dashboard));
            // The dashboard must end up visible with no toast, which shows that cancelling the
            // first batch left no error behind.
            assertEquals(View.VISIBLE, dashboard.getVisibility());
            assertNull(ShadowToast.getLatestToast());
        } finally {
            // Releasing the latch again and reinstalling the original client in finally unblocks
            // any waiting request and restores normal networking for later tests, even when an
            // assertion fails.
            switched.countDown();
            AndroidNetworking.initialize(RuntimeEnvironment.getApplication(), client);
        }
    }

    /** Whether the dashboard shows its charts or its error, not its loading state. */
    private static boolean loaded(RecyclerView dashboard) {
        // The bar is found through the recycler view's parent because it sits beside the list, not
        // inside it. GONE and INVISIBLE both count as loaded.
        return ((View) dashboard.getParent()).findViewById(R.id.stateful_progress_bar).getVisibility() != View.VISIBLE;
    }

    /** The dashboard's weight line, or null while the cell shows none. */
    private static ILineDataSet weightLine(RecyclerView dashboard, HomeActivity home) {
        // Robolectric runs no layout pass on its own. Measuring and laying the list out on a tall
        // 1080 by 8000 area binds enough cells for the weight chart to exist as a child.
        dashboard.measure(0, 0);
        dashboard.layout(0, 0, 1080, 8000);
        View title = cellTitled(dashboard, home.getString(R.string.MPK_WEIGHT_CHART_TITLE));
        // Climbs from the title text up to the list's direct child, the cell, then searches that
        // cell for its chart. A missing title stays null.
        while (title != null && title.getParent() != dashboard) {
            title = (View) title.getParent();
        }
        LineChart chart = title == null ? null : title.findViewById(R.id.line_chart);
        // Returns null while there is no chart or no data yet, so waitFor can keep calling it.
        // Otherwise it returns the first data set.
        return chart == null || chart.getData() == null ? null : chart.getData().getDataSets().get(0);
    }

    /** A new user, signed up, with the consent signed and the configuration downloaded: home, shown. */
    private ActivityController<HomeActivity> home() throws Exception {
        // Each call registers a new user and overwrites userId, which the weight test then uses to
        // watch that user's collection.
        userId = signUp();
        // The consent is written directly into the server, so the app finds it already signed.
        server.collection(userId, "consent").put("consent", BackendServer.JSON.createObjectNode().put("firstName", "Jane").put("lastName", "Doe"));
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // The configuration activity downloads the configuration asynchronously. HomeActivity is
        // built only once PatientKitApplication reports a configuration session.
        waitFor(() -> PatientKitApplication.getConfigurationSession() != null);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Taps the activity of that title on the activities tab: the intent it starts. */
    private static Intent tapActivity(HomeActivity home, String title) {
        // The activities tab is selected first so its list is filled, then the list is measured
        // and laid out by hand, because no real layout pass runs.
        select(home, com.dalnolio.patientmonitoringapp.R.id.navigation_activities);
        home.findViewById(R.id.activities_recycler_view).measure(0, 0);
        home.findViewById(R.id.activities_recycler_view).layout(0, 0, 1080, 8000);
        View cell = cellTitled(home.findViewById(R.id.activities_recycler_view), title);
        assertNotNull("no cell " + title, cell);
        ((View) cell.getParent()).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void select(HomeActivity home, int tab) {
        ((BottomNavigationView) home.findViewById(com.dalnolio.patientmonitoringapp.R.id.bottom_navigation)).setSelectedItemId(tab);
        // Runs 200 ms of queued main-looper work so the tab change settles before the caller looks
        // up views.
        idle(Duration.ofMillis(200));
    }

    /** The first view under root that shows the text, or null. */
    private static View cellTitled(View root, String text) {
        // Collects every TextView depth first in child order and returns the first whose text
        // matches, so a duplicated title resolves to the earliest one. contentEquals compares
        // against any CharSequence, including spanned text.
        List<View> found = new ArrayList<>();
        collect(root, TextView.class, found);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Pre-order walk: a matching view is added before its children, and ViewGroups are always
     * searched, whether or not they matched.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Registers with the activation code and a verified phone number, and signs the app in as that user. */
    private String signUp() throws Exception {
        // Math.random() times 9999999, cast to long, gives 0 to 9999998, so phones range from
        // 5550000000 to 5559999998. This keeps registrations on the server from colliding.
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        // Scans the captured output for a six-digit code. The loop keeps the last match, so the
        // newest printed code is the one used.
        Matcher matcher = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no code was sent", code);
        Response verified = post("/accounts/validate/phone", new JSONObject().put("verificationCode", code)
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        // The validation response carries userId and authToken. Storing them signs the app in
        // before any activity is built.
        JSONObject user = new JSONObject(verified.body().string());
        PatientKitApplication.storeUser(user.getString("userId"), user.getString("authToken"));
        return user.getString("userId");
    }

    /**
     * A plain OkHttpClient is used, not the app's, so these setup calls bypass the interceptor
     * that the period test installs on AndroidNetworking.
     */
    private Response post(String path, JSONObject body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute();
    }

    private static void idle(Duration duration) {
        // Advances Robolectric's paused main looper by the given time and runs the tasks that fall
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds of wall time. Each round advances the looper by 100 ms and
        // sleeps 10 ms so background network threads can deliver. Once the deadline passes, the
        // assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
