package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.AddSymptomsActivity;
import com.dalnolio.app.ui.fragment.add_symptoms.SymptomResultsFragment;
import com.dalnolio.app.ui.fragment.add_symptoms.SymptomSeverityFragment;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.chip.Chip;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add symptoms as the symptom card opens it, with a symptom picked: its severity rated, the result reviewed and sent. */
@RunWith(RobolectricTestRunner.class)
public class AddSymptomsSeverityJobTest {
    /**
     * Cough has three severities (1, 2 and 3) so the bar's bands can be told apart; Fever keeps
     * two.
     */
    private static final String SYMPTOM_MODULE = "{\"id\": \"module-config-symptom\", \"moduleId\": \"Symptom\","
            + " \"moduleName\": \"Symptoms\", \"order\": 5, \"status\": \"ENABLED\", \"configBody\": {\"complexSymptoms\": ["
            + "{\"name\": \"Cough\", \"scale\": [{\"severity\": 1, \"value\": \"Mild\"}, {\"severity\": 2, \"value\": \"Moderate\"},"
            + " {\"severity\": 3, \"value\": \"Severe\"}]},"
            + "{\"name\": \"Fever\", \"scale\": [{\"severity\": 1, \"value\": \"Mild\"}, {\"severity\": 3, \"value\": \"Severe\"}]}]}}";

    private CarePlanStandIn standIn;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(SYMPTOM_MODULE));
        activity = Robolectric.buildActivity(AddSymptomsActivity.class, AddSymptomsActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), ModuleStartedEvent.Source.HOME)).setup().get();
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    private Fragment shown() {
        // The fragments of the add-symptoms flow live in the nav host's child fragment manager.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.hostFragmentContainer);
        // The primary navigation fragment is the destination on screen now; it is null until
        // navigation has run.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static Chip chip(View view, String text) {
        // A depth-first search that returns the first chip whose text equals the given text, or
        // null if none does.
        if (view instanceof Chip && text.contentEquals(((Chip) view).getText())) {
            return (Chip) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Chip found = chip(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Cough picked on the list, Next: the severity screen for it. */
    private SeekBar coughSeverity() throws InterruptedException {
        // The chips appear only once the module config has loaded, so the whole window is searched
        // repeatedly.
        waitFor("the symptom tags", () -> chip(activity.getWindow().getDecorView(), "Cough") != null);
        chip(activity.getWindow().getDecorView(), "Cough").setChecked(true);
        // With a symptom checked, this button moves on to the severity screen for it.
        activity.findViewById(R.id.btnAdd).performClick();
        // Both the fragment type and its view are needed, since the caller calls requireView at
        // once.
        waitFor("the severity screen", () -> shown() instanceof SymptomSeverityFragment && shown().getView() != null);
        return shown().requireView().findViewById(R.id.sbSeverity);
    }

    private String severityLabel() {
        // The labeled bar's visible texts are joined in order; the tests read the severity name
        // from the end of the string.
        return String.join(" ", texts(shown().requireView().findViewById(R.id.labeledSeekbar)));
    }

    @Test
    public void aRatedSymptomIsSentWithItsSeverity() throws Exception {
        // Position 100 is the bar's end, which falls in the last band: Cough's "Severe", severity
        // 3.
        coughSeverity().setProgress(100);
        shown().requireView().findViewById(R.id.btnNext).performClick();

        waitFor("the results screen", () -> shown() instanceof SymptomResultsFragment && shown().getView() != null);
        // The review screen fills in asynchronously; the rated symptom's name is the sign it has
        // rendered.
        waitFor("the rated symptom", () -> String.join(" ", texts(shown().requireView())).contains("Severe"));
        shown().requireView().findViewById(R.id.btnAdd).performClick();

        waitFor("the sent result", () -> standIn.results("Symptom").size() == 1);
        JsonNode values = standIn.results("Symptom").get(0).path("complexValues");
        assertEquals(values.toString(), 1, values.size());
        assertEquals("Cough", values.get(0).path("name").asText());
        // The severity number comes from the config's scale entry, not from the bar position:
        // "Severe" maps to 3.
        assertEquals(3, values.get(0).path("severity").asInt());
        Intent[] thanks = new Intent[1];
        // nextStarted takes the intent off Robolectric's queue, so it is kept from the one call
        // that returns it.
        waitFor("the thank-you screen", () -> (thanks[0] = nextStarted(activity)) != null);
        assertEquals(ThankYouActivity.class.getName(), thanks[0].getComponent().getClassName());
    }

    /** The bar is cut in equal bands, one a severity; its very end belongs to the last band. */
    @Test
    public void theBarPositionPicksTheSeverityOfItsBand() throws Exception {
        SeekBar bar = coughSeverity();
        // Before the bar is moved, the label already shows the first band's severity.
        assertTrue(severityLabel(), severityLabel().endsWith("Mild"));
        // Positions 32, 50, 66 and 100 are checked; each must land on the band the test names.
        bar.setProgress(32);
        assertTrue(severityLabel(), severityLabel().endsWith("Mild"));
        bar.setProgress(50);
        assertTrue(severityLabel(), severityLabel().endsWith("Moderate"));
        bar.setProgress(66);
        assertTrue(severityLabel(), severityLabel().endsWith("Severe"));
        bar.setProgress(100);
        assertTrue(severityLabel(), severityLabel().endsWith("Severe"));
    }
}
