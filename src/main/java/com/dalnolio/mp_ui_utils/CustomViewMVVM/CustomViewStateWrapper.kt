/*
 * Bundles a view's inherited saved state with its CustomViewState so both travel through one
 * Parcelable. writeToParcel writes superState and then state. CREATOR reads them back in that same
 * order, using this class's class loader, and either value may be null.
 */
package com.dalnolio.mp_ui_utils.CustomViewMVVM

import android.os.Parcel
import android.os.Parcelable

class CustomViewStateWrapper(val superState: Parcelable?, val state: CustomViewState?) :
    Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(superState, flags)
        out.writeParcelable(state, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomViewStateWrapper> = object : Parcelable.Creator<CustomViewStateWrapper> {
            override fun createFromParcel(source: Parcel): CustomViewStateWrapper =
                CustomViewStateWrapper(
                    source.readParcelable(CustomViewStateWrapper::class.java.classLoader),
                    source.readParcelable(CustomViewStateWrapper::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<CustomViewStateWrapper?> =
                arrayOfNulls(size)
        }
    }
}
