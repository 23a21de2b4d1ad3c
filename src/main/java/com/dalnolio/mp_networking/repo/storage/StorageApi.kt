package com.dalnolio.mp_networking.repo.storage

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * /storage/v1beta/upload/{bucket}  api.
 *
 * Requires:
 * - a bucket path param
 * - an Authorization header
 */
@Suppress("MaxLineLength")
internal interface StorageApi {

    /**
     *  upload file
     */
    @Streaming
    @Multipart
    @POST("storage/v1beta/upload/{bucket}")
    suspend fun uploadMedia(
        @Header("Authorization") token: String,
        @Path("bucket") bucket: String,
        @Part("filename") fileName: String,
        @Part("mime") mimeType: String,
        @Part file: MultipartBody.Part
    ): Response<Unit>
}
