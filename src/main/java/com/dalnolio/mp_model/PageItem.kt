/*
 * Models one item on a form page (its text, answer format, bounds, options, logic and sections)
 * and lets it be carried in an Android Parcel. writeToParcel writes the fields in a fixed order
 * and CREATOR.createFromParcel reads them back in exactly that order, so the two methods must be
 * changed together. Each nullable enum, nested object, number or list is written as a 1/0 presence
 * flag followed by its value only when present. Lists also write their size before their elements,
 * and enums travel as their name strings.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.dalnolio.mp_model.alcohol.SectionsItem

/**
 * Jackson skips JSON properties that have no matching field here instead of failing the whole
 * read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PageItem(
        var id: String = "",
        var format: FormPageItemFormat,
        var order: Int = 0,
        var required: String? = "",
        var description: String? = null,
        var text: String = "",
        var help: String? = null,
        var hint: String? = null,
        var selectionCriteria: FormSelectionCriteria? = null,
        var lowerBound: String? = null,
        var upperBound: String? = null,
        val optionsSourceId: String? = null,
        var options: List<FormQuestionOption>? = null,
        var logic: Logic? = null,
        var isVisualAnalogueScale: Boolean? = null,
        var increment: Int? = null,
        val sections: List<SectionsItem>? = null,
        val skipText: String? = null,
        val accountField: String? = null
) : Parcelable {
    /**
     * Fills the first seventeen primary parameters by position, with format BOOLEAN and required
     * "false". skipText and accountField keep their null defaults.
     */
    constructor() : this("", FormPageItemFormat.BOOLEAN, 0, "false", "", "", null, null, null, "", "",
            null, null, null, false, 0, null)

    /**
     * Returns zero, so no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used, and nested objects are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(format.name)
        parcel.writeInt(order)
        parcel.writeString(required)
        parcel.writeString(description)
        parcel.writeString(text)
        parcel.writeString(help)
        parcel.writeString(hint)
        // Present writes 1 then the enum name, while absent writes only 0. The reader checks this
        // flag before it reads a string.
        selectionCriteria?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        parcel.writeString(lowerBound)
        parcel.writeString(upperBound)
        parcel.writeString(optionsSourceId)
        // Layout is flag, size, then each option's own block. For example, two options give 1, 2
        // and then two option blocks, while null gives just 0.
        options?.let { opts ->
            parcel.writeInt(1)
            parcel.writeInt(opts.size)
            opts.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        logic?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // Null, false and true become the ints (0), (1, 0) and (1, 1).
        isVisualAnalogueScale?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        increment?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Uses the same flag, size and elements layout as options, with each SectionsItem writing
        // itself.
        sections?.let { opts ->
            parcel.writeInt(1)
            parcel.writeInt(opts.size)
            opts.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        parcel.writeString(skipText)
        parcel.writeString(accountField)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageItem> {
            override fun createFromParcel(parcel: Parcel): PageItem {

                val id = parcel.readString()
                // A null string fails at !!, and a name that is not a FormPageItemFormat constant
                // makes valueOf throw.
                val format: FormPageItemFormat = FormPageItemFormat.valueOf(parcel.readString()!!)
                val order = parcel.readInt()
                val required = parcel.readString()
                val description = parcel.readString()
                val text = parcel.readString()
                val help = parcel.readString()
                val hint = parcel.readString()
                val selectionCriteria: FormSelectionCriteria? =
                        if (parcel.readInt() != 0) {
                            FormSelectionCriteria.valueOf(parcel.readString()!!)
                        } else {
                            null
                        }
                val lowerBound = parcel.readString()
                val upperBound = parcel.readString()
                val optionsSourceId = parcel.readString()

                // The list is pre-sized from the stored count, and each element is built by
                // FormQuestionOption.CREATOR from the current parcel position.
                val options: ArrayList<FormQuestionOption>? =
                        if (parcel.readInt() != 0) {
                            var size = parcel.readInt()
                            ArrayList<FormQuestionOption>(size).apply {
                                // Counts size down to zero, reading one option per pass. A stored
                                // size of 0 gives an empty list, which stays distinct from null.
                                while (size != 0) {
                                    add(FormQuestionOption.CREATOR.createFromParcel(parcel))
                                    size -= 1
                                }
                            }
                        } else {
                            null
                        }
                val logic: Logic? =
                        if (parcel.readInt() != 0) {
                            Logic.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }

                // The inner int is read only when the flag is set, which restores null as well as
                // both boolean values.
                val isVisualAnalogueScale: Boolean? =
                        if (parcel.readInt() != 0) {
                            parcel.readInt() != 0
                        } else {
                            null
                        }
                val increment: Int? =
                        if (parcel.readInt() != 0) {
                            parcel.readInt()
                        } else {
                            null
                        }

                val sections =
                        if (parcel.readInt() != 0) {
                            var size = parcel.readInt()
                            ArrayList<SectionsItem>(size).apply {
                                while (size != 0) {
                                    add(SectionsItem.CREATOR.createFromParcel(parcel))
                                    size -= 1
                                }
                            }
                        } else {
                            null
                        }

                val skipText = parcel.readString()
                val accountField = parcel.readString()

                // id and text are non-null parameters, so their read strings are asserted with !!.
                return PageItem(id!!, format, order, required, description,
                        text!!, help, hint, selectionCriteria, lowerBound,
                        upperBound, optionsSourceId, options, logic, isVisualAnalogueScale,
                        increment, sections, skipText, accountField)
            }

            // Gives Parcelable array creation a null-filled array of the requested size.
            override fun newArray(size: Int): Array<PageItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
