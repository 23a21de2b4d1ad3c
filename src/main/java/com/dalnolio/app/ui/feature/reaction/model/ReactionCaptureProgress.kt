/*
 * Holds the reaction times recorded so far in one capture run, capped at TOTAL_TEST_COUNT
 * attempts. It is immutable: plus returns a new instance, and that instance's init checks the cap
 * again. isCompleted is fixed once in init, while average is worked out again on every read. The
 * parcel methods write and read the list in the same count-then-items order, so the progress comes
 * back the same after being parceled.
 */
package com.dalnolio.app.ui.feature.reaction.model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Duration

data class ReactionCaptureProgress(
    val attempts: List<Duration>
) : Parcelable {

    val isCompleted: Boolean

    init {
        when {
            // Fewer than three attempts means the run is still in progress and exactly three
            // completes it, while a fourth attempt, whether added by plus or read from a parcel,
            // throws.
            attempts.isEmpty() || attempts.size < TOTAL_TEST_COUNT -> isCompleted = false
            attempts.size == TOTAL_TEST_COUNT -> isCompleted = true
            else -> throw IllegalStateException("More reaction tests than required is taken.")
        }
    }

    val average: Duration
        get() = if (attempts.isEmpty()) {
            Duration.ZERO
        } else {
            // For example, 200, 250 and 310 ms sum to 760 ms, and dividing by 3 gives about 253.33
            // ms.
            val attemptsSum = attempts.reduce { totalResultsSum, currentTestResult -> totalResultsSum + currentTestResult }
            attemptsSum.dividedBy(attempts.size.toLong())
        }

    operator fun plus(currentTestResult: Duration) =
        ReactionCaptureProgress(attempts + currentTestResult)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(attempts.size)
        attempts.forEach {
            parcel.writeSerializable(it)
        }
    }

    companion object {
        const val TOTAL_TEST_COUNT = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReactionCaptureProgress> {

            override fun createFromParcel(parcel: Parcel): ReactionCaptureProgress {
                val attemptsCount = parcel.readInt()
                val attempts = mutableListOf<Duration>()
                repeat(attemptsCount) {
                    attempts.add(parcel.readSerializable() as Duration)
                }

                return ReactionCaptureProgress(attempts)
            }

            override fun newArray(size: Int): Array<ReactionCaptureProgress?> {
                return arrayOfNulls(size)
            }
        }

        fun createNewProgress() = ReactionCaptureProgress(emptyList())
    }
}
