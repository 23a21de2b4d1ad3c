/*
 * Holds one photo's original and thumbnail URLs, note, and bucket.
 */
package com.dalnolio.mp_model

data class PhotoResultValue(val urlOriginal : String = "",
                        val urlThumbnail : String = "",
                       val note : String = "",
                       val bucket: String = "")
