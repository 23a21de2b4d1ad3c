/*
 * Signs a fresh user into a backend server started on a local port, reading the verification code
 * the server prints to standard output. The test adds a medication, fetches the day's doses
 * between yesterday and tomorrow, and marks the first one taken, using the app's use cases with
 * their callbacks. It then requests the week's adherence and binds it to the medication cell's
 * line chart. Background work is awaited with a local polling loop that also drains the main
 * looper, because this class runs its own server instead of the shared sign-in rule.
 */
package com.dalnolio.patientkit.patientactivity.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationActivitiesApi;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivityInteractionCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddOrEditMedicationCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DailyMedicationActivities;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.common.util.concurrent.FutureCallback;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The medication tracker's dashboard cell charts the backend's daily adherence of the week. */
@RunWith(RobolectricTestRunner.class)
public class MedicationChartCellTest {
    /**
     * Collects everything printed while System.out is redirected, so the registration's
     * verification code can be searched for.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The original stream, kept so stopServer can restore it.
     */
    private PrintStream systemOut;
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // Port 0 lets the server pick any free port, which server.port() reports afterwards.
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        DalnolioApp app = (DalnolioApp) RuntimeEnvironment.getApplication();
        // Points the app's requests at this local server, so the use cases and MedicationApi below
        // talk to it.
        app.setDebugURL("http://127.0.0.1:" + server.port());
        systemOut = System.out;
        // Redirected before registration, because the code is printed while that request is
        // handled.
        System.setOut(new PrintStream(console, true));
        // Math.random()·9999999 truncates to 0…9999998, so the number runs from 5550000000 to
        // 5559999998 and differs on each run.
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        // Captures the six digits after "Verification code for …:"; if the text is not found, the
        // assertion stops the sign-in.
        Matcher code = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        assertTrue("no code was sent", code.find());
        // Validation answers with JSON holding userId and authToken, and these are stored as the
        // session user that later requests use.
        JSONObject user = new JSONObject(post("/accounts/validate/phone", new JSONObject().put("verificationCode", code.group(1))
                .put("localPhoneNumber", phone).put("countryCode", "+1")).body().string());
        PatientKitApplication.storeUser(user.getString("userId"), user.getString("authToken"));
    }

    @After
    public void stopServer() {
        // Restores standard output before stopping the server, so later output is not sent to the
        // buffer.
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void theWeekCellChartsTodaysTakenDoseAndLeavesTheOtherDaysEmpty() throws Exception {
        DalnolioApp app = (DalnolioApp) RuntimeEnvironment.getApplication();
        MessageBuilder messages = new MessageBuilder(app);
        Medication medication = Medication.defaultMedication();
        medication.setMedicine("Aspirin");
        AtomicReference<String> added = new AtomicReference<>();
        // Adds the default medication renamed, and each callback branch leaves a distinct string,
        // so the assertion names the outcome.
        new AddMedicationUseCaseImpl(new MedicationsInteractorImpl(new MedicationApi(), new EventBus(), messages))
                .addMedication(medication, new AddOrEditMedicationCallback() {
                    @Override public void medicationSuccessfullyAddedOrEdited() { added.set("added"); }
                    @Override public void medicationCouldNotBeAddedOrEdited() { added.set("not added"); }
                    @Override public void errorWhileAddingOrEditingMedication(String errorMessage) { added.set("error " + errorMessage); }
                });
        waitFor(() -> added.get() != null);
        assertEquals("added", added.get());

        MedicationActivitiesInteractorImpl doses =
                new MedicationActivitiesInteractorImpl(new MedicationActivitiesApi(), new EventBus(), messages);
        // Taking a timestamp for today, then moving back one day and forward two, gives a window
        // from yesterday to tomorrow at the same time of day; for the 10th, 9th to 11th.
        Calendar day = Calendar.getInstance();
        Date today = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Date from = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 2);
        Date to = day.getTime();
        AtomicReference<DailyMedicationActivities> found = new AtomicReference<>();
        // Failing on no data or an error means found is only set when the day has doses.
        new GetMedicationActivitiesUseCaseImpl(doses).getMedicationActivitiesForOneDay(today, from, to,
                new GetMedicationActivitiesUseCase.GetMedicationActivitiesCallback() {
                    @Override public void medicationActivities(DailyMedicationActivities daily) { found.set(daily); }
                    @Override public void noMedicationActivitiesData() { throw new AssertionError("no doses"); }
                    @Override public void medicationActivitiesError(String error) { throw new AssertionError(error); }
                });
        waitFor(() -> found.get() != null);
        AtomicReference<String> taken = new AtomicReference<>();
        // Takes the first dose listed for today in the same window, which gives today its
        // adherence.
        new TakeOrUndoTakeMedicationActivityUseCaseImpl(doses).takeMedicationActivity(from, to,
                found.get().getDailyMedicationActivities().get(0).getIdentifier(), new MedicationActivityInteractionCallback() {
                    @Override public void successfullyInteractWithMediationActivity() { taken.set("done"); }
                    @Override public void unsuccessfullyInteractWithMedicationActivity() { taken.set("not done"); }
                    @Override public void medicationActivityInteractionError(String error) { taken.set("error " + error); }
                });
        waitFor(() -> taken.get() != null);
        assertEquals("done", taken.get());

        MedicationPatientActivity activity = new MedicationPatientActivity();
        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        AtomicReference<List<GenericNetworkModel>> adherence = new AtomicReference<>();
        // Uses the session owner stored in signIn, so the adherence belongs to the user who took
        // the dose.
        MedicationApi.getMedicationAdherence(activity, PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                week.getFromDate(), week.getToDate(), new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { adherence.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> adherence.get() != null);

        FrameLayout parent = new FrameLayout(app);
        View view = LayoutInflater.from(app).inflate(activity.dashboardCellLayoutId(), parent, false);
        DashboardCellViewHolder cell = activity.chartCellOf(view);
        cell.bindView(activity, null);
        // Binding with no listener is enough, since only the chart's data is checked.
        cell.setNetworkModels(adherence.get(), week);

        ILineDataSet line = ((LineChart) view.findViewById(R.id.line_chart)).getData().getDataSets().get(0);
        // The week's seven days, two apart from x = 2; today is the last.
        assertEquals(7, line.getEntryCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(2f + 2 * i, line.getEntryForIndex(i).getX(), 0f);
            // Today is expected at 100 after its dose was taken, and the other six days at 0.
            assertEquals(i == 6 ? 100f : 0f, line.getEntryForIndex(i).getY(), 0f);
        }
    }

    /**
     * Sends a synchronous JSON POST to the local server and hands back the raw response, whose
     * body the caller reads.
     */
    private Response post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute();
    }

    /**
     * Polls for up to 10 seconds and fails with "timed out" after that; each round idles the main
     * looper 50 ms so posted callbacks run, then sleeps 10 ms so network threads can progress.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
