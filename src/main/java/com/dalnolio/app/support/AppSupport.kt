/*
 * Contract for an in-app support service: start it, identify the user, sign out, and open it.
 */
package com.dalnolio.app.support

interface AppSupport {
    fun initialise()
    suspend fun register()
    suspend fun logOut()
    fun launch()
}
