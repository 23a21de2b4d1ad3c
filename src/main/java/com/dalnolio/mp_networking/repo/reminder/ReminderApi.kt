/*
 * Declares Retrofit calls to get, update, delete, search and create a user's reminders. Create and
 * update send the same CreateModuleUserReminderRequest body and both return an ObjIdResponse.
 */
package com.dalnolio.mp_networking.repo.reminder

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse
import com.dalnolio.mp_networking.models.reminder.CreateModuleUserReminderRequest
import com.dalnolio.mp_networking.models.reminder.ModuleUserReminder
import com.dalnolio.mp_networking.models.reminder.RetrieveRemindersRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ReminderApi {
    /**
     * Retrofit binds path values by name, so listing reminderId before userId still fills
     * {reminder_id}. Callers passing arguments by position must keep that order.
     */
    @GET("extensions/v1beta/user/{user_id}/reminder/{reminder_id}")
    suspend fun getReminder(
        @Path("reminder_id") reminderId: String,
        @Path("user_id") userId: String
    ): NetworkResponse<ModuleUserReminder, GenericErrorResponse>

    @POST("extensions/v1beta/user/{user_id}/reminder/{reminder_id}")
    suspend fun updateReminder(
        @Path("reminder_id") reminderId: String,
        @Path("user_id") userId: String,
        @Body body: CreateModuleUserReminderRequest
    ): NetworkResponse<ObjIdResponse, GenericErrorResponse>

    /**
     * The success type is Unit, so callers get only the outcome.
     */
    @DELETE("extensions/v1beta/user/{user_id}/reminder/{reminder_id}")
    suspend fun deleteReminder(
        @Path("reminder_id") reminderId: String,
        @Path("user_id") userId: String
    ): NetworkResponse<Unit, GenericErrorResponse>

    /**
     * Search uses PUT with a RetrieveRemindersRequest body on a literal search segment and returns
     * a list of reminders.
     */
    @PUT("extensions/v1beta/user/{user_id}/reminder/search")
    suspend fun getAllReminders(
        @Path("user_id") userId: String,
        @Body body: RetrieveRemindersRequest
    ): NetworkResponse<List<ModuleUserReminder>, GenericErrorResponse>

    /**
     * Create posts to the collection path without a reminder id, while updateReminder posts the
     * same body type to the path that carries the id.
     */
    @POST("extensions/v1beta/user/{user_id}/reminder")
    suspend fun createReminder(
        @Path("user_id") userId: String,
        @Body body: CreateModuleUserReminderRequest
    ): NetworkResponse<ObjIdResponse, GenericErrorResponse>
}
