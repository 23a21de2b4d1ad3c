/*
 * Opens each module the way a user would. MainActivity is built, and the test waits for the
 * module's card on the home list and for the home screen to copy the module's results into the
 * local task-result store. It then clicks the card and builds ModuleDetailActivity from the intent
 * that click started. Results are put straight into the server's module-result collection before
 * the app starts, so the screens show only what the test placed there. Each test then finds a
 * section by type inside llSections and polls its laid-out texts with waitFor. tearDown closes the
 * home screen before stopping CarePlanStandIn.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.row;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_model.configs.WordRecallConfig;
import com.dalnolio.mp_model.configs.ZHeightConfig;
import com.dalnolio.mp_ui_component.customview.sections.about.AboutSectionView;
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartSectionView;
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderSectionView;
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleSectionView;
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.CompletedCountSectionView;
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreSectionView;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The module screen's sections, each module opened from its card on the home screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModuleDetailSectionsTest {
    private CarePlanStandIn standIn;
    /**
     * Kept so tearDown can pause, stop and destroy the home screen. It stays null in a test that
     * failed before openModule built it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    /** A result another device sent: kept by the stand-in as the app would post it. */
    private void storedResult(String moduleId, String primitive, String startDateTime, double value) {
        ObjectNode result = BackendServer.JSON.createObjectNode().put("type", primitive).put("moduleId", moduleId)
                .put("value", value).put("startDateTime", startDateTime).put("userId", standIn.uid);
        // Ids come from the collection's current size, so three calls give result-0, result-1 and
        // result-2. They stay unique only as long as nothing is removed in between.
        String id = "result-" + standIn.server.collection(standIn.uid, "module-result").size();
        standIn.server.collection(standIn.uid, "module-result").put(id, result.put("id", id));
    }

    /**
     * Opens the main screen, waits for the module's card and for the results the home screen loads into the
     * local store (results = how many), and opens the module from its card.
     */
    private ModuleDetailActivity openModule(String cardTitle, String type, int results) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
        RecyclerView tasks = main.get().findViewById(R.id.rvTaskList);
        // The adapter can be null before the first load, so it is checked before row looks for a
        // card with this title.
        waitFor("the " + cardTitle + " card", () -> tasks.getAdapter() != null && row(tasks, cardTitle) != null);
        TaskResultObjectStoreRepository local = KoinJavaComponent.get(TaskResultObjectStoreRepository.class);
        // Waiting for the exact count means the card is opened only after every placed result is
        // in the local store. When 0 is expected, the wait just confirms the count reads zero.
        waitFor("the home screen's results", () -> local.getTaskResultsCount(type).component1() == results);
        row(tasks, cardTitle).findViewById(R.id.mcvContainer).performClick();
        Intent opened = nextStarted(main.get());
        // Clicking the card may start other activities first, so started intents are skipped until
        // one names ModuleDetailActivity. If none does, the loop ends with null.
        while (opened != null && !ModuleDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted(main.get());
        }
        return Robolectric.buildActivity(ModuleDetailActivity.class, opened).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T section(ModuleDetailActivity detail, Class<T> type) {
        ViewGroup sections = detail.findViewById(R.id.llSections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (type.isInstance(sections.getChildAt(i))) {
                return (T) sections.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> shown(View view) {
        // Measures at exactly 1080 wide and at most 4000 high, then lays the view out. This makes
        // row views such as a RecyclerView's exist before texts collects their strings.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return texts(view);
    }

    @Test
    public void theWeightScreenChartsTheStoredResultsByDayAndWeekAndShowsScheduleAndAbout() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        // the day view shows the 24 hours up to the latest reading, the week view the week before it
        String yesterday = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minusHours(21).toInstant().toString();
        String today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusHours(1).toInstant().toString();
        String later = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusHours(2).toInstant().toString();
        storedResult("Weight", "Weight", yesterday, 67.0);
        storedResult("Weight", "Weight", today, 70.0);
        storedResult("Weight", "Weight", later, 72.0);
        // 3 is the number of Weight results placed above, all of which must be in the local store
        // before the card is clicked.
        ModuleDetailActivity detail = openModule("Weight", "Weight", 3);

        ChartSectionView chart = section(detail, ChartSectionView.class);
        waitFor("the chart's average", () -> shown(chart).contains("71.0 kg"));
        TabLayout periods = chart.findViewById(R.id.tlPeriod);
        // The tabs are read in order, so index 1 below is Week.
        assertEquals(List.of("Day", "Week", "Month", "Year"), texts(periods));
        periods.getTabAt(1).view.performClick();
        // the mean of the days' means: yesterday 67, today 71
        waitFor("the week's average", () -> shown(chart).contains("69.0 kg"));
        ScheduleSectionView schedule = section(detail, ScheduleSectionView.class);
        waitFor("the schedule", () -> shown(schedule).contains("Once every day"));
        AboutSectionView about = section(detail, AboutSectionView.class);
        waitFor("the about text", () -> shown(about).contains("Track your weight."));
    }

    @Test
    public void aReminderIsAddedEditedAndDeletedOnTheModuleScreen() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        // This test places no results, so the wait for the home screen's results only confirms a
        // count of zero.
        ModuleDetailActivity detail = openModule("Weight", "Weight", 0);
        ReminderSectionView reminders = section(detail, ReminderSectionView.class);
        RecyclerView list = reminders.findViewById(R.id.rvReminders);
        // the list loaded on opening would otherwise replace the added row if it arrived after it
        waitFor("the reminders loaded", () -> reminders.getViewModel().getGetRemindersList().getValue() != null);

        reminders.findViewById(R.id.llAddReminderBtn).performClick();
        // Saving the new sheet untouched creates a reminder from its defaults. The asserts below
        // expect that to cover all seven week days.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnSave).performClick();
        waitFor("the reminder on the server", () -> reminders().size() == 1);
        JsonNode added = reminders().get(0);
        assertEquals(added.toString(), "Weight", added.path("moduleId").asText());
        assertEquals(added.toString(), 7, added.path("specificWeekDays").size());
        // shown lays the list out so its row exists before the children are counted.
        waitFor("the reminder row", () -> {
            shown(list);
            return list.getChildCount() == 1;
        });

        // sheet is not fetched again, so clicking the row is expected to show that same dialog for
        // the edit step and the delete step.
        list.getChildAt(0).performClick();
        sheet.findViewById(R.id.rbWeekly).performClick();
        sheet.findViewById(R.id.btnSave).performClick();
        // Switching to weekly leaves one week day instead of seven.
        waitFor("the reminder made weekly", () -> reminders().get(0).path("specificWeekDays").size() == 1);

        list.getChildAt(0).performClick();
        sheet.findViewById(R.id.tvRemove).performClick();
        // A removed reminder is gone from the server, not just disabled.
        waitFor("the reminder deleted on the server", () -> reminders().isEmpty());
        waitFor("the row removed", () -> list.getAdapter().getItemCount() == 0);
    }

    private List<ObjectNode> reminders() {
        return new ArrayList<>(standIn.server.collection(standIn.uid, "reminder").values());
    }

    @Test
    public void theHeightScreenShowsTheZScoreOfTheLatestHeightForTheChildsAge() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data("{ \"id\": \"module-config-height\", \"moduleId\": \"HeightZScore\","
                + " \"moduleName\": \"Height\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Your child's height.\","
                + " \"schedule\": { \"friendlyText\": \"Monthly\", \"isoDuration\": \"P1M\", \"timesPerDuration\": 1 } }"));
        // The child's gender and birthday are saved locally before the module opens. Born 24
        // months and 3 days ago makes the child just over two years old.
        User child = new User();
        child.setId(standIn.uid);
        child.setGender(User.Gender.MALE);
        child.setBirthday(ZonedDateTime.now().minusMonths(24).minusDays(3).toInstant().toEpochMilli());
        KoinJavaComponent.<UserObjectStoreRepository>get(UserObjectStoreRepository.class).saveUserData(child);
        standIn.preferences.setInputHeightFirstTime(false);
        // Placed one hour ago, this is the only Height result, and so the latest one.
        storedResult("HeightZScore", "Height", Instant.now().minusSeconds(3600).toString(), 90.3);
        // The card title is taken from ZHeightConfig, so it follows whatever title the app gives
        // the module.
        ModuleDetailActivity detail = openModule(new ZHeightConfig().getTitle(), "HeightZScore", 1);

        ZScoreSectionView zScore = section(detail, ZScoreSectionView.class);
        // two-year-old boy: median 87.1 cm, SD 3.2 in the asset
        waitFor("the z-score", () -> shown(zScore).contains("1.00"));
        assertTrue(shown(zScore).toString(), shown(zScore).contains("90.30"));
    }

    @Test
    public void theWordRecallScreenCountsTheFinishedTests() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data("{ \"id\": \"module-config-revere\", \"moduleId\": \"RevereTest\","
                + " \"moduleName\": \"Word recall\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Remember words.\","
                + " \"schedule\": { \"friendlyText\": \"Weekly\", \"isoDuration\": \"P7D\", \"timesPerDuration\": 1 } }"));
        // One FINISHED test and one STARTED test are placed, and both the local count and the
        // shown count are expected to be 1.
        String[] statuses = {"FINISHED", "STARTED"};
        for (int i = 0; i < statuses.length; i++) {
            ObjectNode test = BackendServer.JSON.createObjectNode().put("id", "test-" + i).put("status", statuses[i])
                    .put("startDateTime", Instant.now().minusSeconds(7200).toString());
            test.putArray("wordLists");
            standIn.server.collection(standIn.uid, "revere-test").put("test-" + i, test);
        }
        // The local store must hold 1 RevereTest result, not 2, before the card is opened.
        ModuleDetailActivity detail = openModule(new WordRecallConfig().getTitle(), "RevereTest", 1);

        CompletedCountSectionView count = section(detail, CompletedCountSectionView.class);
        // texts returns separate strings, so contains matches only a text that is exactly 1.
        waitFor("the completed count", () -> shown(count).contains("1"));
    }
}
