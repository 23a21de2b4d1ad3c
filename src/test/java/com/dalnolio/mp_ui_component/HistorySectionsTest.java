package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import androidx.lifecycle.LiveData;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.JournalResultValue;
import com.dalnolio.mp_model.Scale;
import com.dalnolio.mp_model.SymptomResult;
import com.dalnolio.mp_model.SymptomsResultValue;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_ui_component.customview.sections.history.HistoryViewModel;
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel;
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo;
import com.dalnolio.mp_ui_component.customview.sections.symptom.SymptomHistoryViewModel;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

/** The journal and symptom history sections show the entries saved for their module. */
@RunWith(RobolectricTestRunner.class)
public class HistorySectionsTest {
    private CarePlanStandIn standIn;
    private TaskResultRepo taskResults;

    @Before
    public void setUp() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        taskResults = KoinJavaComponent.get(TaskResultRepo.class);
    }

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    private void save(String taskId, Object body) throws Exception {
        // Every entry goes under the same config id with the current time; the call blocks until
        // the repo's suspend save finishes.
        await((s, c) -> taskResults.saveTaskResult("cfg", new TaskResult("", taskId, Instant.now(), body, null), c));
    }

    private static HistoryModel shown(LiveData<HistoryModel> data) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, and idles the main looper
        // each time so values posted to the LiveData are delivered.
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

        HistoryViewModel viewModel = KoinJavaComponent.<HistoryViewModel>get(HistoryViewModel.class);
        // This call starts the load; the result arrives later on getGetHistoryData, which shown()
        // waits for.
        viewModel.getHistoryData("Journal");
        HistoryModel history = shown(viewModel.getGetHistoryData());

        assertEquals(2, history.getTaskResults().size());
        // The view model's state holds the same model that was published.
        assertEquals(history, viewModel.getState());
    }

    @Test
    public void theSymptomHistoryShowsSymptomsWithTheirSeverity() throws Exception {
        // A one-symptom list whose scale has severity 1, checked after the round trip.
        SymptomsResultValue symptoms = new SymptomsResultValue(new ArrayList<>(Collections.singletonList(
                new SymptomResult("Cough", new Scale("Mild", 1)))));
        save("Symptom", symptoms);

        SymptomHistoryViewModel viewModel = KoinJavaComponent.<SymptomHistoryViewModel>get(SymptomHistoryViewModel.class);
        viewModel.getHistoryData("Symptom");
        HistoryModel history = shown(viewModel.getGetHistoryData());

        assertEquals(1, history.getTaskResults().size());
        SymptomResult shown = ((SymptomsResultValue) history.getTaskResults().get(0).getBody()).getSymptoms().get(0);
        assertEquals("Cough", shown.getTitle());
        assertEquals(1, shown.getSeverityScale().getSeverity());
    }

    @Test
    public void aSavedHistoryIsReadBackWithItsEntries() {
        HistoryModel history = new HistoryModel(Collections.singletonList(
                new TaskResult("1", "Journal", Instant.now(), new JournalResultValue("Slept well"), null)));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(history, 0);
        // The position is rewound to 0 after writing so reading starts at the parcelable just
        // written.
        parcel.setDataPosition(0);
        HistoryModel restored = parcel.readParcelable(HistoryModel.class.getClassLoader());
        parcel.recycle();

        // The comparison relies on TaskResult equality, so every field must survive the round
        // trip.
        assertEquals(history.getTaskResults(), restored.getTaskResults());
    }
}
