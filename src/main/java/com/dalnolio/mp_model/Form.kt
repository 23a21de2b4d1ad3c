/*
 * Models a form that can be read from JSON with Jackson and passed between Android components as a
 * Parcelable. The private Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Each nullable non-string field is preceded by an int flag: 1 means a value follows
 * and 0 means null. Pages and the submission page write themselves inline. CREATOR is the entry
 * point Android uses to rebuild the object.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * JSON properties not declared below are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Form (

    var moduleConfigId: String = "",
    var id: String = "",//unique id for the form

    var name: String? = "",
    var isForManager: Boolean? = false,
    var isOnboarding: Boolean? = false,
    var publisherName: String? = "",
    var pages: List<FormPage> = listOf(),
    var isHorizontal: Boolean? = false,
    var trademarkText: String? = "",
    var submissionPage: SubmissionPage? = null,

    var order: Int? = 0


): Parcelable {

    /**
     * moduleConfigId and id are read with !!, so a parcel holding a null string in either slot
     * throws here.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
            parcel.readInt().let{ if (it != 0) parcel.readInt() != 0 else null },
            parcel.readString(),
            parcel.readInt().let {
                // pages has no null flag; the leading int is the count, so 2 is followed by two
                // FormPage records.
                val list = mutableListOf<FormPage>()
                for (i in 0 until it) {
                    list.add(FormPage.CREATOR.createFromParcel(parcel))
                }
                list
            },
            parcel.readInt().let{ if (it != 0) parcel.readInt() != 0 else null },
            parcel.readString(),
            parcel.readInt().let{
                // The SubmissionPage record is present only after a non-zero flag.
                if (it != 0) SubmissionPage.CREATOR.createFromParcel(parcel) else null
            },
            parcel.readInt().let{ if (it != 0) parcel.readInt() else null }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleConfigId)
        parcel.writeString(id)
        parcel.writeString(name)
        // Writing the flag first lets the reader tell null from false.
        if(isForManager != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isForManager!!) 1 else 0)
        }else{parcel.writeInt(0)}
        if(isOnboarding != null){
            parcel.writeInt(1)
            parcel.writeInt(if(isOnboarding!!) 1 else 0)
        }else{parcel.writeInt(0)}
        parcel.writeString(publisherName)
        // Because pages is non-null, only its size is written before the elements, matching the
        // reader.
        parcel.writeInt(pages.size)
        pages.forEach {
            it.writeToParcel(parcel, 0)
        }
        if(isHorizontal != null){
            parcel.writeInt(1)
            parcel.writeInt(if(isHorizontal!!) 1 else 0)
        }else{parcel.writeInt(0)}
        parcel.writeString(trademarkText)
        if(submissionPage != null){
            parcel.writeInt(1)
            submissionPage!!.writeToParcel(parcel, 0)
        }else{parcel.writeInt(0)}
        // order is written as flag 1 then the value, e.g. 1,3 for order 3, or just 0 for null.
        if(order != null){
            parcel.writeInt(1)
            parcel.writeInt(order!!)
        }else{parcel.writeInt(0)}
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Form> {
            override fun createFromParcel(parcel: Parcel): Form {
                return Form(parcel)
            }

            override fun newArray(size: Int): Array<Form?> {
                return arrayOfNulls(size)
            }
        }
    }
}
