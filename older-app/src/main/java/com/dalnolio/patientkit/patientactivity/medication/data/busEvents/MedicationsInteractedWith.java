package com.dalnolio.patientkit.patientactivity.medication.data.busEvents;

/**
 * Sent to other receivers when the user interacts with the Medications
 * This is used to maintain the data cache.
 */
public class MedicationsInteractedWith {}
