/*
 * Registers the current device with the backend for notifications, using NotificationManager for
 * both the device id and the notification type. register asks for the id first and makes no
 * network call when there is none. Otherwise it builds the request and calls the API once. It then
 * maps the response through a when whose branches are tested from top to bottom.
 */
package com.dalnolio.app.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.app.notification.NotificationManager
import com.dalnolio.error.Error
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
import com.dalnolio.mp_networking.models.device.UserDeviceRequest
import com.dalnolio.mp_networking.models.device.UserDeviceResponse
import com.dalnolio.mp_networking.repo.device.DeviceApi

class DeviceRemoteDataSource(
    private val api: DeviceApi,
    private val notificationManager: NotificationManager
) {

    suspend fun register(): Result<Unit, Error> {
        // With no device id there is nothing to register, and this counts as success: Ok(Unit) is
        // returned without sending any request.
        val deviceId = notificationManager.getDeviceId() ?: return Ok(Unit)
        val body = getUserDeviceRequest(deviceId)

        val result = api.register(body)

        return when {
            result.isSuccess() -> {
                // The response body is read but discarded, so callers learn only that registration
                // succeeded.
                result.getSuccessBody<UserDeviceResponse>()
                Ok(Unit)
            }
            result.isNetworkError() -> {
                Err(Error.Connection(result.getNetworkError()))
            }
            result.isTimeoutError() -> {
                // Timeouts map to the same Connection error as network failures.
                Err(Error.Connection(result.getTimeoutError()))
            }
            result.isApiError() -> {
                val errorBody = result.getApiError().first
                val errorCode = result.getApiError().second
                Err(
                    Error.Api(
                        Throwable(
                            "Code: ${errorBody?.code} - Msg: ${errorBody?.message}"
                        ),
                        errorCode
                    )
                )
            }
            result.isUnknownError() -> {
                Err(Error.Unknown(result.getUnknownError()))
            }
            else -> {
                Err(Error.Unknown(Throwable("Unknown response")))
            }
        }
    }

    /**
     * Pairs the id with the notification type the manager reports at the moment of the call.
     */
    private fun getUserDeviceRequest(deviceId: String): UserDeviceRequest {
        return UserDeviceRequest(
            deviceId,
            notificationManager.getNotificationType()
        )
    }
}
