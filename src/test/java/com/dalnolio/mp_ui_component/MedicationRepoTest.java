/*
 * Saves one medication through MedicationRepo while the server is up, then stops the server and
 * asks for the list with true. The saved medication is expected back, and with no server it can
 * only come from what the repo kept locally. The save is awaited to completion before the server
 * stops, which is the order this depends on.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;

import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.MedicationDosage;
import com.dalnolio.mp_model.MedicationSchedule;
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo;
import com.github.michaelbull.result.Result;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The app's medication repository answers from its cache when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class MedicationRepoTest {
    private CarePlanStandIn standIn;

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void withoutTheServerTheMedicationListComesFromTheCache() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        MedicationRepo repo = KoinJavaComponent.get(MedicationRepo.class);
        // The save has to reach both the server and the local store before the server goes away,
        // which is why it is awaited here.
        await((s, c) -> repo.saveMedication(new MedicationModel("", "Vitamin D", MedicationSchedule.AsNeeded.INSTANCE,
                new MedicationDosage(1.0, "tablet")), c));
        standIn.server.stop();

        // With no server, the result must still hold the one entry named Vitamin D. The repo's
        // local copy is the only place left to get it from.
        Result<List<MedicationModel>, ?> result = await((s, c) -> repo.getMedications(true, c));
        List<MedicationModel> shown = result.component1();
        assertEquals(1, shown.size());
        assertEquals("Vitamin D", shown.get(0).getName());
    }
}
