/*
 * Pairs the model-to-network and network-to-model schedule converters and checks that they undo
 * each other. Weekly(3) becomes frequency 3 with a WEEKLY period unit and reads back as Weekly
 * with 3 times. Daily and monthly keep their type through the round trip. AsNeeded maps to null,
 * and null maps back to the one AsNeeded instance. The model and network types are both called
 * MedicationSchedule, so the network type is always written fully qualified.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnolio.mp_model.MedicationSchedule;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleDataToMedicationScheduleConverter;
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleToMedicationScheduleData;
import org.junit.Test;

/**
 * The medication schedule's rules: a schedule goes to the server as times per period unit and comes back the same;
 * "as needed" goes as no schedule, and no schedule reads back as "as needed".
 */
public class MedicationScheduleConvertersTest {
    /**
     * Both converters are called through invoke, so each is used as a plain function object.
     */
    private final MedicationScheduleToMedicationScheduleData toData = new MedicationScheduleToMedicationScheduleData();
    private final MedicationScheduleDataToMedicationScheduleConverter fromData = new MedicationScheduleDataToMedicationScheduleConverter();

    @Test
    public void weeklyTimesRoundTrip() {
        com.dalnolio.mp_networking.models.medication.MedicationSchedule data = toData.invoke(new MedicationSchedule.Weekly(3));
        assertEquals(3, data.getFrequency());
        assertEquals(com.dalnolio.mp_networking.models.medication.MedicationSchedule.PeriodUnit.WEEKLY, data.getPeriodUnit());
        MedicationSchedule back = fromData.invoke(data);
        assertTrue(back instanceof MedicationSchedule.Weekly);
        assertEquals(3, ((MedicationSchedule.Weekly) back).getTimes());
    }

    @Test
    public void dailyAndMonthlyKeepTheirUnit() {
        assertTrue(fromData.invoke(toData.invoke(new MedicationSchedule.Daily(2))) instanceof MedicationSchedule.Daily);
        assertTrue(fromData.invoke(toData.invoke(new MedicationSchedule.Monthly(1))) instanceof MedicationSchedule.Monthly);
    }

    @Test
    public void asNeededHasNoSchedule() {
        assertNull(toData.invoke(MedicationSchedule.AsNeeded.INSTANCE));
        // assertSame, not assertEquals: reading null must return the AsNeeded INSTANCE itself.
        assertSame(MedicationSchedule.AsNeeded.INSTANCE, fromData.invoke(null));
    }
}
