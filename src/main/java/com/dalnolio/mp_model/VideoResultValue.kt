/*
 * Immutable video URL and note, both empty strings unless given.
 */
package com.dalnolio.mp_model

data class VideoResultValue(
    val url: String = "",
    val note: String = ""
)
