/*
 * Parcelable view state for one media item: its type, timestamp, optional file URL and note;
 * @Parcelize generates the parcel code.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.model

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaSectionState(
    var type: String,
    var dateTime: Long,
    var fileUrl: String?,
    var note: String
) : CustomViewState
