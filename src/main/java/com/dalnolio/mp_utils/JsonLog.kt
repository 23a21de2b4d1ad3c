/*
 * A debug helper that pretty-prints any value as JSON and sends it to Timber's debug log.
 */
package com.dalnolio.mp_utils

import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import timber.log.Timber

/**
 * Objects with no properties print as {} instead of throwing, and ThreeTen dates print as ISO
 * text.
 */
private val jsonMapper = jacksonObjectMapper()
    .registerModule(ThreeTenModule())
    .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
    .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)

fun Any?.toJSON(): String = jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(this)

fun Any?.logAsJSON() {
    Timber.d(toJSON())
}
