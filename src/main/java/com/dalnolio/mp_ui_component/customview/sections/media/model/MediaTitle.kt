/*
 * Title entry for a media list, equal to and hashed by its dateTime string only.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.model

class MediaTitle(val dateTime: String) : MediaInterface {
    override fun equals(other: Any?): Boolean = other is MediaTitle && dateTime == other.dateTime

    override fun hashCode(): Int = dateTime.hashCode()
}
