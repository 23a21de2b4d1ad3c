/*
 * Drives the medication screens under Robolectric and then reads what the signed-in backend stored
 * to judge the result. The add tests open AddOrEditMedicationActivity, type a name and call the
 * form fragment's saveMedication directly. They then wait until the activity is finishing and read
 * the user's "olderMedication" collection. The as-needed test stores a PRN medication through the
 * add use case, then opens TakePrnActivity, picks its only choice and expects exactly one new
 * record in "olderMedicationActivity". The spinner switch is set once before any activity in the
 * class is built and is removed after the last test.
 */
package com.dalnolio.patientkit.patientactivity.medication;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.patientactivity.medication.data.api.MedicationApi;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractorImpl;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddMedicationUseCaseImpl;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.AddOrEditMedicationCallback;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.AddOrEditMedicationFragment;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;
import com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn.TakePrnActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The medication tracker's screens against the backend stand-in: adding a medication, taking an as-needed dose. */
@RunWith(RobolectricTestRunner.class)
public class MedicationScreensTest {
    /** Robolectric's spinner reports every selection set in code; a device's (this switch) reports only a change, and the form sets its own. */
    @BeforeClass
    public static void spinnersAsOnADevice() {
        // A system property is JVM-wide, so it applies to every activity built in this class, and
        // spinnersAsBefore has to remove it again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void spinnersAsBefore() {
        // Removing the switch gives later test classes in the same JVM Robolectric's default
        // spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The rule supplies the server and userId that every assertion below reads from.
     */
    @Rule
    public SignedInBackend backend = new SignedInBackend();

    @Test
    public void theAddScreenSavesANamedMedication() throws Exception {
        AddOrEditMedicationActivity activity = openTheAddScreenWithName("Metformin");
        saveAndWaitForTheScreenToClose(activity);

        // The collection maps each stored record to its JSON document, so its size is the number
        // of medications this user has saved.
        Map<String, ObjectNode> saved = backend.server.collection(backend.userId, "olderMedication");
        assertEquals(1, saved.size());
        assertEquals("Metformin", saved.values().iterator().next().path("medicine").asText());
    }

    @Test
    public void anEverydayMedicationChosenAfterAsNeededIsNotSavedAsNeeded() throws Exception {
        AddOrEditMedicationActivity activity = openTheAddScreenWithName("Metformin");
        Spinner schedule = (Spinner) activity.findViewById(R.id.schedule_spinner);
        // Going by the test name, position 0 is as-needed and position 1 an everyday schedule;
        // idling after each selection lets the form's selection handling run before the next step.
        schedule.setSelection(0);
        idle();
        schedule.setSelection(1);
        idle();
        saveAndWaitForTheScreenToClose(activity);

        ObjectNode saved = backend.server.collection(backend.userId, "olderMedication").values().iterator().next();
        // Jackson's asBoolean on a missing "prn" field also gives false, so a document with no prn
        // field passes as well; the document text is the failure message.
        assertFalse(saved.toString(), saved.path("prn").asBoolean());
    }

    @Test
    public void anAsNeededDoseIsTakenNow() throws Exception {
        // The medication is stored through the use case rather than the screen, so that
        // TakePrnActivity has exactly one as-needed medication to offer.
        Medication medication = Medication.defaultMedication();
        medication.setMedicine("Paracetamol");
        medication.setPrn(true);
        AtomicReference<String> added = new AtomicReference<>();
        new AddMedicationUseCaseImpl(new MedicationsInteractorImpl(new MedicationApi(), new EventBus(), new MessageBuilder(RuntimeEnvironment.getApplication())))
                .addMedication(medication, new AddOrEditMedicationCallback() {
                    @Override public void medicationSuccessfullyAddedOrEdited() { added.set("added"); }
                    @Override public void medicationCouldNotBeAddedOrEdited() { added.set("not added"); }
                    @Override public void errorWhileAddingOrEditingMedication(String errorMessage) { added.set("error " + errorMessage); }
                });
        // The callback may run on another thread, so the AtomicReference carries the outcome, and
        // waitFor polls until one of the three callbacks has set it.
        waitFor(() -> added.get() != null);
        assertEquals("added", added.get());
        // Counting first means the later check only needs the one record the take adds, whatever
        // the add itself stored.
        int dosesBefore = backend.server.collection(backend.userId, "olderMedicationActivity").size();

        TakePrnActivity activity = Robolectric.buildActivity(TakePrnActivity.class).setup().get();
        RadioGroup choices = (RadioGroup) activity.findViewById(R.id.prn_medications_radio_group);
        // The radio group fills only after the medications have loaded, so a single child means
        // the Paracetamol choice is there.
        waitFor(() -> choices.getChildCount() == 1);
        choices.getChildAt(0).performClick();
        activity.findViewById(R.id.take_prn_button).performClick();
        // The screen finishing marks the end of the take request.
        waitFor(activity::isFinishing);

        Map<String, ObjectNode> doses = backend.server.collection(backend.userId, "olderMedicationActivity");
        assertEquals(dosesBefore + 1, doses.size());
        ObjectNode taken = null;
        // Any consumed dose whose medication is named Paracetamol satisfies the check; when there
        // are several, the last one found is kept.
        for (ObjectNode dose : doses.values()) {
            if (dose.path("medication").path("medicine").asText().equals("Paracetamol") && dose.path("consumed").asBoolean()) {
                taken = dose;
            }
        }
        assertTrue("no dose of Paracetamol taken", taken != null);
    }

    /**
     * setup() takes the activity through create, start and resume before the main looper is idled
     * and the name field is filled.
     */
    private static AddOrEditMedicationActivity openTheAddScreenWithName(String name) {
        AddOrEditMedicationActivity activity = Robolectric.buildActivity(AddOrEditMedicationActivity.class,
                AddOrEditMedicationActivity.newIntent(RuntimeEnvironment.getApplication(), "", false)).setup().get();
        // Idling lets work posted during setup run first, so it can't overwrite or react to the
        // name typed next.
        idle();
        ((EditText) activity.findViewById(R.id.name_edit_text)).setText(name);
        return activity;
    }

    private static void saveAndWaitForTheScreenToClose(AddOrEditMedicationActivity activity) throws Exception {
        // The form is looked up in its container and saved directly, without going through the
        // screen's own save control.
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_container);
        ((AddOrEditMedicationFragment) form).saveMedication();
        waitFor(activity::isFinishing);
    }

    private static void idle() {
        // The paused main looper's clock is moved on 100 ms, and every task due in that time runs
        // on the test thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
