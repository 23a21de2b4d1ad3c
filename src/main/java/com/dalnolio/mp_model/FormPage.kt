/*
 * Models one page of a form, holding an optional type and an optional list of page items, and
 * carries it across a Parcel. writeToParcel and the private constructor share one field order. The
 * type is written by its enum name and restored with valueOf, so renaming a FormPageType constant
 * changes which names can be read back. fromPageItem builds a single-item QUESTION page from a
 * PageItem.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class FormPage (

    var id: String? = "",
    var description: String? = "",
    var order: Int = 0,
    var text: String? = "",

    //the presentation style, either question (has one page item) or information (just has text)
    var type: FormPageType? = FormPageType.QUESTION,
    var items: List<PageItem>? = arrayListOf()

): Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) FormPageType.valueOf(parcel.readString()!!) else null },//if type enum isn't null
            parcel.readInt().let {
                // Unlike Form.pages, items carries a null flag and then a size, so an empty list
                // (1,0) stays distinct from null (0).
                if(it != 0){
                    val size = parcel.readInt()
                    val list = mutableListOf<PageItem>()
                    for (i in 0 until size) {
                        list.add(PageItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }else {null}
            }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeInt(order)
        parcel.writeString(text)
        // The flag is written before the name so the reader only calls valueOf when a name
        // follows.
        if(type != null) {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        }else{
            parcel.writeInt(0)
        }
        if(items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items!!.size)
            items!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    companion object {

        /**
         * Copies id, description, order and text from the item and wraps that item as the page's
         * only entry.
         */
        fun fromPageItem(pageItem: PageItem): FormPage
                = FormPage(
                pageItem.id,
                pageItem.description,
                pageItem.order,
                pageItem.text,
                FormPageType.QUESTION,
                listOf(pageItem)
        )

        /**
         * Exposed as a static field so Android can find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FormPage> {
            override fun createFromParcel(parcel: Parcel): FormPage {
                return FormPage(parcel)
            }

            override fun newArray(size: Int): Array<FormPage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
