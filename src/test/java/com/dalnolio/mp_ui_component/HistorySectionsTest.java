package com.dalnolio.mp_ui_component;

import static com.dalnolio.mp_ui_component.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import com.dalnolio.app.data.repo.impl.HistorySectionRepoImpl;
import com.dalnolio.app.data.repo.impl.SymptomHistorySectionRepoImpl;
import com.dalnolio.mp_model.JournalResultValue;
import com.dalnolio.mp_model.Scale;
import com.dalnolio.mp_model.SymptomResult;
import com.dalnolio.mp_model.SymptomsResultValue;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_networking.repo.modules.ModulesApi;
import com.dalnolio.mp_ui_component.customview.sections.history.HistoryViewModel;
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel;
import com.dalnolio.mp_ui_component.customview.sections.symptom.SymptomHistoryViewModel;
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter;
import com.dalnolio.mp_ui_component.data.converter.RetrievePrimitiveResponseToTaskResultConverter;
import com.dalnolio.mp_ui_component.data.converter.TaskRequestToRetrievePrimitiveRequestConverter;
import com.dalnolio.mp_ui_component.data.converter.TaskResultToPrimitiveCreateConverter;
import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource;
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepoImpl;
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository;
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/** The journal and symptom history sections show the entries saved for their module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistorySectionsTest {
    private StandInSession session;
    private TaskResultRepoImpl taskResults;

    @Before
    public void setUp() throws Exception {
        session = new StandInSession();
        TaskResultRemoteDataSource remote = new TaskResultRemoteDataSource(session.api(ModulesApi.class),
                new TaskResultToPrimitiveCreateConverter("Robolectric", "bucket",
                        new DeploymentObjectStoreRepository(session.store), "region"),
                new RetrievePrimitiveResponseToTaskResultConverter(new TaskObjectStoreRepository(session.store)),
                new WordsRecallTestModelToTaskConverter(), new TaskRequestToRetrievePrimitiveRequestConverter(), session.users);
        taskResults = new TaskResultRepoImpl(remote, new TaskResultObjectStoreRepository(session.store));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private void save(String taskId, Object body) throws Exception {
        await((s, c) -> taskResults.saveTaskResult("cfg", new TaskResult("", taskId, Instant.now(), body, null), c));
    }

    private static HistoryModel shown(LiveData<HistoryModel> data) throws InterruptedException {
        for (int i = 0; i < 250 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the section showed nothing", data.getValue());
        return data.getValue();
    }

    @Test
    public void theJournalHistoryShowsTheSavedEntries() throws Exception {
        save("Journal", new JournalResultValue("Slept well"));
        save("Journal", new JournalResultValue("Headache in the evening"));

        HistoryViewModel viewModel = new HistoryViewModel(new HistorySectionRepoImpl(taskResults));
        viewModel.getHistoryData("Journal");
        HistoryModel history = shown(viewModel.getGetHistoryData());

        assertEquals(2, history.getTaskResults().size());
        assertEquals(history, viewModel.getState());
    }

    @Test
    public void theSymptomHistoryShowsSymptomsWithTheirSeverity() throws Exception {
        SymptomsResultValue symptoms = new SymptomsResultValue(new ArrayList<>(Collections.singletonList(
                new SymptomResult("Cough", new Scale("Mild", 1)))));
        save("Symptom", symptoms);

        SymptomHistoryViewModel viewModel = new SymptomHistoryViewModel(new SymptomHistorySectionRepoImpl(taskResults));
        viewModel.getHistoryData("Symptom");
        HistoryModel history = shown(viewModel.getGetHistoryData());

        assertEquals(1, history.getTaskResults().size());
        SymptomResult shown = ((SymptomsResultValue) history.getTaskResults().get(0).getBody()).getSymptoms().get(0);
        assertEquals("Cough", shown.getTitle());
        assertEquals(1, shown.getSeverityScale().getSeverity());
    }
}
