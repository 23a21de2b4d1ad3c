package com.dalnolio.mp_networking.repo.storage

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * Storage calls return raw Retrofit Response (the non-suspending upload a Call whose execute gives one), so
 * callers check status codes themselves instead of getting NetworkResponse.
 */
@Suppress("MaxLineLength")
interface DownloadUrlAPI {
    /**
     * Returns the signed URL as a String; bucket and image name are substituted into the path.
     */
    @GET("storage/v1beta/signed/url/{bucket}/{img_name}")
    suspend fun downloadUrl(@Path("bucket") bucket: String, @Path("img_name") imgName: String): Response<String>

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

    /**
     *  upload file: non-suspending variant
     */
    @Streaming
    @Multipart
    @POST("storage/v1beta/upload/{bucket}")
    fun uploadMediaBlocking(
        @Header("Authorization") token: String,
        @Path("bucket") bucket: String,
        @Part("filename") fileName: String,
        @Part("mime") mimeType: String,
        @Part file: MultipartBody.Part
    ): Call<Unit>
}
