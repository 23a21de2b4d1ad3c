/*
 * Holds an enabled flag and an optional list of rules, and serializes both through an Android
 * Parcel. The boolean is written as an int. The rules list gets a presence marker so that null and
 * an empty list stay distinct on the way back.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class Logic(
    var isEnabled: Boolean = false,
    var rules: List<Rule>? = null
): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isEnabled) 1 else 0)
        val rulesList = rules
        if (rulesList != null) {
            // Marker 1 is followed by the count: for example, two rules write 1, then 2, then each
            // rule's fields, while null writes only 0.
            dest.writeInt(1)
            dest.writeInt(rulesList.size)
            rulesList.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Logic> = object : Parcelable.Creator<Logic> {
            override fun createFromParcel(parcel: Parcel): Logic {
                val isEnabled = parcel.readInt() != 0
                val hasRules = parcel.readInt() != 0
                val rules = if (hasRules) {
                    val rulesSize = parcel.readInt()
                    val rules = mutableListOf<Rule>()
                    for (i in 0 until rulesSize) {
                        rules.add(Rule.CREATOR.createFromParcel(parcel))
                    }
                    rules
                } else {
                    null
                }
                return Logic(isEnabled, rules)
            }

            override fun newArray(size: Int): Array<Logic?> = arrayOfNulls(size)
        }
    }
}
