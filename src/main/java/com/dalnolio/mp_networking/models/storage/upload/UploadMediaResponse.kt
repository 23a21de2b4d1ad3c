/*
 * Wraps one optional response string, which defaults to null.
 */
package com.dalnolio.mp_networking.models.storage.upload

data class UploadMediaResponse(
        val response: String? = null
)
