/*
 * Holds one appointment; only scheduleDateTime is required, and every other field defaults to
 * null.
 */
package com.dalnolio.mp_model

data class Appointment(
        val userId: String? = null,
        val mangerId: String? = null,
        val status: String? = null,
        val scheduleDateTime: String,
        val updateDateTime: String? = null,
        val createDateTime: String? = null
)
