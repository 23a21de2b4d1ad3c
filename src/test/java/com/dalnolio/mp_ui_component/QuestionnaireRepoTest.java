/*
 * Exercises QuestionnaireRepo and QuestionnaireRemoteDataSource, both taken from Koin, against the
 * server that CarePlanStandIn starts before each test. setUp stores a questionnaire task whose
 * config body holds the health form read from the app's assets. Tests open a session with
 * initQuestionnaire, answer it step by step and submit it, then compare what the repo keeps with
 * what onServer reads back through the remote source. Other tests build the app's own
 * questionnaires, prefill a date from the stored user, and convert a server response back into
 * view data.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.FormPage;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.Task;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireResult;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData;
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData;
import com.dalnolio.mp_model.resource.Strings;
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireAnswer;
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnaireRetrievePrimitiveResponse;
import com.dalnolio.mp_networking.questionnaire.answer.provider.ProfileAnswerProviderImpl;
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireResponseToQuestionnaireViewDataConverter;
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.remote.QuestionnaireRemoteDataSource;
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo;
import com.dalnolio.mp_ui_component.data.model.TaskRequest;
import com.dalnolio.mp_utils.AssetManager;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.michaelbull.result.Result;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;

/**
 * A questionnaire module of the deployment is answered page by page, submitted to the server, kept as an
 * answered result, and its results are loaded back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireRepoTest {
    /**
     * The task type name passed as the questionnaire type in every repo and remote call.
     */
    private static final String TYPE = ModuleTaskType.Questionnaire.name();

    private CarePlanStandIn standIn;
    private QuestionnaireRemoteDataSource remote;
    private QuestionnaireRepo repo;

    @Before
    public void setUp() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        remote = KoinJavaComponent.get(QuestionnaireRemoteDataSource.class);
        repo = KoinJavaComponent.get(QuestionnaireRepo.class);

        // The deployment's questionnaire module, as the configuration sync stores it: its form is the
        // self-rated health form the app ships.
        Application app = RuntimeEnvironment.getApplication();
        // The form is parsed as a plain Map so the config body holds the JSON as given, inside a
        // single-element forms list.
        Map<?, ?> form = new ObjectMapper().readValue(
                new AssetManager(app).loadJSONFromAssets("cscore/healthQuestionnaire.json"), Map.class);
        Task task = new Task();
        task.setId("module-config-questionnaire");
        task.setType(ModuleTaskType.Questionnaire);
        task.setConfigBody(Collections.singletonMap("forms", Collections.singletonList(form)));
        // Saved before any test runs, so repo calls for this type find the stored task and its
        // form.
        KoinJavaComponent.<TaskObjectStoreRepository>get(TaskObjectStoreRepository.class).saveTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Reads the results of this type from the server, starting at epoch second 0 in ascending
     * order, with 0 for both numeric arguments of the request.
     */
    private List<QuestionnaireRetrievePrimitiveResponse> onServer() throws Exception {
        Result<List<QuestionnaireRetrievePrimitiveResponse>, ?> fetched = await((s, c) -> remote.getQuestionnaireResults(TYPE,
                new TaskRequest(Instant.ofEpochSecond(0), TaskRequest.Sort.ASC, 0, 0), c));
        // component1 is the Result's success value and is null when the call failed, so a later
        // size check would throw.
        return fetched.component1();
    }

    @Test
    public void anAnsweredQuestionnaireIsSentToTheServerAndKeptAsAResult() throws Exception {
        // initQuestionnaire returns the session id together with the first view, which holds a
        // single step until the first answer is given.
        Pair<String, QuestionnaireViewData> started = await((s, c) -> repo.initQuestionnaire("cscore-health", TYPE, c));
        String sessionId = started.getFirst();
        assertEquals(1, started.getSecond().getSteps().size());

        ScaleQuestionViewData rating = (ScaleQuestionViewData) started.getSecond().getSteps().get(0);
        rating.setAnswer(new ScaleQuestionAnswerViewData(7));
        // Each answer returns the questionnaire with the next step added, which is why the second
        // question sits at index 1 of next.
        QuestionnaireViewData next = await((s, c) -> repo.answer(sessionId, rating, c));
        SingleSelectionQuestionViewData compared = (SingleSelectionQuestionViewData) next.getSteps().get(1);
        // The selection answer is the option value 2; the server later reports its text, About the
        // same.
        compared.setAnswer(new SingleSelectionQuestionAnswerViewData("2"));
        await((s, c) -> repo.answer(sessionId, compared, c));
        // Submits the session once both questions are answered.
        await((s, c) -> repo.submit(sessionId, c));

        List<QuestionnaireRetrievePrimitiveResponse> sent = onServer();
        assertEquals(1, sent.size());
        assertEquals("cscore-health", sent.get(0).getQuestionnaireId());
        assertEquals("Self-rated Health", sent.get(0).getQuestionnaireName());
        // The scale value 7 arrives as text, and the selection arrives as its option text rather
        // than its value.
        List<String> answers = sent.get(0).getAnswers().stream().map(QuestionnaireAnswer::getAnswerText).collect(Collectors.toList());
        assertEquals(List.of("7", "About the same"), answers);

        // The latest result and the answered list are read from the repo after the submit, and the
        // latest id must equal the server record's id.
        Result<QuestionnaireResult, ?> latest = await((s, c) -> repo.latestAnsweredQuestionnairesResult(TYPE, c));
        assertEquals(sent.get(0).getId(), latest.component1().getId());
        Result<List<QuestionnaireViewData>, ?> answered = await((s, c) -> repo.answeredQuestionnaires(TYPE, false, false, c));
        assertEquals(1, answered.component1().size());
    }

    @Test
    public void resultsSentFromElsewhereAreLoadedIntoTheAnsweredResults() throws Exception {
        // questionnaire builds the unanswered form without opening a session; saving it through
        // the remote source puts a result on the server that the repo has not yet loaded.
        QuestionnaireViewData questionnaire = await((s, c) -> repo.questionnaire("cscore-health", TYPE, c));
        Result<String, ?> sent = await((s, c) -> remote.saveQuestionnaireResult(questionnaire, c));
        // A non-empty id shows the server accepted the result.
        assertFalse(sent.component1().isEmpty());
        Result<Integer, ?> before = await((s, c) -> repo.answeredQuestionnairesResultCount(TYPE, c));
        // Before any refresh the repo's count is 0, so a result written straight through the
        // remote source is not counted yet.
        assertEquals(Integer.valueOf(0), before.component1());

        // Passing true loads from the server; its return value is ignored here, and the next call
        // with false checks what the repo kept.
        await((s, c) -> repo.answeredQuestionnairesResult(TYPE, true, c));

        Result<List<QuestionnaireResult>, ?> loaded = await((s, c) -> repo.answeredQuestionnairesResult(TYPE, false, c));
        assertEquals(1, loaded.component1().size());
        QuestionnaireResult result = loaded.component1().get(0);
        assertEquals(sent.component1(), result.getId());
        assertEquals("Self-rated Health", result.getQuestionnaireName());
        // The loaded result must also be on the server under the same id.
        assertTrue(onServer().stream().anyMatch(r -> r.getId().equals(result.getId())));
    }

    @Test
    public void aRefreshReturnsTheResultsItJustLoaded() throws Exception {
        QuestionnaireViewData questionnaire = await((s, c) -> repo.questionnaire("cscore-health", TYPE, c));
        Result<String, ?> sent = await((s, c) -> remote.saveQuestionnaireResult(questionnaire, c));

        // Here the refreshing call's own return value must already hold the newly sent result.
        Result<List<QuestionnaireResult>, ?> refreshed = await((s, c) -> repo.answeredQuestionnairesResult(TYPE, true, c));
        assertEquals(1, refreshed.component1().size());
        assertEquals(sent.component1(), refreshed.component1().get(0).getId());
    }

    @Test
    public void theAppsOwnQuestionnairesAreBuiltFromItsForms() throws Exception {
        // An empty id with the CScore type still yields the Self-rated Health form, so the type
        // alone selects the app's own form.
        Pair<String, QuestionnaireViewData> cScore = await((s, c) -> repo.initQuestionnaire("", Strings.INSTANCE.getCScore(), c));
        assertEquals("Self-rated Health", cScore.getSecond().getTitle());
        assertEquals("How would you rate your health today?", cScore.getSecond().getSteps().get(0).getLabel());

        Pair<String, QuestionnaireViewData> checkIn = await((s, c) -> repo.initQuestionnaire("daily-check-in",
                Strings.INSTANCE.getDailyCheckIn(), c));
        assertEquals("How are you feeling today?", checkIn.getSecond().getSteps().get(0).getLabel());
        // Each initQuestionnaire call opens its own session, so the two session ids differ.
        assertFalse(cScore.getFirst().equals(checkIn.getFirst()));
    }

    @Test
    public void theLastPhysicalExamIsPrefilledWithTheStoredExamDate() throws Exception {
        User user = new User();
        // GregorianCalendar counts months from zero, so Calendar.MARCH is month 3 in the expected
        // LocalDate.
        user.setBirthday(new GregorianCalendar(1980, Calendar.JANUARY, 2).getTimeInMillis());
        user.setDateOfLastPhysicalExam(new GregorianCalendar(2020, Calendar.MARCH, 4).getTimeInMillis());
        UserObjectStoreRepository users = KoinJavaComponent.get(UserObjectStoreRepository.class);
        // ProfileAnswerProviderImpl reads this stored user; the page's accountField names the user
        // field to prefill from.
        users.saveUserData(user);
        FormPage exam = new ObjectMapper().readValue(
                "{ \"items\": [ { \"format\": \"DATE\", \"accountField\": \"dateOfLastPhysicalExam\" } ] }", FormPage.class);

        // A DATE item bound to an account field yields a DateQuestionAnswerViewData holding a
        // local date.
        DateQuestionAnswerViewData answer = (DateQuestionAnswerViewData)
                new ProfileAnswerProviderImpl(RuntimeEnvironment.getApplication(), users).provideAnswer(exam);
        assertEquals(LocalDate.of(2020, 3, 4), answer.getDate());
    }

    @Test
    public void aRetrievedResponseFillsItsAnswersIntoTheQuestionnaire() {
        // The question id breathing matches the questionId in the response below; the other
        // arguments are left empty.
        RestingBreathingRateQuestionViewData rate = new RestingBreathingRateQuestionViewData("breathing", "Breathing rate",
                null, 0, null, null, null, false, false, null, null, null, null);
        // The second argument, result-1, equals the response id, and the converter receives a
        // one-element list of questionnaires to fill.
        QuestionnaireViewData questionnaire = new QuestionnaireViewData("module", "result-1", "form", "Breathing", TYPE,
                List.of(rate), false, null, null, 0L, 1, 0, false, false, new QuestionnaireViewData.AnalyticsInfo(ModuleTaskType.Questionnaire));
        QuestionnaireRetrievePrimitiveResponse response = new ObjectMapper().convertValue(Map.of("deviceName", "phone",
                "id", "result-1", "answers", List.of(Map.of("questionId", "breathing", "answerText", "14"))),
                QuestionnaireRetrievePrimitiveResponse.class);

        // The answer text 14 is parsed into the numeric value 14.0 on the breathing-rate step.
        QuestionnaireViewData filled = new QuestionnaireResponseToQuestionnaireViewDataConverter().invoke(response, List.of(questionnaire));
        assertEquals(14.0, ((RestingBreathingRateQuestionViewData) filled.getSteps().get(0)).getAnswer().getValue(), 0);
    }
}
