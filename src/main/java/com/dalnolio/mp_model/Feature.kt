/*
 * Defines a closed set of stateless feature markers that can be passed through Android Parcels.
 * When one is written with Parcel.writeParcelable, Android records the object's class name and
 * then calls its writeToParcel, which adds a single int. On reading, Android uses that name to
 * find the class's static CREATOR field, and its createFromParcel reads the int back and returns
 * either the existing object or null. Each object repeats the same CREATOR, describeContents and
 * writeToParcel code, and none of them holds any state.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

/**
 * App features as parcelable singletons. Each object parcels itself as a single non-zero flag
 * and is restored as the same instance.
 */
sealed class Feature : Parcelable {
    /**
     * Declared with object, so Videos has exactly one instance, and the restore path below can
     * hand that instance back directly.
     */
    object Videos : Feature() {
        /**
         * Kotlin sees no caller of CREATOR because Android reaches it reflectively by the field
         * name CREATOR, and this annotation only silences that warning.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Videos?> {
            // The return type is nullable so that a zero flag can map to null, as the next line
            // does.
            override fun createFromParcel(parcel: Parcel): Videos? {
                // Worked case: writeToParcel below stores 1, readInt returns 1, and Videos comes
                // back. A 0 in that slot yields null instead. The int only marks that a feature is
                // present, never which one.
                return if (parcel.readInt() == 0) null else Videos
            }

            // Parcel code that reads typed arrays calls this with a length, and the elements start
            // as null until they are filled; for example newArray(2) gives [null, null].
            override fun newArray(size: Int): Array<Videos?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Zero signals that the parcel holds no file descriptors, which matches the single int
         * that is written.
         */
        override fun describeContents() = 0

        /**
         * flags is never consulted, so the output is the same whatever write flags the caller
         * passes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This must stay non-zero and must stay a single int, because createFromParcel reads
            // exactly one int and treats 0 as absent.
            parcel.writeInt(1)
        }
    }

    /**
     * The features are told apart by the class name that Android writes before this payload, not
     * by the int, so WalkTest writes the same 1 as every other object.
     */
    object WalkTest : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WalkTest?> {
            override fun createFromParcel(parcel: Parcel): WalkTest? {
                // This reads exactly the one int that writeToParcel below writes. If writing and
                // reading ever disagree in count, every value parcelled after this object is read
                // from the wrong offset.
                return if (parcel.readInt() == 0) null else WalkTest
            }

            override fun newArray(size: Int): Array<WalkTest?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Returning the existing Temperature object rather than building a new one keeps identity
     * after a round trip, so === checks and when branches on Feature.Temperature still match.
     */
    object Temperature : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Temperature?> {
            override fun createFromParcel(parcel: Parcel): Temperature? {
                return if (parcel.readInt() == 0) null else Temperature
            }

            override fun newArray(size: Int): Array<Temperature?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Kotlin objects that don't override equals compare by identity. A restored Symptoms equals
     * Feature.Symptoms only because createFromParcel hands back this same instance.
     */
    object Symptoms : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Symptoms?> {
            override fun createFromParcel(parcel: Parcel): Symptoms? {
                return if (parcel.readInt() == 0) null else Symptoms
            }

            override fun newArray(size: Int): Array<Symptoms?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Every feature writes the same value 1, so a raw Steps payload and a raw Weight payload are
     * identical. Reading one with the other's CREATOR would yield the wrong feature without any
     * error.
     */
    object Steps : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Steps?> {
            override fun createFromParcel(parcel: Parcel): Steps? {
                return if (parcel.readInt() == 0) null else Steps
            }

            override fun newArray(size: Int): Array<Steps?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Adding a feature means copying this whole block into a new object. Each Parcelable class
     * needs its own static CREATOR, and Android throws BadParcelableException when it unparcels a
     * class that has none; Feature itself declares no CREATOR to fall back on.
     */
    object Spirometry : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Spirometry?> {
            override fun createFromParcel(parcel: Parcel): Spirometry? {
                return if (parcel.readInt() == 0) null else Spirometry
            }

