package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.app.ui.activity.ModuleInputActivity;
import backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's care plan (home) and key-actions tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeCarePlanTest {
    private static final String ARTICLE_ACTION = "{\"title\": \"Read how to measure\", \"model\": \"KEY_ACTION\","
            + " \"learnArticleId\": \"article-1\", \"enabled\": true, \"status\": \"ACTIVE\", \"isRecurring\": false}";

    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;

    @Before
    public void openMainScreen() throws Exception {
        JsonNode data = CarePlanStandIn.data();
        ((ArrayNode) data.path("keyActions")).add(BackendServer.JSON.readTree(ARTICLE_ACTION));
        standIn = CarePlanStandIn.start(data);
        // This build's app type (CHINA) keeps key actions off whatever the deployment says; the other app types
        // take the deployment's keyActionsEnabled (true here), which shows the key-actions tab.
        standIn.preferences.setKeyActionsEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.getLauncherIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup();
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    /**
     * findViewById returns null while the view is not in the hierarchy, so the key-actions wait
     * checks for null before using the list.
     */
    private RecyclerView list(int id) {
        return main.get().findViewById(id);
    }

    @Test
    public void homeShowsTheEnabledTasksOfTheDeploymentAndACardOpensItsModule() throws Exception {
        RecyclerView tasks = list(R.id.rvTaskList);
        waitFor("task cards", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 5);
        // A RecyclerView creates its rows only when laid out. The list is therefore measured and
        // laid out at 1080 px wide and up to 4000 px high before texts() reads the rows.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, 4000);
        List<String> shown = texts(tasks);
        assertTrue(shown.toString(), shown.contains("Weight"));
        assertTrue(shown.toString(), shown.contains("Heart rate"));
        assertTrue(shown.toString(), shown.contains("Temperature"));
        assertTrue(shown.toString(), shown.contains("Resting heart rate") && shown.contains("Videos"));
        assertFalse("the disabled module has no card: " + shown, shown.contains("Steps"));

        // Child 0 is the first laid-out row, and the detail title waited for below shows it to be
        // Weight.
        tasks.getChildAt(0).findViewById(R.id.mcvContainer).performClick();
        Intent opened = nextStarted(main.get());
        assertEquals(ModuleDetailActivity.class.getName(), opened.getComponent().getClassName());

        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class, opened).setup().get();
        // The title is filled in after setup, so the test waits for it instead of reading it once.
        waitFor("module title", () -> "Weight".contentEquals(((TextView) detail.findViewById(R.id.tvTitle)).getText()));
        detail.findViewById(R.id.btnAdd).performClick();
        Intent input = nextStarted(detail);
        assertEquals(ModuleInputActivity.class.getName(), input.getComponent().getClassName());
        // The input screen is keyed by the module id, which for this card is Weight.
        assertEquals("Weight", input.getStringExtra(ModuleInputActivity.KEY_MODULE_ID));
    }

    /**
     * Finds the row by title through CarePlanStandIn.row. When no row matches, it fails with every
     * text in the list, so the error shows what was actually on screen.
     */
    private View actionCard(RecyclerView actions, String title) {
        View card = CarePlanStandIn.row(actions, title);
        if (card == null) {
            throw new AssertionError("no card " + title + " in " + texts(actions));
        }
        return card;
    }

    @Test
    public void keyActionsAreListedOpenTheirTargetAndAnArticleOneIsMarkedRead() throws Exception {
        ((BottomNavigationView) main.get().findViewById(R.id.bnvHome)).setSelectedItemId(R.id.actions);
        waitFor("key actions", () -> {
            RecyclerView actions = list(R.id.rvActionsList);
            return actions != null && actions.getAdapter() != null && actions.getAdapter().getItemCount() == 3;
        });
        RecyclerView actions = list(R.id.rvActionsList);
        // Measuring and layout are repeated inside the wait, so each poll reads rows built from
        // the adapter's current items.
        waitFor("the cards' titles", () -> {
            actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            actions.layout(0, 0, 1080, 4000);
            return texts(actions).contains("Record your weight") && texts(actions).contains("Read how to measure");
        });
        assertTrue(texts(actions).toString(), texts(actions).contains("Complete your profile"));

        // The module action's button starts the Weight module input directly from the main screen,
        // with no detail screen in between.
        actionCard(actions, "Record your weight").findViewById(R.id.btnActionAdd).performClick();
        Intent input = nextStarted(main.get());
        assertEquals(ModuleInputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("Weight", input.getStringExtra(ModuleInputActivity.KEY_MODULE_ID));

        actionCard(actions, "Read how to measure").findViewById(R.id.btnActionAdd).performClick();
        // The test polls the server's key-action collection for the article-1 action with exactly
        // one mark. It then waits for the bottom bar to select the learn tab.
        waitFor("the article action marked read", () -> standIn.server.collection(standIn.uid, "key-action").values().stream()
                .anyMatch(action -> "article-1".equals(action.path("learnArticleId").asText()) && action.path("marks").size() == 1));
        waitFor("the learn tab", () -> ((BottomNavigationView) main.get().findViewById(R.id.bnvHome)).getSelectedItemId() == R.id.learn);
    }
}
