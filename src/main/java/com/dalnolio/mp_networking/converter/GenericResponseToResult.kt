/*
 * Turns a NetworkResponse into a Result by testing its kind in a fixed order and wrapping the
 * payload of the first match. Success goes through convertSuccess. Network and timeout errors
 * become Error.Connection. API errors become Error.Api, with a message built from the error body.
 * Unknown errors become Error.Unknown.
 */
package com.dalnolio.mp_networking.converter

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.ext.getApiError
import com.dalnolio.mp_networking.ext.getNetworkError
import com.dalnolio.mp_networking.ext.getSuccessBody
import com.dalnolio.mp_networking.ext.getTimeoutError
import com.dalnolio.mp_networking.ext.getUnknownError
import com.dalnolio.mp_networking.ext.isApiError
import com.dalnolio.mp_networking.ext.isNetworkError
import com.dalnolio.mp_networking.ext.isSuccess
import com.dalnolio.mp_networking.ext.isTimeoutError
import com.dalnolio.mp_networking.ext.isUnknownError
import com.dalnolio.mp_networking.models.GenericErrorResponse

/**
 * The default convertSuccess casts the body to U unchecked, so a mismatched type is not caught
 * here; it only shows up where the value is later used.
 */
@Suppress("UNCHECKED_CAST")
fun <T, U> mapResponseToResult(
    response: NetworkResponse<out T, GenericErrorResponse>,
    convertSuccess: (T) -> Ok<U> = { Ok(it as U) }
): Result<U, Error> {
    return if (response.isSuccess()) {
        convertSuccess(response.getSuccessBody())
    } else if (response.isNetworkError()) {
        Err(Error.Connection(response.getNetworkError()))
    } else if (response.isTimeoutError()) {
        Err(Error.Connection(response.getTimeoutError()))
    } else if (response.isApiError()) {
        // The body may be null, in which case the message reads "Code: null - Msg: null"; the
        // second component is passed to Error.Api as the code.
        val (body, code) = response.getApiError()
        Err(
            Error.Api(
                Throwable("Code: ${body?.code} - Msg: ${body?.message}"),
                code
            )
        )
    } else if (response.isUnknownError()) {
        Err(Error.Unknown(response.getUnknownError()))
    } else {
        // Reached only when none of the predicates above matched.
        Err(Error.Unknown(Throwable("Unknown response")))
    }
}
