/*
 * Drives the medication section inside ModuleDetailActivity end to end under Robolectric, against
 * the server that CarePlanStandIn.start brings up. The first test clicks from the section into
 * AddNewMedicationActivity and fills its three steps. It relays the add screen's result back to
 * the detail activity by hand, checks the medication collection on the server, then opens the row
 * in ViewDeleteMedicationActivity and deletes it. The second test taps close in the add flow,
 * recreates the activity, and confirms that the dialog shown on close still finishes it. The
 * helpers read the server collection and find the section view.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.TaskScheduleApi;
import com.dalnolio.mp_model.TaskStatus;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_ui_component.customview.sections.medication.MedicationSectionView;
import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddNewMedicationActivity;
import com.dalnolio.mp_ui_component.customview.sections.medication.view_delete.ViewDeleteMedicationActivity;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import com.dalnolio.mp_ui_component.dialog.DestructiveDialog;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The medication section of a medication tracker module: add in three steps, view, delete, against the backend stand-in; leaving the add flow still works after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class MedicationSectionJobTest {
    /**
     * Assigned only by the first test; in the rotation test it stays null when stop runs.
     */
    private CarePlanStandIn standIn;

    /**
     * Runs after every test, failed ones included, so a server started inside a test does not
     * outlive it.
     */
    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void aMedicationIsAddedInThreeStepsThenViewedAndDeleted() throws Exception {
        // The uid of this instance is the owner whose medication collection medications() reads.
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        // The user carries standIn.uid, the same id medications() later uses to look up the server
        // collection.
        User user = new User();
        user.setId(standIn.uid);
        // the task as the home card hands it to the module screen
        Task task = new Task("module-config-medication", TaskStatus.ENABLED, ModuleTaskType.MedicationTracker,
                new TaskScheduleApi(), "Track your medications.", 5, null);
        // setup() takes the activity through create, start and resume, so its sections are
        // inflated before llSections is searched.
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                ModuleDetailActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), task, user)).setup().get();
        // The section helper throws if no MedicationSectionView is a direct child of llSections.
        MedicationSectionView section = section(detail.findViewById(R.id.llSections));

        // The click should start the add screen; nextStarted returns the intent the detail
        // activity fired, and that same intent is later passed to receiveResult so the result
        // matches its request.
        section.findViewById(R.id.llAddMedication).performClick();
        Intent addIntent = nextStarted(detail);
        // Robolectric does not launch started activities by itself, so the add screen is built
        // from the captured intent and receives whatever extras the section put into it.
        AddNewMedicationActivity add = Robolectric.buildActivity(AddNewMedicationActivity.class, addIntent).setup().get();
        ((TextView) add.findViewById(R.id.etMedication)).setText("Aspirin");
        add.findViewById(R.id.tvNext).performClick();
        // The dosage input exists only after the first step advances, so the test waits for it
        // before typing.
        waitFor("the dosage step", () -> add.findViewById(R.id.inputMedicationDosage) != null);
        ((TextView) add.findViewById(R.id.inputMedicationDosage)).setText("100");
        add.findViewById(R.id.buttonNext).performClick();
        // The finish button belongs to the schedule step and appears only after the dosage step
        // moves on.
        waitFor("the schedule step", () -> add.findViewById(R.id.buttonFinish) != null);
        add.findViewById(R.id.buttonFinish).performClick();

        // Finishing the flow must both start ThankYouActivity and set RESULT_OK; both are checked
        // before the result is relayed.
        assertEquals(ThankYouActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Hands the add screen's result to the detail activity under the original request, as the
        // system would when returning to it.
        shadowOf(detail).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The server write can land after the result is handled, so the test waits until the
        // collection holds exactly one entry.
        waitFor("the medication on the server", () -> medications().size() == 1);
        ObjectNode created = medications().get(0);
        // The whole stored node is the failure message, so a mismatch shows every field the app
        // sent.
        assertEquals(created.toString(), "Aspirin", created.path("name").asText());

        RecyclerView list = section.findViewById(R.id.rvMedications);
        // The list is not attached to a real window, so each check measures it 1000 pixels wide
        // and at most 2000 high and lays it out; rows become countable children only after layout.
        waitFor("the medication row", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1000, list.getMeasuredHeight());
            return list.getChildCount() == 1;
        });
        // Tapping the only row is expected to open the view and delete screen for that medication.
        list.getChildAt(0).performClick();
        Intent viewIntent = nextStarted(detail);
        ViewDeleteMedicationActivity view = Robolectric.buildActivity(ViewDeleteMedicationActivity.class, viewIntent).setup().get();
        // The title must show the name typed in the first step of the add flow.
        assertEquals("Aspirin", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        view.findViewById(R.id.tvDeleteMedication).performClick();
        // Relays the code the view screen set after deleting instead of assuming RESULT_OK.
        shadowOf(detail).receiveResult(viewIntent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        // asBoolean(true) treats a missing enabled field as enabled, so the wait ends only once
        // the server stores enabled as false.
        waitFor("the medication disabled on the server", () -> !medications().get(0).path("enabled").asBoolean(true));
        // Deleting disables the record instead of removing it, so the collection still has one
        // entry.
        assertEquals(1, medications().size());
        // The adapter drops the row even though the server keeps the disabled entry.
        waitFor("the row removed", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void closingAfterARotationStillLeavesTheFlow() {
        // Built without a launch intent, so the flow is only opened and closed, never filled.
        ActivityController<AddNewMedicationActivity> add = Robolectric.buildActivity(AddNewMedicationActivity.class).setup();
        // Close is expected to raise a DestructiveDialog rather than finish straight away.
        add.get().findViewById(R.id.ivClose).performClick();
        // Idling the main looper commits the dialog fragment before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity as a configuration change does; the dialog
        // must come back from saved fragment state and still reach the new instance.
        add.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the rebuilt activity's fragments for the restored dialog; if none is found
        // nothing is clicked and the isFinishing check fails.
        for (Fragment dialog : add.get().getSupportFragmentManager().getFragments()) {
            if (dialog instanceof DestructiveDialog) {
                ((DestructiveDialog) dialog).requireDialog().findViewById(R.id.btnDestructive).performClick();
            }
        }
        // Reads the recreated instance from add.get(), not the one that was closed before
        // rotation.
        assertTrue(add.get().isFinishing());
    }

    /**
     * Copies the collection into a new list on each call, so waitFor conditions see the server's
     * state at that moment.
     */
    private List<ObjectNode> medications() {
        return new ArrayList<>(standIn.server.collection(standIn.uid, "medication").values());
    }

    /**
     * Only direct children of the sections container are checked; nested views are not searched.
     */
    private static MedicationSectionView section(ViewGroup sections) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof MedicationSectionView) {
                return (MedicationSectionView) sections.getChildAt(i);
            }
        }
        // A missing section fails the test here with a clear message instead of a null dereference
        // later.
        throw new AssertionError("no medication section");
    }
}
