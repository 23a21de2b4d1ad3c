/*
 * Builds a questionnaire form in JSON with one launch question per feature screen, serves it
 * through CarePlanStandIn and drives QuestionnaireActivity through it. Each question's launch view
 * must start its screen for a result with the question's request code. The test builds that screen
 * by hand, makes it produce a result and hands the result intent back, so the question gets a
 * draft. The page and module helpers also build the form of HorizontalQuestionnaireJobTest. The
 * second test instead runs the waist to height screen's own photo steps with a back camera
 * registered.
 */
package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.feature.alcohol.ui.AlcoholActivity;
import com.dalnolio.app.ui.feature.numeric.ui.NumericMemoryCaptureActivity;
import com.dalnolio.app.ui.feature.reaction.ui.ReactionTimeCaptureActivity;
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity;
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.retake.RetakePhotosFragment;
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult;
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData;
import com.dalnolio.mp_model.weist_to_height.BodyResult;
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.threeten.bp.Duration;

/**
 * A deployment's questionnaire whose questions open the feature screens (numeric memory, reaction time, alcohol,
 * waist to height): each question's view starts its screen for a result, the screen's own result lands in the
 * question, and the submitted questionnaire reaches the backend stand-in with the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureQuestionsJobTest {
    private CarePlanStandIn standIn;
    private FragmentActivity activity;

    /**
     * Appends a question page holding one item and returns that item, so callers can add format
     * fields such as bounds, options or sections; the order is read after addObject, so the first
     * page gets order 1, the second 2.
     */
    static ObjectNode page(ArrayNode pages, String id, String format) {
        ObjectNode page = pages.addObject().put("id", "page-" + id).put("order", pages.size()).put("type", "QUESTION");
        return page.putArray("items").addObject().put("id", id).put("format", format).put("order", 0)
                .put("required", "true").put("text", "Question " + id);
    }

    /** A questionnaire module of the deployment with the given form. */
    static JsonNode module(ObjectNode form) throws Exception {
        // The form's moduleConfigId equals the module id set below, which ties the form to this
        // module entry.
        form.put("moduleConfigId", "module-config-questionnaire").put("isForManager", false);
        form.putObject("submissionPage").put("id", "submission").put("type", "SUBMISSION").put("text", "Thank you")
                .put("buttonText", "Submit");
        ObjectNode module = BackendServer.JSON.createObjectNode().put("id", "module-config-questionnaire")
                .put("moduleId", "Questionnaire").put("moduleName", "Checks").put("order", 6).put("status", "ENABLED");
        module.set("configBody", form);
        // The module goes to CarePlanStandIn.data as JSON text.
        return CarePlanStandIn.data(module.toString());
    }

    @Before
    public void start() throws Exception {
        ObjectNode form = BackendServer.JSON.createObjectNode().put("id", "form-features").put("name", "Checks");
        ArrayNode pages = form.putArray("pages");
        // Pages are added in the order the test answers them: waist to height, numeric memory,
        // reaction time, alcohol.
        page(pages, "waist", "WEIST_TO_HEIGHT");
        page(pages, "memory", "NUMERIC_MEMORY");
        page(pages, "reaction", "REACTION");
        // Only the sections array of the bundled alcohol questionnaire asset is kept and set on
        // the alcohol item; the test relies on it giving volume 175 at option 1, item 0.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("cscore/alcoholQuestionnaire.json")) {
            page(pages, "alcohol", "ALCOHOL").set("sections", BackendServer.JSON.readTree(in).get("sections"));
        }
        standIn = CarePlanStandIn.start(module(form));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Returns null while the nav host or a vertical questionnaire fragment is missing, so waits on
     * the step keep polling instead of throwing during start-up.
     */
    private QuestionnaireStepViewData step() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof VerticalQuestionnaireFragment ? ((VerticalQuestionnaireFragment) shown).getCurrentStep() : null;
    }

    /** The view of the question being answered: the last row of the list. */
    private View currentRow() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerQuestions);
        // With no rows, last is -1 and the wait below times out, since no holder exists at that
        // position.
        int last = list.getAdapter().getItemCount() - 1;
        // The row may not be laid out yet, so the wait keeps checking until a holder is bound at
        // the last position.
        waitFor("the question's row", () -> list.findViewHolderForAdapterPosition(last) != null);
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    /** Opens the questionnaire at its first question, the waist to height question. */
    private void open() throws Exception {
        // The form id passed here must match the one built in start.
        activity = Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "form-features", "Questionnaire", null, "Checks", false,
                ModuleStartedEvent.Source.MODULE_DETAILS)).setup().get();
        waitFor("the waist to height question", () -> step() instanceof WaistToHeightQuestionViewData);
    }

    /** Clicks the question's launch view and checks the feature screen started for the question's result. */
    private ShadowActivity.IntentForResult start(int viewId, Class<?> feature) throws Exception {
        // The question is taken before the click, so the request code comes from the step that
        // owns the launch view.
        LaunchQuestionViewData<?> question = (LaunchQuestionViewData<?>) step();
        currentRow().findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(feature.getName(), started.intent.getComponent().getClassName());
        // The started request code is masked to its low 16 bits before comparing, so any higher
        // bits set on the way are ignored; e.g. 0x10007 compares as 7.
        assertEquals(question.getRequestCode(), started.requestCode & 0xffff);
        return started;
    }

    /**
     * Starts the feature screen from the question's launch view, runs that screen, lets it produce its result and
     * hands the result back to the questionnaire.
     */
    private <A extends Activity> void launch(int viewId, Class<A> feature, Consumer<A> produce) throws Exception {
        // Kept from before the launch, so the draft is polled on this same question object even if
        // the current step changes.
        LaunchQuestionViewData<?> question = (LaunchQuestionViewData<?>) step();
        ShadowActivity.IntentForResult started = start(viewId, feature);
        A screen = Robolectric.buildActivity(feature, started.intent).setup().get();
        produce.accept(screen);
        // The screen must have set RESULT_OK itself; the result intent it set is then delivered to
        // the questionnaire activity against the intent that started the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The draft is filled only once the result has been processed, so it is polled.
        waitFor("the answer in the question", () -> question.getDraft() != null);
    }

    /**
     * Casts the shown fragment to QuestionnaireFragment, so it is only called at the end, where
     * next(null) waits for completion.
     */
    private boolean completed() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return ((QuestionnaireFragment) shown).getQuestionnaire().isCompleted();
    }

    /** Next, once the answer has enabled it; then the next step (null: the submission page). */
    private void next(Class<?> nextStep) throws Exception {
        // Next is enabled only once the answer is in, so the click waits for it; afterwards the
        // next step is polled, with null meaning the questionnaire is completed.
        waitFor("Next enabled", () -> activity.findViewById(R.id.buttonNext).isEnabled());
        activity.findViewById(R.id.buttonNext).performClick();
        waitFor("the next step", () -> nextStep == null ? completed() : nextStep.isInstance(step()));
    }

    @Test
    public void featureAnswersAreSubmitted() throws Exception {
        open();
        // The 90 passed in the body result comes back as the draft's waist circumference and later
        // appears in the waist answer text.
        launch(R.id.buttonLaunch, WeistToHeightActivity.class, screen -> screen.exitTestWithResult(
                new BodyResult(null, 0.5f, null, 90, null, null, 180.0, 80.0)));
        assertEquals(90, ((WaistToHeightQuestionViewData) step()).getDraft().getWaistCircumference());
        next(NumericMemoryQuestionViewData.class);

        launch(R.id.buttonLaunch, NumericMemoryCaptureActivity.class, screen -> screen.onCaptureResult(6));
        assertEquals(6, ((NumericMemoryQuestionViewData) step()).getDraft().getDigitsRecalled());
        next(ReactionTimeQuestionViewData.class);

        // Of the three durations, 400 ms is what the draft reports as its average and what the
        // reaction answer's text holds.
        launch(R.id.buttonLaunch, ReactionTimeCaptureActivity.class, screen -> screen.onTestResult(
                new ReactionCaptureResult(Duration.ofMillis(300), Duration.ofMillis(400), Duration.ofMillis(500))));
        assertEquals(Duration.ofMillis(400), ((ReactionTimeQuestionViewData) step()).getDraft().getAverageTestResult());
        next(AlcoholQuestionViewData.class);
        assertEquals(175, ((AlcoholQuestionViewData) step()).getAlcoholOptions().get(1).getAlcoholItems().get(0).getVolume());

        // One wine answer item of 2 at volume 175, the volume the asset gives the first wine item.
        AlcoholQuestionAnswerItemViewData glasses = new AlcoholQuestionAnswerItemViewData("wine-glass", "Glass", 2, 175);
        // The alcohol question's launch views are found by the hash code of their section id, so
        // "wine".hashCode() picks the wine section.
        launch("wine".hashCode(), AlcoholActivity.class, screen -> screen.onAlcoholResult(
                new AlcoholQuestionAnswerSectionViewData("wine", "Wine", Collections.singletonList(glasses), 12.0)));
        assertEquals("wine", ((AlcoholQuestionViewData) step()).getDraft().getSelectedAlcoholSections().get(0).getId());
        next(null);

        QuestionnaireReviewJobTest.submit(activity);
        waitFor("the answers at the backend", () -> standIn.results("Questionnaire").size() == 1);
        // Answers are keyed by question id with their answer text; a repeated question id would
        // keep only its last text.
        Map<String, String> answers = new HashMap<>();
        for (JsonNode answer : standIn.results("Questionnaire").get(0).path("answers")) {
            answers.put(answer.path("questionId").asText(), answer.path("answerText").asText());
        }
        // Memory and reaction answers are compared exactly, while the alcohol and waist answers
        // only need to contain "Wine" and "90"; a failure prints all answers.
        assertEquals("6", answers.get("memory"));
        assertTrue(answers.toString(), answers.get("alcohol").contains("Wine"));
        assertTrue(answers.toString(), answers.get("waist").contains("90"));
        assertEquals("400", answers.get("reaction"));
    }

    /**
     * With the back camera present and allowed, the front and side photos the waist to height screen takes go to
     * the body scan; it finds no body in a plain frame (its model is a placeholder), so after its retries the
     * screen asks for the photos again.
     */
    @Test
    public void waistToHeightPhotosGoToTheBodyScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A back-facing camera with id "0" is registered with the camera manager, and camera
        // permission is granted, before the screen is opened.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        open();
        Intent intent = start(R.id.buttonLaunch, WeistToHeightActivity.class).intent;
        WeistToHeightActivity screen = Robolectric.buildActivity(WeistToHeightActivity.class, intent).setup().get();

        // Each tap waits until a view of the next page exists; weight 80 and height 180 are typed
        // once their fields are on screen.
        tap(screen, R.id.btnNext, R.id.tivWeight);
        ((TextInputView) screen.findViewById(R.id.tivWeight)).setText("80");
        ((TextInputView) screen.findViewById(R.id.tivHeight)).setText("180");
        tap(screen, R.id.btnNext, R.id.ivTakePhoto);
        // Two photo rounds follow, front then side: take a photo, wait for its preview, go on;
        // after the second round the analysing page appears.
        tap(screen, R.id.ivTakePhoto, R.id.ivPreview);
        tap(screen, R.id.btnNext, R.id.tvBviStartPageDesc);
        tap(screen, R.id.btnNext, R.id.ivTakePhoto);
        tap(screen, R.id.ivTakePhoto, R.id.ivPreview);
        tap(screen, R.id.btnNext, R.id.tvAnalysingPhotos);

        // the body scan sends a failed frame again after 5 s, 7 times, before it asks for the photos again
        for (int i = 0; i < 50 && !(shown(screen) instanceof RetakePhotosFragment); i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor("the retake screen", () -> shown(screen) instanceof RetakePhotosFragment);
        assertEquals(app.getString(R.string.bvi_retake_title),
                ((TextView) screen.findViewById(R.id.tvBviStartPageTitle)).getText().toString());
    }

    /** Taps a view of the waist to height screen and waits for the next screen's view. */
    private static void tap(Activity screen, int viewId, int nextViewId) throws Exception {
        screen.findViewById(viewId).performClick();
        waitFor("the next screen", () -> screen.findViewById(nextViewId) != null);
    }

    /**
     * The primary navigation fragment of the waist to height screen's own nav host; it throws if
     * that host is missing.
     */
    private static Fragment shown(FragmentActivity screen) {
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentNavWeistToHeight);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
