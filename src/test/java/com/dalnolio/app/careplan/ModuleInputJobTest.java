/*
 * Opens ModuleInputActivity for Weight under Robolectric before each test, using
 * CarePlanStandIn.data() given no module, and waits until the ll container holds three fields.
 * enterWeight types into the third field, after which the tests read whether Add is enabled. A
 * weight in range enables Add, and saving it gives one Weight result with that value; empty text
 * or 1000 leaves Add disabled with nothing stored. A third test opens a second input after an
 * unreadable task is stored and expects it to close.
 */
package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.ModuleInputActivity;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText;
import com.couchbase.lite.MutableDocument;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weight input as home and the module screen open it: a value in range is saved as a task result, others are refused. */
@RunWith(RobolectricTestRunner.class)
public class ModuleInputJobTest {
    private CarePlanStandIn standIn;
    private ModuleInputActivity input;

    @Before
    public void openWeightInput() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        input = Robolectric.buildActivity(ModuleInputActivity.class, ModuleInputActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "Weight", false, null)).setup().get();
        // enterWeight reads the weight field by position, so the wait is for all three children to
        // exist.
        waitFor("the input fields", () -> {
            LinearLayout fields = input.findViewById(R.id.ll);
            return fields != null && fields.getChildCount() == 3;
        });
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Child 2 is taken as the weight field; any change to the order of the fields in ll breaks
     * every test that uses this.
     */
    private void enterWeight(String text) throws InterruptedException {
        LinearLayout fields = input.findViewById(R.id.ll);
        ((ValidatableEditText) fields.getChildAt(2)).setText(text);
        // The condition is already true, so this wait never depends on a field's state; it only
        // separates the text change from the caller's reading of Add.
        waitFor("validation", () -> true);
    }

    @Test
    public void aWeightInRangeIsSavedAsATaskResult() throws Exception {
        View add = input.findViewById(R.id.btnAdd);
        enterWeight("72.5");
        assertTrue("Add is enabled for a weight in range", add.isEnabled());

        add.performClick();
        waitFor("the saved result", () -> standIn.results("Weight").size() == 1);
        List<JsonNode> saved = standIn.results("Weight");
        // The stored value is read as a double and compared with 72.5 within 0.001.
        assertEquals(saved.toString(), 72.5, saved.get(0).path("value").asDouble(), 0.001);
    }

    @Test
    public void anEmptyOrOutOfRangeWeightIsRefused() throws Exception {
        View add = input.findViewById(R.id.btnAdd);
        enterWeight("");
        assertFalse("Add stays disabled for an empty weight", add.isEnabled());
        enterWeight("1000");
        assertFalse("Add stays disabled for a weight out of range", add.isEnabled());
        // Add was never clicked, so this confirms that entering the two texts stored nothing.
        assertTrue(standIn.results("Weight").isEmpty());
    }

    @Test
    public void storedTasksThatCannotBeReadCloseTheInput() throws Exception {
        TaskObjectStoreRepository tasks = KoinJavaComponent.get(TaskObjectStoreRepository.class);
        // Saved after setup has already opened one input, so only the second launch, again, meets
        // the unreadable task.
        tasks.getDatabase().save(new MutableDocument("unreadable-task", Map.<String, Object>of("type", "task", "task", "unreadable")));
        ModuleInputActivity again = Robolectric.buildActivity(ModuleInputActivity.class, ModuleInputActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "Weight", false, null)).setup().get();
        waitFor("the input to close", again::isFinishing);
    }
}
