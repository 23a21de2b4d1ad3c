/*
 * Declares Retrofit suspend endpoints that read and update one user's profile. Both endpoints use
 * the same URL template, with the user_id path segment filled from userId.
 */
package com.dalnolio.mp_networking.repo.userprofile

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.userprofile.UserProfile
import com.dalnolio.mp_networking.models.userprofile.UserProfileResponse
import com.dalnolio.mp_networking.models.userprofile.UserProfileUpdate
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserProfileApi {
    @GET("extensions/v1beta/user/{user_id}")
    suspend fun getUserProfile(
        @Path("user_id") userId: String
    ): NetworkResponse<UserProfile, GenericErrorResponse>

    /**
     * This has the same path as the GET, and only the HTTP method differs. The UserProfileUpdate
     * is sent as the request body, and the reply is typed as UserProfileResponse rather than
     * UserProfile.
     */
    @POST("extensions/v1beta/user/{user_id}")
    suspend fun updateUserProfile(
        @Path("user_id") userId: String,
        @Body userProfileUpdate: UserProfileUpdate
    ): NetworkResponse<UserProfileResponse, GenericErrorResponse>
}
