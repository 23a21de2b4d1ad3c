package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases

import com.dalnolio.patientkit.common.util.TimeConverter
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes

/**
 * util class for converting medication times from local time to utc and vice versa
 */
object MedicationTimeConverter {
    /**
     * method to convert all medication times that were sent in utc into local time
     *
     * @param medication
     * @return clone of medication with localised times
     */
    @JvmStatic
    fun utcToLocalTimeMedication(medication: Medication): Medication {
        // Times are rewritten in place on the frequency times reached through the object returned
        // here. Whether the argument sees those edits depends on what cloneMedication copies.
        val localMedication = Medication.cloneMedication(medication)
        val frequency = localMedication.medicationFrequency
        val frequencyTimes = frequency.medicationFrequencyTimes
        for (time in frequencyTimes) {
            setLocalTime(time)
        }
        localMedication.medicationFrequency.medicationFrequencyTimes = frequencyTimes
        return localMedication
    }

    private fun setLocalTime(frequencyTime: MedicationFrequencyTimes) {
        val utcTime = frequencyTime.time

        // Overwrites the stored value, so calling this twice on one object converts twice.
        frequencyTime.time = TimeConverter.toLocal(utcTime)
    }

    /**
     * method to convert all medication times from local time to utc
     *
     * @param medication
     * @return clone of medication with utc times
     */
    @JvmStatic
    fun localToUtcTimeMedication(medication: Medication): Medication {
        // Mirror of utcToLocalTimeMedication. Applying both to a medication should give back its
        // original times.
        val localMedication = Medication.cloneMedication(medication)
        val frequency = localMedication.medicationFrequency
        val frequencyTimes = frequency.medicationFrequencyTimes
        for (time in frequencyTimes) {
            setUtcTime(time)
        }
        localMedication.medicationFrequency.medicationFrequencyTimes = frequencyTimes
        return localMedication
    }

    private fun setUtcTime(frequencyTime: MedicationFrequencyTimes) {
        val localTime = frequencyTime.time

        // Same in-place overwrite as setLocalTime, in the other direction.
        frequencyTime.time = TimeConverter.toUtc(localTime)
    }

}
