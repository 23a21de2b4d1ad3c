package com.dalnolio.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Word recall as the module screen opens it, for a signed-in user against the backend stand-in: the two
 * instruction pages, the words read aloud, the speaking instructions, the answer recorded and uploaded (the file
 * to storage, then the audio entry of the test's first word list), and the first done screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordRecallTest {
    private CarePlanStandIn standIn;
    private Application app;
    private ActivityController<WordRecallActivity> controller;
    private FragmentActivity activity;

    @Before
    public void signIn() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        app = RuntimeEnvironment.getApplication();
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    }

    @After
    public void stopServer() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Runs the main looper, its clock keeping pace, while the app's background work (network, timers) goes on, until
     * the condition holds.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the main looper for about that long of real time, while timers go on. */
    private static void waitForMillis(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private int destination() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hostFragmentContainer);
        return host.getNavController().getCurrentDestination().getId();
    }

    private Map<String, ObjectNode> tests() {
        return standIn.server.collection(standIn.uid, "revere-test");
    }

    /** Opens word recall; the speech engine reports it is ready; the test's word lists come from the backend. */
    private void startInstructions() throws Exception {
        controller = Robolectric.buildActivity(WordRecallActivity.class,
                WordRecallActivity.Companion.getLauncherIntent(app, null)).setup();
        activity = controller.get();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor("the word lists", () -> tests().size() == 1 && !((Button) activity.findViewById(R.id.btnNext)).getLoading());
        activity.findViewById(R.id.btnNext).performClick();
    }

    /** Through both instruction pages, then the intro, two seconds and the fifteen words, each spoken when the one before is done. */
    private void readWords() throws Exception {
        startInstructions();
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the reading screen", () -> destination() == R.id.readingFragment);
        waitFor("the reading done screen", () -> destination() == R.id.readingDoneFragment);
    }

    @Test
    public void recallPageShowsRecallTextAfterRecreation() throws Exception {
        startInstructions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment recallPage = ((NavHostFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.hostFragmentContainer)).getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("f1");
        assertEquals(app.getString(R.string.word_recall_instruction_recall_title),
                ((TextView) recallPage.requireView().findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void pausingWithTheSafetyNetOverReadingDoneDoesNotThrow() throws Exception {
        readWords();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
    }

    @Test
    public void closingTheSafetyNetRestartsTheDelayAndMovesOnFromTheMainThread() throws Exception {
        readWords();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.hostFragmentContainer)).getNavController();
        boolean[] offMain = new boolean[1];
        nav.addOnDestinationChangedListener((c, d, a) -> offMain[0] |= Looper.myLooper() != Looper.getMainLooper());
        activity.onBackPressed();
        waitForMillis(1000);
        nav.popBackStack();
        waitForMillis(1300);
        assertEquals(R.id.readingDoneFragment, destination());
        waitFor("the speaking instructions", () -> destination() == R.id.speakingInstructionsFragment);
        assertFalse(offMain[0]);
    }

    @Test
    public void firstWordListIsReadRecordedAndUploaded() throws Exception {
        readWords();
        waitFor("the speaking instructions", () -> destination() == R.id.speakingInstructionsFragment);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("castle"));
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the recording", () -> destination() == R.id.speakingFragment && activity.findViewById(R.id.btnNext).isEnabled());

        // the microphone is a host device: its recording is a file of bytes at the path the screen records to
        JsonNode test = tests().values().iterator().next();
        String listId = test.path("wordLists").get(0).path("id").asText();
        File recording = new File(activity.getExternalCacheDir(), test.path("id").asText() + "-" + listId + ".mp4");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // the first registration of the uploaded file fails (the test is briefly unknown); Done again retries it
        ObjectNode started = tests().remove(test.path("id").asText());
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the failed registration", () -> !((Button) activity.findViewById(R.id.btnNext)).getLoading());
        tests().put(started.path("id").asText(), started);
        assertTrue(recording.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnNext).performClick();
        waitFor("the done screen", () -> destination() == R.id.speakingDoneFragment);
        assertFalse(recording.exists());

        JsonNode audio = tests().values().iterator().next().path("audio");
        assertEquals(1, audio.size());
        assertEquals(listId, audio.get(0).path("wordListId").asText());
        assertEquals(app.getString(R.string.word_recall_speaking_done_title_one),
                ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
    }
}
