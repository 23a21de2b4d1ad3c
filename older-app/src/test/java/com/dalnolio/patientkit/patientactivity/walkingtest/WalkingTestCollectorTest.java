/*
 * Robolectric tests of the walking test against the signed-in backend given by the SignedInBackend
 * rule. The first test configures the app and drives WalkingTestActivity by clicking the submit
 * bar and advancing the main looper's clock. It then reads the saved record from the server
 * collection named by the activity's chart service identifier. The second test posts two models
 * through GenericModelRestAPIHelper and reads them back for the current week. Both tests wait on
 * asynchronous backend results with SignedInBackend.waitFor before asserting.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.util.concurrent.FutureCallback;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The six-minute walk of a configured app: the walk and the rest end by themselves and the walk is saved under the activity's service. */
@RunWith(RobolectricTestRunner.class)
public class WalkingTestCollectorTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theWalkAndTheRestEndByThemselvesAndTheWalkIsSaved() throws Exception {
        String userId = backend.userId;
        // The consent record is written straight into the server's consent collection instead of
        // going through the consent screens.
        backend.server.collection(userId, "consent").put("consent", BackendServer.JSON.createObjectNode().put("firstName", "Jane").put("lastName", "Doe"));
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // The configuration session is filled in asynchronously, so the walking activity is
        // started only once it exists.
        waitFor(() -> PatientKitApplication.getConfigurationSession() != null);
        // The chart service identifier names the collection that the walk is later read back from.
        String service = new WalkingTestPatientActivity().getChartServiceIdentifier();

        ViewTaskActivity activity = Robolectric.buildActivity(WalkingTestActivity.class, WalkingTestActivity.newIntent()).setup().get();
        // Two clicks of the positive button, each after 100 ms of looper time, pass the screens
        // before the walk. Then 6 s of looper time go by before the current step is expected to be
        // "walking".
        for (int i = 0; i < 2; i++) {
            idle(Duration.ofMillis(100));
            activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        }
        idle(Duration.ofSeconds(6));
        assertEquals("walking", activity.getCurrentStep().getIdentifier());
        // Looper time is advanced in two runs, 361 s and 181 s, with no clicks at all, and must
        // take the task from walking to the conclusion.
        idle(Duration.ofSeconds(361));
        idle(Duration.ofSeconds(181));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        // Clicking the conclusion comes before the wait for the saved record below.
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !backend.server.collection(userId, service).isEmpty());
        // The first record in the collection is taken, so the test relies on this walk being the
        // only one there.
        ObjectNode saved = backend.server.collection(userId, service).values().iterator().next();
        // no pedometer here: the walk is saved with nothing counted
        JsonNode summary = BackendServer.JSON.readTree(saved.path("summary").asText());
        // Distance and step count are stored as text, parsed as floats and must be exactly 0.
        assertEquals(0f, Float.parseFloat(summary.path(WalkingTest.DISTANCE_JSON_FIELD_NAME).asText()), 0f);
        assertEquals(0f, Float.parseFloat(summary.path(WalkingTest.STEPS_JSON_FIELD_NAME).asText()), 0f);
    }

    @Test
    public void savedWalksReadBackWithTheirSummaryAndQuotedText() throws Exception {
        // Two models are posted in one call: a WalkingTest and a plain model whose note holds
        // double quotes, to check that quoting survives the round trip.
        WalkingTestPatientActivity walking = new WalkingTestPatientActivity();
        List<GenericNetworkModel> saved = Arrays.asList(new WalkingTest(new Date(), 420f, 600f),
                new GenericNetworkModel(new Date(), new JSONObject().put("note", "a \"good\" walk")));
        AtomicReference<String> posted = new AtomicReference<>();
        // The callback records either "posted" or the failure's text, so a failure shows up as the
        // mismatch in the assertEquals below.
        GenericModelRestAPIHelper.postModels(backend.userId, walking.getChartServiceIdentifier(), saved, true, new FutureCallback<Void>() {
            @Override public void onSuccess(Void result) { posted.set("posted"); }
            @Override public void onFailure(Throwable t) { posted.set(t.toString()); }
        });
        waitFor(() -> posted.get() != null);
        assertEquals("posted", posted.get());

        // A one-week DashboardPeriod gives the from and to dates, and the models dated now are
        // expected to fall inside it.
        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        AtomicReference<List<GenericNetworkModel>> models = new AtomicReference<>();
        GenericModelRestAPIHelper.getModels(walking, backend.userId, walking.getChartServiceIdentifier(), week.getFromDate(), week.getToDate(),
                new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { models.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> models.get() != null);
        // The read-back order is taken to match the posting order. Index 0 is rebuilt as a
        // WalkingTest to read its distance of 420, and index 1 keeps the quoted note.
        assertEquals(2, models.get().size());
        assertEquals(420f, new WalkingTest(models.get().get(0)).getDistance(), 0f);
        assertEquals("a \"good\" walk", models.get().get(1).getString("note"));
    }

    /**
     * Advances the main looper's clock by the duration and runs the tasks due in that span,
     * without real waiting.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
