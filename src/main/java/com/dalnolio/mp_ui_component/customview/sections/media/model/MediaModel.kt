/*
 * Groups a list of media section states under one date-time string.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.model

data class MediaModel(var dateTime: String, var mediaList: ArrayList<MediaSectionState>)
