package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import com.dalnolio.app.R;
import com.dalnolio.app.alivecore.ui.activity.AliveCoreActivity;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ECG module's AliveCor account link, from its module screen: welcome, email and date of birth (the account
 * is created at the backend stand-in), the email and password it answers, done; the module screen then hides its
 * sync button.
 */
@RunWith(RobolectricTestRunner.class)
public class AliveCorLinkJobTest {
    /**
     * This module has no configBody; only its moduleId, name and about text drive the screens used
     * here.
     */
    private static final String ECG = "{\"id\": \"module-config-ecg\", \"moduleId\": \"ECGAliveCor\", \"moduleName\": \"ECG\","
            + " \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Record an ECG with your AliveCor device.\"}";

    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        JsonNode data = CarePlanStandIn.data(ECG);
        standIn = CarePlanStandIn.start(data);
        // component1 takes the value out of the repository's result; the email is saved before
        // MainActivity starts so the flow can read it.
        UserObjectStoreRepository users = KoinJavaComponent.get(UserObjectStoreRepository.class);
        User user = users.getUserData().component1();
        user.setEmail("patient@example.org");
        users.saveUserData(user);
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    private static EditText input(View field) {
        // The date field is a composite view: this returns the first EditText found depth-first,
        // or null if there is none.
        if (field instanceof EditText) {
            return (EditText) field;
        }
        if (field instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++) {
                EditText found = input(((ViewGroup) field).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAccountIsCreatedAtTheBackendAndItsPasswordShownThenTheModuleHidesItsSyncButton() throws Exception {
        // The home card's intent is launched by hand, because Robolectric only records started
        // activities.
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class, CarePlanStandIn.openFromHome(main.get(), "AliveCor ECG")).setup().get();
        waitFor("module title", () -> "AliveCor ECG".contentEquals(((TextView) detail.findViewById(R.id.tvTitle)).getText()));
        View sync = detail.findViewById(R.id.btnAdd);
        // Before linking, the detail screen shows its sync button.
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        // The button starts the link flow; its intent is kept so the result can be routed back
        // later.
        Intent link = nextStarted(detail);
        assertEquals(AliveCoreActivity.class.getName(), link.getComponent().getClassName());

        AliveCoreActivity flow = Robolectric.buildActivity(AliveCoreActivity.class, link).setup().get();
        // This moves past the welcome step.
        flow.findViewById(R.id.btnActionPrimary).performClick();
        // the step fills its fields from the signed-in user
        waitFor("the email step", () -> flow.findViewById(R.id.vetEmail) != null
                && "patient@example.org".equals(((ValidatableEditText1) flow.findViewById(R.id.vetEmail)).getText()));
        // Tapping the inner EditText opens the date picker dialog.
        input(flow.findViewById(R.id.vetDOB)).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dpDate)).updateDate(1980, 4, 12);
        picker.findViewById(R.id.btnDone).performClick();
        // The primary button is enabled once both the email and the date of birth are filled.
        assertTrue(flow.findViewById(R.id.btnActionPrimary).isEnabled());
        flow.findViewById(R.id.btnActionPrimary).performClick();

        Map<String, ?> accounts = standIn.server.collection(standIn.uid, "kardia");
        // The password step and the stored account are both waited for, because creating the
        // account is a backend call.
        waitFor("the password step", () -> flow.findViewById(R.id.vetPassword) != null
                && flow.findViewById(R.id.vetPassword).getVisibility() == View.VISIBLE && accounts.size() == 1);
        JsonNode account = (JsonNode) accounts.values().iterator().next();
        assertEquals("patient@example.org", account.path("email").asText());
        // The stored date of birth is year-month-day, with the picker's zero-based month shifted
        // by one.
        assertEquals("1980-05-12", account.path("dob").asText());
        waitFor("the password shown", () -> account.path("password").asText()
                .equals(((ValidatableEditText1) flow.findViewById(R.id.vetPassword)).getText()));
        flow.findViewById(R.id.btnActionPrimary).performClick();
        waitFor("the done step", () -> flow.findViewById(R.id.headerView) != null);
        // The done step's button finishes the flow with RESULT_OK.
        flow.findViewById(R.id.btnActionPrimary).performClick();
        assertTrue(flow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());

        // The OK result is handed to the detail screen by hand, and the sync button must then be
        // gone.
        shadowOf(detail).receiveResult(link, Activity.RESULT_OK, null);
        assertEquals(View.GONE, sync.getVisibility());
    }
}
