/*
 * Carries an overall score, its status and a list of sub-scores through Android Parcels.
 * writeToParcel writes the score, the status name, the sub-score count and then each sub-score in
 * turn. CREATOR reads them back in that same order and hands each entry to HealthSubScoreValue's
 * own writer and reader.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class HealthScoreValue(
    val score: Int = 0,
    val status: HealthScoreStatus = HealthScoreStatus.LOW,
    val subScores: List<HealthSubScoreValue> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(score)
        dest.writeString(status.name)
        // The count prefix tells the reader how many sub-score records follow; an empty list
        // writes 0 and no records.
        dest.writeInt(subScores.size)
        subScores.forEach { it.writeToParcel(dest, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HealthScoreValue> = object : Parcelable.Creator<HealthScoreValue> {
            override fun createFromParcel(parcel: Parcel): HealthScoreValue {
                val score = parcel.readInt()
                val status = HealthScoreStatus.valueOf(parcel.readString()!!)
                val subScoresSize = parcel.readInt()
                val subscores = mutableListOf<HealthSubScoreValue>()
                for (i in 0 until subScoresSize) {
                    subscores.add(HealthSubScoreValue.CREATOR.createFromParcel(parcel))
                }
                return HealthScoreValue(score, status, subscores)
            }

            override fun newArray(size: Int): Array<HealthScoreValue?> = arrayOfNulls(size)
        }
    }
}
