package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.AddSymptomsActivity;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The key-actions tab's targets besides a module input: a questionnaire (by its module config), the symptoms
 * screen, and a learn article, which opens in the learn tab.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyActionTargetsJobTest {
    /**
     * Set as the URL of the data's first learn article in setup. The article click is matched
     * against it through the started intent's data string.
     */
    private static final String ARTICLE_URL = "https://example.org/learn/how-to-measure";
    /**
     * Each action names its target either by moduleId and moduleConfigId or, for the article, by
     * learnArticleId. All three are enabled, active and not recurring.
     */
    private static final String[] ACTIONS = {
        "{\"title\": \"Answer the health questions\", \"model\": \"KEY_ACTION\", \"moduleId\": \"Questionnaire\","
                + " \"moduleConfigId\": \"module-config-health\", \"enabled\": true, \"status\": \"ACTIVE\", \"isRecurring\": false}",
        "{\"title\": \"Tell us your symptoms\", \"model\": \"KEY_ACTION\", \"moduleId\": \"Symptom\","
                + " \"moduleConfigId\": \"module-config-symptom\", \"enabled\": true, \"status\": \"ACTIVE\", \"isRecurring\": false}",
        "{\"title\": \"Read how to measure\", \"model\": \"KEY_ACTION\", \"learnArticleId\": \"article-1\","
                + " \"enabled\": true, \"status\": \"ACTIVE\", \"isRecurring\": false}"
    };

    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;

    @Before
    public void openKeyActions() throws Exception {
        JsonNode data = CarePlanStandIn.data();
        for (String action : ACTIONS) {
            ((ArrayNode) data.path("keyActions")).add(BackendServer.JSON.readTree(action));
        }
        // Only the first article of the first learn section is turned into a link. Its content
        // type and url are overwritten in place.
        ObjectNode article = (ObjectNode) data.path("deployment").path("learn").path("sections").get(0).path("articles").get(0);
        ((ObjectNode) article.path("content")).put("type", "LINK").put("url", ARTICLE_URL);
        standIn = CarePlanStandIn.start(data);
        standIn.preferences.setKeyActionsEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bnvHome)).setSelectedItemId(R.id.actions);
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    /**
     * The wait wants at least five cards, the data's own plus the three added here; fewer means
     * the list has not loaded yet. It also lays the list out on each poll so the rows exist for
     * texts().
     */
    private View actionButton(String title) throws InterruptedException {
        waitFor("the card " + title, () -> {
            RecyclerView actions = main.get().findViewById(R.id.rvActionsList);
            if (actions == null || actions.getAdapter() == null || actions.getAdapter().getItemCount() < 5) {
                return false;
            }
            // The 8000 px height bound leaves room for all the rows, so none of them is left out
            // of texts().
            actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            actions.layout(0, 0, 1080, 8000);
            return texts(actions).contains(title);
        });
        RecyclerView actions = main.get().findViewById(R.id.rvActionsList);
        // Each laid-out row is searched by its own texts. If the title is in no row, the loop
        // falls through to the AssertionError carrying that title.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (texts(actions.getChildAt(i)).contains(title)) {
                return actions.getChildAt(i).findViewById(R.id.btnActionAdd);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void aKeyActionOpensItsQuestionnaireItsSymptomsScreenOrItsArticle() throws Exception {
        actionButton("Answer the health questions").performClick();
        Intent questionnaire = nextStarted(main.get());
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        // The questionnaire is identified by the action's moduleConfigId and its source by the
        // action's moduleId.
        assertEquals("module-config-health", questionnaire.getStringExtra(QuestionnaireActivity.EXTRA_QUESTIONNAIRE_CONFIG_ID));
        assertEquals("Questionnaire", questionnaire.getStringExtra(QuestionnaireActivity.EXTRA_QUESTIONNAIRE_SOURCE));

        actionButton("Tell us your symptoms").performClick();
        Intent symptoms = nextStarted(main.get());
        assertEquals(AddSymptomsActivity.class.getName(), symptoms.getComponent().getClassName());

        actionButton("Read how to measure").performClick();
        // The article click may start other intents first, so the wait keeps taking started
        // intents until one has ARTICLE_URL as its data.
        waitFor("the article in a custom tab", () -> {
            Intent next = nextStarted(main.get());
            return next != null && ARTICLE_URL.equals(next.getDataString());
        });
        // After the article opens, the bottom bar must be on learn and no further started intent
        // must remain.
        assertEquals(R.id.learn, ((BottomNavigationView) main.get().findViewById(R.id.bnvHome)).getSelectedItemId());
        assertNull(nextStarted(main.get()));
    }
}
