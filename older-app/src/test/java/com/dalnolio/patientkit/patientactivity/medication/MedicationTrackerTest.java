/*
 * Tests the medication use cases and interactors end to end against a BackendServer that each test
 * starts and stops itself. Sign-in must run in a fixed order. It points the app at the server,
 * captures standard output, registers a new phone number, reads the six-digit code the server
 * prints and validates it, then stores the returned user id and token. Only after that is the
 * shared interactor built. Each asynchronous result lands in an AtomicReference that the local
 * waitFor polls while it pumps the main looper. The last test also builds the lists and tracker
 * screens to check that they show the stored data.
 */
package com.dalnolio.patientkit.patientactivity.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.MedicationActivitiesActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.MedicationListsActivity;
import org.robolectric.Robolectric;
import backend.BackendServer;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationActivitiesApi;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivityInteractionCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddOrEditMedicationCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.RestartMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.RestartMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DailyMedicationActivities;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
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

/** The medication tracker against the backend stand-in: stopping a medication, taking and undoing a dose. */
@RunWith(RobolectricTestRunner.class)
public class MedicationTrackerTest {
    /**
     * Collects everything printed to System.out during a test; the verification code is parsed out
     * of it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The real standard output, kept so that stopServer can put it back.
     */
    private PrintStream systemOut;
    private BackendServer server;
    private MessageBuilder messages;
    /**
     * Built at the end of signIn and shared by the add helper, the medication-list use cases and
     * the stop and restart use cases.
     */
    private MedicationsInteractorImpl medications;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(BackendServer.loadData(), 3600);
        // Started on port 0 and then asked for port(), which is the port used for the debug URL
        // and for every direct request.
        server.start(0);
        DalnolioApp app = (DalnolioApp) RuntimeEnvironment.getApplication();
        // Set before registering and before any API object below is created, so that all the calls
        // go to this test's server.
        app.setDebugURL("http://127.0.0.1:" + server.port());
        systemOut = System.out;
        // Output is redirected before the registration request because the code is read from the
        // printed text; autoflush makes each print appear in the buffer at once.
        System.setOut(new PrintStream(console, true));
        // Gives a new ten-digit number on each run: for a random value of 0.5, 9999999 × 0.5 is
        // cut to 4999999, which makes 5554999999.
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        // Takes the first six-digit group that follows "Verification code for …: ", where the part
        // before the colon contains no colon of its own.
        Matcher code = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        assertTrue("no code was sent", code.find());
        // The validation response body holds userId and authToken, and the storeUser call keeps
        // them so the interactors' calls below are signed in.
        JSONObject user = new JSONObject(post("/accounts/validate/phone", new JSONObject().put("verificationCode", code.group(1))
                .put("localPhoneNumber", phone).put("countryCode", "+1")).body().string());
        PatientKitApplication.storeUser(user.getString("userId"), user.getString("authToken"));
        messages = new MessageBuilder(app);
        medications = new MedicationsInteractorImpl(new MedicationApi(), new EventBus(), messages);
    }

    @After
    public void stopServer() {
        // Output is restored before the server stops, so nothing printed later is lost in the
        // buffer, even if stop throws.
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void aStoppedMedicationLeavesTheActiveListAndComesBackWhenRestarted() throws Exception {
        add("Aspirin");
        add("Ibuprofen");
        GetMedicationsUseCase lists = new GetMedicationsUseCaseImpl(medications, messages);
        List<DisplayableMedication> active = active(lists);
        assertEquals(2, active.size());
        // The active list's order isn't relied on, so Aspirin's identifier is picked from
        // whichever entry carries its name.
        String aspirin = active.get(0).getName().equals("Aspirin") ? active.get(0).getIdentifier() : active.get(1).getIdentifier();

        AtomicReference<String> stopped = new AtomicReference<>();
        new StopMedicationUseCaseImpl(medications).stopMedication(aspirin, new StopMedicationUseCase.StopMedicationCallback() {
            @Override public void medicationSuccessfullyStopped() { stopped.set("stopped"); }
            @Override public void medicationCouldNotBeStopped() { stopped.set("not stopped"); }
            @Override public void errorWhileStoppingMedication(String errorMessage) { stopped.set("error " + errorMessage); }
        });
        waitFor(() -> stopped.get() != null);
        assertEquals("stopped", stopped.get());

        // Each list is rebuilt from the server after the stop, so these checks see the stored
        // state and not a cached one.
        assertEquals(names("Ibuprofen"), names(active(lists)));
        assertEquals(names("Aspirin"), names(stoppedList(lists)));

        AtomicReference<String> restarted = new AtomicReference<>();
        new RestartMedicationUseCaseImpl(medications).restartMedication(aspirin, new RestartMedicationsUseCase.RestartMedicationCallback() {
            @Override public void medicationSuccessfullyRestarted() { restarted.set("restarted"); }
            @Override public void medicationCouldNotBeRestarted() { restarted.set("not restarted"); }
            @Override public void errorWhileRestartingMedication(String errorMessage) { restarted.set("error " + errorMessage); }
        });
        waitFor(() -> restarted.get() != null);
        assertEquals("restarted", restarted.get());
        // After the restart both medications count as active again; only the count is checked
        // here.
        assertEquals(2, active(lists).size());
    }

    @Test
    public void stoppingAMedicationTheServerDoesNotKnowReportsAnError() throws Exception {
        AtomicReference<String> stopped = new AtomicReference<>();
        // The interactor is called directly, bypassing the use case, so the test sees which raw
        // callback a failing stop produces: it must be the error callback, not unsuccessfulCall.
        medications.stopMedication("no-such-medication", new MedicationsInteractor.MedicationInteractionCallback() {
            @Override public void successfulCall() { stopped.set("stopped"); }
            @Override public void unsuccessfulCall() { stopped.set("not stopped"); }
            @Override public void medicationError(String errorMessage) { stopped.set("error " + errorMessage); }
        });
        waitFor(() -> stopped.get() != null);
        assertTrue(stopped.get(), stopped.get().startsWith("error"));
    }

    @Test
    public void aDoseTakenThenUndoneCountsAsNotTakenForTheDay() throws Exception {
        add("Aspirin");
        MedicationActivitiesInteractorImpl doses =
                new MedicationActivitiesInteractorImpl(new MedicationActivitiesApi(), new EventBus(), messages);
        // The window runs from one day before now to one day after: if now is the 10th at 09:00,
        // from is the 9th at 09:00 and to is the 11th at 09:00.
        Calendar day = Calendar.getInstance();
        Date today = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Date from = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 2);
        Date to = day.getTime();
        GetMedicationActivitiesUseCaseImpl days = new GetMedicationActivitiesUseCaseImpl(doses);

        DailyMedicationActivities before = dayOf(days, today, from, to);
        // A default medication with only a name is expected to give exactly one dose due today and
        // none taken.
        assertEquals(1, before.getTotalNumOfMedicationsToTakeToday());
        assertEquals(0, before.getNumOfMedicationsTakenToday());
        // This identifier is the dose that is taken and then undone below, in the same window.
        String dose = before.getDailyMedicationActivities().get(0).getIdentifier();

        assertEquals("done", takeOrUndo(doses, from, to, dose, true));
        DailyMedicationActivities taken = dayOf(days, today, from, to);
        assertEquals(1, taken.getNumOfMedicationsTakenToday());
        MedicationActivity takenDose = taken.getDailyMedicationActivities().get(0);
        assertTrue(takenDose.isConsumed());

        // The undo goes through the same use case with the same window, and the dose must end up
        // back at zero taken for the day.
        assertEquals("done", takeOrUndo(doses, from, to, dose, false));
        assertEquals(0, dayOf(days, today, from, to).getNumOfMedicationsTakenToday());
    }

    @Test
    public void theListsScreenShowsTheActiveMedicationsAndTheTrackerOpens() throws Exception {
        add("Aspirin");
        MedicationListsActivity lists = Robolectric.buildActivity(MedicationListsActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) lists.findViewById(R.id.medications_recycler_view);
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        // Robolectric lays nothing out on its own, so the recycler is measured and laid out at
        // 480×800 to create its item views; until then getChildAt(0) has no row to read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        assertEquals("Aspirin", ((TextView) recycler.getChildAt(0).findViewById(R.id.medication_name_text_view)).getText().toString());

        MedicationActivitiesActivity tracker = Robolectric.buildActivity(MedicationActivitiesActivity.class).setup().get();
        // Only checks that the tracker screen builds and inflates its weeks view.
        assertNotNull(tracker.findViewById(R.id.weeks_swipe_view));
    }

    // ---- helpers ----

    private void add(String name) throws Exception {
        // Apart from the name, the default medication is kept as it is, which is what the day
        // counts in the dose test depend on.
        Medication medication = Medication.defaultMedication();
        medication.setMedicine(name);
        AtomicReference<String> added = new AtomicReference<>();
        new AddMedicationUseCaseImpl(medications).addMedication(medication, new AddOrEditMedicationCallback() {
            @Override public void medicationSuccessfullyAddedOrEdited() { added.set("added"); }
            @Override public void medicationCouldNotBeAddedOrEdited() { added.set("not added"); }
            @Override public void errorWhileAddingOrEditingMedication(String errorMessage) { added.set("error " + errorMessage); }
        });
        waitFor(() -> added.get() != null);
        assertEquals("added", added.get());
    }

    private List<DisplayableMedication> active(GetMedicationsUseCase lists) throws Exception {
        AtomicReference<List<DisplayableMedication>> found = new AtomicReference<>();
        // The request completes later, and the result comes back through the collecting callback.
        lists.getActiveMedications(collect(found));
        waitFor(() -> found.get() != null);
        return found.get();
    }

    private List<DisplayableMedication> stoppedList(GetMedicationsUseCase lists) throws Exception {
        AtomicReference<List<DisplayableMedication>> found = new AtomicReference<>();
        lists.getStoppedMedications(collect(found));
        waitFor(() -> found.get() != null);
        return found.get();
    }

    /**
     * An empty result becomes an empty list, so waitFor still ends; an error fails the test with
     * the server's message.
     */
    private static GetMedicationsUseCase.FilteredDisplayableMedicationsCallback collect(AtomicReference<List<DisplayableMedication>> found) {
        return new GetMedicationsUseCase.FilteredDisplayableMedicationsCallback() {
            @Override public void filteredDisplayableMedications(List<DisplayableMedication> displayableMedications) { found.set(displayableMedications); }
            @Override public void noMedicationsAvailable() { found.set(new ArrayList<>()); }
            @Override public void filterMedicationsError(String errorMessage) { throw new AssertionError(errorMessage); }
        };
    }

    private static List<String> names(String... names) {
        // A fixed-size list built from the arguments; List.equals compares elements in order
        // across list classes, so it can be compared with the ArrayList the other names builds.
        return java.util.Arrays.asList(names);
    }

    private static List<String> names(List<DisplayableMedication> medications) {
        List<String> names = new ArrayList<>();
        for (DisplayableMedication medication : medications) {
            names.add(medication.getName());
        }
        return names;
    }

    /**
     * Days with no dose data count as a failure here, because every caller has added a medication
     * first.
     */
    private static DailyMedicationActivities dayOf(GetMedicationActivitiesUseCase days, Date day, Date from, Date to) throws Exception {
        AtomicReference<DailyMedicationActivities> found = new AtomicReference<>();
        days.getMedicationActivitiesForOneDay(day, from, to, new GetMedicationActivitiesUseCase.GetMedicationActivitiesCallback() {
            @Override public void medicationActivities(DailyMedicationActivities dailyMedicationActivities) { found.set(dailyMedicationActivities); }
            @Override public void noMedicationActivitiesData() { throw new AssertionError("no doses"); }
            @Override public void medicationActivitiesError(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> found.get() != null);
        return found.get();
    }

    private static String takeOrUndo(MedicationActivitiesInteractorImpl doses, Date from, Date to, String dose, boolean take) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        MedicationActivityInteractionCallback callback = new MedicationActivityInteractionCallback() {
            @Override public void successfullyInteractWithMediationActivity() { outcome.set("done"); }
            @Override public void unsuccessfullyInteractWithMedicationActivity() { outcome.set("not done"); }
            @Override public void medicationActivityInteractionError(String error) { outcome.set("error " + error); }
        };
        // One use case does both actions; the take flag picks between them, and the same window
        // and dose identifier are passed either way.
        TakeOrUndoTakeMedicationActivityUseCaseImpl useCase = new TakeOrUndoTakeMedicationActivityUseCaseImpl(doses);
        if (take) {
            useCase.takeMedicationActivity(from, to, dose, callback);
        } else {
            useCase.undoTakeMedicationActivity(from, to, dose, callback);
        }
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * A blocking OkHttp call on the test thread; the caller reads the response body.
     */
    private Response post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute();
    }

    /**
     * Checks the condition before each wait, with a ten-second limit in real time. Each pass moves
     * the main looper on by 50 ms so posted callbacks run, then sleeps 10 ms so background threads
     * can progress.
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
