/*
 * Converts each NetworkResponse variant into a State: a success passes its body through unchanged,
 * and every error variant becomes a Failure carrying a message.
 */
package com.dalnolio.mp_networking.base

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.State
import com.dalnolio.mp_networking.models.GenericErrorResponse

class NetworkResponseToStateConverter : Converter<NetworkResponse<*, *>, State> {

    override operator fun invoke(source: NetworkResponse<*, *>): State = when (source) {
        is NetworkResponse.Success -> {
            val body = source.body
            State.Success(body)
        }
        is NetworkResponse.ApiError<*> -> {
            // The cast requires every ApiError body to be a GenericErrorResponse; any other body
            // type throws ClassCastException here.
            val errorResponse = (source.body as GenericErrorResponse)
            // For example, message "Not found" with code 404 yields "Not found code:404".
            val errorMessage = "${errorResponse.message} code:${errorResponse.code}"
            State.Failure(errorMessage)
        }
        is NetworkResponse.NetworkError<*> -> {
            State.Failure("internet may not be available")
        }
        is NetworkResponse.TimeoutError<*> -> {
            State.Failure("timeout error")
        }
        is NetworkResponse.UnknownError<*> -> {
            // A null error and an error with a null message both fall back to "unknown error".
            val error = source.error?.message ?: "unknown error"
            State.Failure(error)
        }
    }
}
