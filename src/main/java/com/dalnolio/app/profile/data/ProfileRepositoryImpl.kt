/*
 * Reads the current user from the user object store and removes local session state on logout.
 * Logout runs its steps in a fixed order inside one suspend call. It clears preferences, then the
 * object-store database, then the cache directory. It then invalidates the notification token
 * using the held context, and finally cancels every posted notification.
 */
package com.dalnolio.app.profile.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.github.michaelbull.result.Result
import com.dalnolio.app.notification.NotificationManager
import com.dalnolio.error.Error
import com.dalnolio.mp_model.User
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

class ProfileRepositoryImpl(
        private val context: Context,
        private val userRepo: UserObjectStoreRepository,
        private val preferencesManager: PreferencesManager,
        private val objectStore: ObjectStore,
        private val notificationManager: NotificationManager
) : ProfileRepository {

    override suspend fun logout() {
        preferencesManager.clear()
        objectStore.clearDatabase()
        deleteCache()
        notificationManager.invalidateToken(context)
        clearNotification()
    }

    /**
     * Delegates straight to the user store, so any Error it produces reaches callers unchanged
     * inside the Result.
     */
    override fun fetchUserData(): Result<User, Error> =
            userRepo.getUserData()

    private fun clearNotification() {
        NotificationManagerCompat.from(context).cancelAll()
    }

    private fun deleteCache() {
        // deleteRecursively removes the cache directory's contents and the directory itself.
        context.cacheDir.deleteRecursively()
    }
}
