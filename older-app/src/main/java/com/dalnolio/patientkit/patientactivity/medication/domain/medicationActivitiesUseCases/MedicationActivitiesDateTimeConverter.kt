/*
 * Rebuilds a MedicationActivity with its amended, consumed and scheduled dates turned into
 * local-time strings. All other fields are copied unchanged, in constructor order. Each date is
 * first printed in a fixed pattern and then handed to DateTimeConverter.toLocalDateTime.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases

import com.dalnolio.patientkit.common.util.DateTimeConverter
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity
import java.text.SimpleDateFormat
import java.util.Date

object MedicationActivitiesDateTimeConverter {

    /**
     * Formats in the device's default time zone and writes no offset into the text, so a Date
     * prints as, for example, 2020-03-01T14:05:00.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    @JvmStatic
    fun utcToLocalTimeMedication(medicationActivity: MedicationActivity): MedicationActivity {
        return MedicationActivity(
            medicationActivity.identifier,
            medicationActivity.isActive,
            medicationActivity.isAmended,
            toLocalDateTime(medicationActivity.amendedDate),
            medicationActivity.isConsumed,
            toLocalDateTime(medicationActivity.consumedDate),
            medicationActivity.doseQuantity,
            medicationActivity.doseUnit,
            medicationActivity.medication,
            medicationActivity.isNotified,
            medicationActivity.quantity,
            toLocalDateTime(medicationActivity.scheduledDate)
        )
    }

    /**
     * The String returned is whatever DateTimeConverter produces from the formatted text.
     */
    private fun toLocalDateTime(dateTime: Date): String {
        val formattedDate = DATE_FORMAT.format(dateTime)
        return DateTimeConverter.toLocalDateTime(formattedDate)
    }
}
