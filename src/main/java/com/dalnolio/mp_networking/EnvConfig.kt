/*
 * Each implementation supplies one environment's base URL, project, region, client and bucket
 * strings.
 */
package com.dalnolio.mp_networking

/**
 * The deployment environment the app talks to.
 */
interface EnvConfig {
    val baseUrl: String
    val projectId: String
    val region: String
    val clientId: String
    val bucket: String
}
