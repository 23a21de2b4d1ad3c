package com.dalnolio.mp_ui_component;

import static com.dalnolio.mp_ui_component.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dalnolio.mp_model.MedicationDosage;
import com.dalnolio.mp_model.MedicationSchedule;
import com.dalnolio.mp_networking.repo.medication.MedicationApi;
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationDataModelToMedicationModelConverter;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToCreateMedicationConverter;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToMedicationDataModelConverter;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleDataToMedicationScheduleConverter;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleToMedicationScheduleData;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRemoteDataSource;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRepoImpl;
import com.dalnolio.mp_utils.object_store.impl.MedicationObjectStoreRepository;
import com.github.michaelbull.result.Result;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A medication is added on the server, shown from it with its schedule and dosage, and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedicationRepoTest {
    private StandInSession session;
    private MedicationObjectStoreRepository local;
    private MedicationRepoImpl repo;

    @Before
    public void setUp() throws Exception {
        session = new StandInSession();
        MedicationScheduleToMedicationScheduleData toScheduleData = new MedicationScheduleToMedicationScheduleData();
        MedicationRemoteDataSource remote = new MedicationRemoteDataSource(session.api(MedicationApi.class),
                new MedicationDataModelToMedicationModelConverter(new MedicationScheduleDataToMedicationScheduleConverter()),
                new MedicationModelToCreateMedicationConverter(toScheduleData),
                new MedicationModelToMedicationDataModelConverter(toScheduleData), session.users);
        local = new MedicationObjectStoreRepository(session.store);
        repo = new MedicationRepoImpl(remote, local, session.app);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private List<MedicationModel> medications(boolean refresh) throws Exception {
        Result<List<MedicationModel>, ?> result = await((s, c) -> repo.getMedications(refresh, c));
        return result.component1();
    }

    @Test
    public void aMedicationIsAddedViewedAndDeleted() throws Exception {
        MedicationModel aspirin = new MedicationModel("", "Aspirin", new MedicationSchedule.Daily(2), new MedicationDosage(100.0, "mg"));
        Result<MedicationModel, ?> added = await((s, c) -> repo.saveMedication(aspirin, c));
        MedicationModel saved = added.component1();
        assertFalse(saved.getId().isEmpty());
        assertEquals(1, local.getMedications(0).component1().size());

        List<MedicationModel> shown = medications(true);
        assertEquals(1, shown.size());
        MedicationModel fromServer = shown.get(0);
        assertEquals(saved.getId(), fromServer.getId());
        assertEquals("Aspirin", fromServer.getName());
        assertTrue(fromServer.getMedicationSchedule() instanceof MedicationSchedule.Daily);
        assertEquals(2, ((MedicationSchedule.Daily) fromServer.getMedicationSchedule()).getTimes());
        assertEquals(100.0, fromServer.getMedicationDosage().getValue(), 0.0);
        assertEquals("mg", fromServer.getMedicationDosage().getUnit());

        await((s, c) -> repo.deleteMedication(fromServer, c));

        assertEquals(0, local.getMedications(0).component1().size());
        assertEquals(0, medications(true).size());
    }

    @Test
    public void withoutTheServerTheMedicationListComesFromTheCache() throws Exception {
        await((s, c) -> repo.saveMedication(new MedicationModel("", "Vitamin D", MedicationSchedule.AsNeeded.INSTANCE,
                new MedicationDosage(1.0, "tablet")), c));
        session.server.stop();

        List<MedicationModel> shown = medications(true);
        assertEquals(1, shown.size());
        assertEquals("Vitamin D", shown.get(0).getName());
    }
}
