/*
 * Declares the nullable fields shared by retrieved primitive responses, so each module's response
 * can be handled through one type.
 */
package com.dalnolio.mp_networking.models.modules

import org.threeten.bp.Instant

interface RetrievePrimitiveResponse {
    val id: String?
    val creationDateTime: Instant?
    val deploymentId: String?
    val deviceName: String?
    val isAggregated: Boolean?
    val moduleId: String?
    val startDateTime: Instant?
    val submitterId: String?
    val userId: String?
    val version: Int?
}
