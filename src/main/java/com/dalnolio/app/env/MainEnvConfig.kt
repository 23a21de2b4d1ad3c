/*
 * Supplies the networking module's environment settings by reading a string resource on every
 * property access, so each value follows whichever resource set the running build and device
 * configuration resolve.
 */
package com.dalnolio.app.env

import android.content.res.Resources
import com.dalnolio.app.R
import com.dalnolio.mp_networking.EnvConfig

class MainEnvConfig(private val resources: Resources) : EnvConfig {
    override val baseUrl: String get() = resources.getString(R.string.env_base_url)
    override val projectId: String get() = resources.getString(R.string.projectId)
    override val region: String get() = resources.getString(R.string.region)
    override val clientId: String get() = resources.getString(R.string.clientId)
    override val bucket: String get() = resources.getString(R.string.env_bucket)
}
