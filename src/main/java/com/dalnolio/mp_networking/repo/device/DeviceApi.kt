/*
 * Declares one Retrofit call that posts a device registration body; unlike the extensions
 * endpoints, its path carries no user id.
 */
package com.dalnolio.mp_networking.repo.device

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.device.UserDeviceRequest
import com.dalnolio.mp_networking.models.device.UserDeviceResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {

    @POST("notification/v1beta/device/register")
    suspend fun register(
        @Body body: UserDeviceRequest
    ): NetworkResponse<UserDeviceResponse, GenericErrorResponse>
}
