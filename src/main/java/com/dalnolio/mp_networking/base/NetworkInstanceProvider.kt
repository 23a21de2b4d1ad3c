/*
 * Builds the shared JSON mapper, the OkHttp clients and the Retrofit instances that services run
 * on. getOkHttp and getRetrofit form the main chain, whose calls return NetworkResponse;
 * getJackSonFreeRetrofit builds a separate client for plain text. provideBaseURL and provideBucket
 * settle which values to use, and values stored in the preferences take precedence.
 */
package com.dalnolio.mp_networking.base

import com.dalnolio.mp_networking.token.TokenAuthenticator
import com.dalnolio.mp_networking.token.TokenInterceptor
import com.dalnolio.mp_utils.PreferencesManager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object NetworkInstanceProvider {

    /**
     * Unknown JSON fields are ignored rather than failing the read, and ThreeTen dates are written
     * as ISO strings, not numbers.
     */
    val jacksonObjectMapper: ObjectMapper = jacksonObjectMapper()
        .registerModule(ThreeTenModule())
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)

    val loggingInterceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    /**
     * The base URL set in the preferences wins over the configured one, which is stored there
     * when none is set yet.
     */
    fun provideBaseURL(baseUrl: String, preferencesManager: PreferencesManager): String {
        // Only an empty stored value is overwritten, so after the first call the stored URL
        // sticks; a new baseUrl passed later has no effect until the preference is cleared.
        if (preferencesManager.baseUrl.isEmpty()) preferencesManager.baseUrl = baseUrl
        return preferencesManager.baseUrl
    }

    /**
     * Follows the same rule as provideBaseURL: once a bucket is stored, it is returned from then
     * on.
     */
    fun provideBucket(bucket: String, preferencesManager: PreferencesManager): String {
        if (preferencesManager.bucket.isEmpty()) preferencesManager.bucket = bucket
        return preferencesManager.bucket
    }

    /**
     * Interceptors run in the order they are added, so the precondition and logging interceptors
     * see the request after the Authorization header is set; the authenticator is asked only when
     * a response comes back 401.
     */
    fun getOkHttp(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        tokenInterceptor: TokenInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        preconditionInterceptor: PreconditionInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(tokenInterceptor)
        .addInterceptor(preconditionInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    /**
     * NetworkResponseAdapterFactory is what lets services return NetworkResponse; both bodies and
     * error bodies are read with the shared mapper.
     */
    fun getRetrofit(baseUrl: String, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(JacksonConverterFactory.create(jacksonObjectMapper))
        .build()

    /**
     * Plain text in and out (signed URLs, multipart parts), with its own client.
     */
    fun getJackSonFreeRetrofit(
        baseUrl: String,
        tokenInterceptor: TokenInterceptor,
        tokenAuthenticator: TokenAuthenticator
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(tokenInterceptor)
                .authenticator(tokenAuthenticator)
                .build()
        )
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
}
