/*
 * Holds the task results for a history view as a parcelable view state. The companion Parceler
 * writes the list with writeList, and create reads it back through the private constructor, so
 * both sides must keep this single-list layout.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HistoryModel(var taskResults: List<@JvmSuppressWildcards TaskResult> = ArrayList()) :
    CustomViewState, Parcelable {

    /**
     * readArrayList returns an untyped list, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readArrayList(TaskResult::class.java.classLoader) as List<TaskResult>
    )

    companion object : Parceler<HistoryModel> {
        override fun HistoryModel.write(parcel: Parcel, flags: Int) {
            parcel.writeList(taskResults)
        }

        override fun create(parcel: Parcel): HistoryModel {
            return HistoryModel(parcel)
        }
    }
}
