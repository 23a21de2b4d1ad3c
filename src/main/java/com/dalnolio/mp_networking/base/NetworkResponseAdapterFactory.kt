/*
 * get recognises a Call<NetworkResponse<T, U>> return type and builds an adapter that reads the
 * body as T and keeps a converter for U. Each call is wrapped in NetworkResponseCall, which
 * forwards to the real call and turns every outcome, whether a response or a throwable, into a
 * successful Retrofit Response holding a NetworkResponse. Because nothing is reported as a
 * failure, suspend service functions return a value instead of throwing.
 */
package com.dalnolio.mp_networking.base

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets Retrofit services return NetworkResponse<T, U> from suspend functions: a 2xx answer becomes
 * Success with the converted body (Unit for an empty one), any other answer ApiError with the
 * error body read as U, a timeout TimeoutError, another I/O failure NetworkError, and anything
 * else UnknownError.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next adapter factory, so plain return types and
        // other wrappers are left alone.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        // A raw NetworkResponse without type arguments is refused as well, since both type
        // parameters are needed below.
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // The error converter is looked up once per service method from the same Retrofit, so with
        // the Jackson factory, U is read as JSON.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseAdapter(successType, errorConverter)
    }

    private class NetworkResponseAdapter(
        private val successType: Type,
        private val errorConverter: Converter<ResponseBody, Any>
    ) : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
        /**
         * Retrofit converts the body with this type, so the converter sees T, not the
         * NetworkResponse wrapper.
         */
        override fun responseType(): Type = successType

        override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call, errorConverter)
    }

    private class NetworkResponseCall(
        private val delegate: Call<Any>,
        private val errorConverter: Converter<ResponseBody, Any>
    ) : Call<NetworkResponse<Any, Any>> {

        override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Both branches answer through onResponse with Response.success, so the
                    // caller's onFailure is never called.
                    callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<Any>, throwable: Throwable) {
                    callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(throwable)))
                }
            })
        }

        override fun execute(): Response<NetworkResponse<Any, Any>> = try {
            Response.success(toNetworkResponse(delegate.execute()))
        } catch (throwable: Throwable) {
            Response.success(toNetworkResponse(throwable))
        }

        private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
            if (response.isSuccessful) {
                // A successful answer with no body, such as a 204, becomes Success(Unit).
                return NetworkResponse.Success(response.body() ?: Unit)
            }
            val errorBody = try {
                // A body of length 0 is skipped, while an unknown length (-1) is still converted;
                // any conversion error leaves errorBody null.
                response.errorBody()?.takeIf { it.contentLength() != 0L }?.let { errorConverter.convert(it) }
            } catch (exception: Exception) {
                null
            }
            return if (errorBody != null) {
                NetworkResponse.ApiError(errorBody, response.code())
            } else {
                // For example, a 500 with an empty body, or with a body the converter cannot read,
                // ends here rather than as ApiError.
                NetworkResponse.UnknownError(IOException("HTTP ${response.code()} without a readable error body"))
            }
        }

        /**
         * InterruptedIOException, which includes socket timeouts, is itself an IOException, so it
         * has to be tested first.
         */
        private fun toNetworkResponse(throwable: Throwable): NetworkResponse<Any, Any> = when (throwable) {
            is InterruptedIOException -> NetworkResponse.TimeoutError(throwable)
            is IOException -> NetworkResponse.NetworkError(throwable)
            else -> NetworkResponse.UnknownError(throwable)
        }

        /**
         * The clone wraps a clone of the delegate, so repeated calls keep the NetworkResponse
         * mapping.
         */
        override fun clone(): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(delegate.clone(), errorConverter)

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
