/*
 * Carries one optional download link string, which is null unless set.
 */
package com.dalnolio.mp_networking.models.storage.download

data class DownloadMediaResponse(
        val downloadLink:String? = null
)
