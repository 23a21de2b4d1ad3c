/*
 * Holds one media item's identity, timestamps and file names. downloadLink and bucket are mutable
 * and start as null, and MediaAdapter calls its download callback while downloadLink is null or
 * empty.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.adapter

import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaInterface
import java.io.Serializable
import org.threeten.bp.Instant

class MediaObject(
    val id: String,
    val createDateTime: Instant,
    val note: String,
    val originalFileName: String,
    val thumbnailFileName: String,
    var downloadLink: String? = null,
    var bucket: String? = null,
) : Serializable, MediaInterface
