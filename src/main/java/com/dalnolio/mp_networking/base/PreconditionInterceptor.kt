/*
 * OkHttp interceptor that lets each request proceed and, when the reply has HTTP status 428,
 * broadcasts an intent with ACTION_PRECONDITION_ERROR before returning the same response
 * unchanged.
 */
package com.dalnolio.mp_networking.base

import android.content.Context
import android.content.Intent

import okhttp3.Interceptor
import okhttp3.Response

class PreconditionInterceptor constructor(val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The status check runs after the response arrives, and the response is still returned, so
        // callers also see the 428.
        val response = chain.proceed(request)

        if (response.code == 428) {
            handleError(context)
        }
        return response
    }

    private fun handleError(context: Context) {
        val intent = Intent()
        intent.action = ACTION_PRECONDITION_ERROR
        // Adding CATEGORY_DEFAULT lets receivers whose intent filters declare the default category
        // match this implicit broadcast.
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        context.sendBroadcast(intent)
    }

    companion object {
        const val ACTION_PRECONDITION_ERROR = "PRECONDITION_REQUIRED_ACTION"
    }
}