            override fun newArray(size: Int): Array<Spirometry?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Because Feature is sealed, its subclasses are known at compile time. An exhaustive when
     * expression over Feature needs no else branch, and adding an object makes such expressions
     * fail to compile until they handle it.
     */
    object Questionnaire : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Questionnaire?> {
            // A null result passes straight to whoever unparcels a Questionnaire, so that caller
            // must handle null even though writeToParcel here never writes a zero.
            override fun createFromParcel(parcel: Parcel): Questionnaire? {
                return if (parcel.readInt() == 0) null else Questionnaire
            }

            override fun newArray(size: Int): Array<Questionnaire?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * The CREATOR is found through the class name stored in the parcel, so a parcel written under
     * a different class name for Photos won't reach this creator.
     */
    object Photos : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photos?> {
            override fun createFromParcel(parcel: Parcel): Photos? {
                return if (parcel.readInt() == 0) null else Photos
            }

            // The nullable element type matches the Creator's type argument, which is why
            // arrayOfNulls fits without a cast.
            override fun newArray(size: Int): Array<Photos?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object PulseOximetry : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PulseOximetry?> {
            override fun createFromParcel(parcel: Parcel): PulseOximetry? {
                return if (parcel.readInt() == 0) null else PulseOximetry
            }

            override fun newArray(size: Int): Array<PulseOximetry?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Keep this at 0 unless a file descriptor is ever written. The value is only a bit mask of
         * special contents and has no bearing on which feature is restored.
         */
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object MedicationTracker : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MedicationTracker?> {
            override fun createFromParcel(parcel: Parcel): MedicationTracker? {
                // Any non-zero int restores MedicationTracker, not only 1. For example, 5 read
                // here still yields the object; only zero is special.
                return if (parcel.readInt() == 0) null else MedicationTracker
            }

            override fun newArray(size: Int): Array<MedicationTracker?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Weight carries no measurement value. The object has no fields, so there is nothing beyond
     * the presence flag to write or restore.
     */
    object Weight : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Weight?> {
            override fun createFromParcel(parcel: Parcel): Weight? {
                return if (parcel.readInt() == 0) null else Weight
            }

            override fun newArray(size: Int): Array<Weight?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object WaistToHeight : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WaistToHeight?> {
            override fun createFromParcel(parcel: Parcel): WaistToHeight? {
                return if (parcel.readInt() == 0) null else WaistToHeight
            }

            override fun newArray(size: Int): Array<WaistToHeight?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        /**
         * The int is written at the parcel's current position, after whatever the caller wrote
         * before it, so the reader must be at that same position when createFromParcel runs.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Feature contributes only the Parcelable contract, and all parcelling behaviour for
     * ReactionTime lives in this object.
     */
    object ReactionTime : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReactionTime?> {
            override fun createFromParcel(parcel: Parcel): ReactionTime? {
                return if (parcel.readInt() == 0) null else ReactionTime
            }

            override fun newArray(size: Int): Array<ReactionTime?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object NumericMemory : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<NumericMemory?> {
            override fun createFromParcel(parcel: Parcel): NumericMemory? {
                return if (parcel.readInt() == 0) null else NumericMemory
            }

            override fun newArray(size: Int): Array<NumericMemory?> {
                // Unlike createFromParcel, this never returns the NumericMemory instance; it only
                // sizes the array, and the elements are set elsewhere.
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Reading requires a class loader that can load the nested JVM class Feature$BloodPressure,
     * because that name is what the parcel records.
     */
    object BloodPressure : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<BloodPressure?> {
            override fun createFromParcel(parcel: Parcel): BloodPressure? {
                return if (parcel.readInt() == 0) null else BloodPressure
            }

            override fun newArray(size: Int): Array<BloodPressure?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * hashCode is the default identity hash. A restored BloodGlucose still works as a key in sets
     * or maps holding Feature.BloodGlucose because it is the same instance.
     */
    object BloodGlucose : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<BloodGlucose?> {
            override fun createFromParcel(parcel: Parcel): BloodGlucose? {
                return if (parcel.readInt() == 0) null else BloodGlucose
            }

            override fun newArray(size: Int): Array<BloodGlucose?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * HeartRate, RestingHeartRate and RestingHeartRateCapture are unrelated objects that each
     * extend Feature directly, so a type check for one never matches the others.
     */
    object HeartRate : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartRate?> {
            override fun createFromParcel(parcel: Parcel): HeartRate? {
                return if (parcel.readInt() == 0) null else HeartRate
            }

            override fun newArray(size: Int): Array<HeartRate?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object CScore : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CScore?> {
            override fun createFromParcel(parcel: Parcel): CScore? {
                return if (parcel.readInt() == 0) null else CScore
            }

            override fun newArray(size: Int): Array<CScore?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * A single shared creator could not serve all features, because createFromParcel must return
     * one specific singleton. That is why TimedUpAndGo carries its own.
     */
    object TimedUpAndGo : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimedUpAndGo?> {
            override fun createFromParcel(parcel: Parcel): TimedUpAndGo? {
                return if (parcel.readInt() == 0) null else TimedUpAndGo
            }

            override fun newArray(size: Int): Array<TimedUpAndGo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Journal : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Journal?> {
            override fun createFromParcel(parcel: Parcel): Journal? {
                return if (parcel.readInt() == 0) null else Journal
            }

            override fun newArray(size: Int): Array<Journal?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * describeContents and writeToParcel are the two Parcelable members that Feature leaves
         * unimplemented, so every object must supply both.
         */
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Telemedicine : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Telemedicine?> {
            override fun createFromParcel(parcel: Parcel): Telemedicine? {
                return if (parcel.readInt() == 0) null else Telemedicine
            }

            override fun newArray(size: Int): Array<Telemedicine?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        /**
         * This writeInt(1) pairs with the single readInt in createFromParcel above, so any change
         * must be made to both together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object DevicesIntegration : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<DevicesIntegration?> {
            override fun createFromParcel(parcel: Parcel): DevicesIntegration? {
                return if (parcel.readInt() == 0) null else DevicesIntegration
            }

            override fun newArray(size: Int): Array<DevicesIntegration?> {
                // newArray(0) is valid and returns an empty array of DevicesIntegration?.
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * RestingHeartRate is a distinct type from HeartRate, so it needs its own creator, and a when
     * branch on HeartRate doesn't catch it.
     */
    object RestingHeartRate : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<RestingHeartRate?> {
            override fun createFromParcel(parcel: Parcel): RestingHeartRate? {
                return if (parcel.readInt() == 0) null else RestingHeartRate
            }

            override fun newArray(size: Int): Array<RestingHeartRate?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Alcohol : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Alcohol?> {
            override fun createFromParcel(parcel: Parcel): Alcohol? {
                // A zero flag comes back as a null Alcohol rather than as an exception thrown
                // during the read.
                return if (parcel.readInt() == 0) null else Alcohol
            }

            override fun newArray(size: Int): Array<Alcohol?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Inhalation : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Inhalation?> {
            override fun createFromParcel(parcel: Parcel): Inhalation? {
                return if (parcel.readInt() == 0) null else Inhalation
            }

            override fun newArray(size: Int): Array<Inhalation?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Like every object declaration, WoundAnalysis and its CREATOR are created on first use of the
     * class, which includes the first reflective CREATOR lookup.
     */
    object WoundAnalysis : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WoundAnalysis?> {
            override fun createFromParcel(parcel: Parcel): WoundAnalysis? {
                return if (parcel.readInt() == 0) null else WoundAnalysis
            }

            override fun newArray(size: Int): Array<WoundAnalysis?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * RestingHeartRateCapture is the last object declared in Feature here and follows the same
     * one-int protocol as all the others.
     */
    object RestingHeartRateCapture : Feature() {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<RestingHeartRateCapture?> {
            override fun createFromParcel(parcel: Parcel): RestingHeartRateCapture? {
                // For example, a parcel holding 1 restores RestingHeartRateCapture, and one
                // holding 0 returns null.
                return if (parcel.readInt() == 0) null else RestingHeartRateCapture
            }

            override fun newArray(size: Int): Array<RestingHeartRateCapture?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
