/*
 * Lists the kinds of module task, each with a display-style analyticalName, and parcels a constant
 * by its name string.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

/**
 * analyticalName need not be unique: Onboarding and BloodPressure both carry "Blood Pressure", so
 * it cannot be used to look up a constant.
 */
enum class ModuleTaskType(val analyticalName: String) : Parcelable {
    Journal("Journal"),
    Questionnaire("Questionnaire"),
    Symptom("Symptom"),
    MedicationTracker("Medication Tracker"),
    Photo("Photos"),
    HeartRate("Heart Rate"),
    Temperature("Temperature"),
    Breathlessness("Breathlessness"),
    OxygenSaturation("Oxygen Saturation"),
    PulseOximetry("PulseOximetry"),
    Videos("Videos"),
    Step("Steps"),
    Weight("Weight"),
    BloodPressure("Blood Pressure"),
    BloodGlucose("Blood Glucose"),
    BreathingTrace("Breathing Trace"),
    ZWeight("Z Weight"),
    HeightZScore("Height Z Score"),
    Onboarding("Blood Pressure"),
    RScore("COVID-19 Severity Risk Score"),
    RestingHeartRate("Resting Heart Rate"),
    RestingBreathingRate("Resting Breathing Rate"),
    RevereTest("Revere Test"),
    HealthScore("Health Score"),
    Covid19RiskScore("Covid 19 Severity Risk Score"),
    Covid19DailyCheckIn("Daily Check-in"),
    HighFrequencyStep("High Frequency Steps"),
    ECGAliveCor("ECG"),
    AwarenessTraining("Awareness Training"),
    Undefined("Undefined");

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing name rather than analyticalName ties parcels to the constant identifiers, so
     * renaming a constant stops older parcels from reading back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ModuleTaskType> {
        override fun createFromParcel(parcel: Parcel): ModuleTaskType {
            // valueOf throws IllegalArgumentException for a string that matches no constant, and a
            // null string fails the !! assertion.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ModuleTaskType?> {
            return arrayOfNulls(size)
        }
    }
}
