/*
 * Wraps a list of RetrievePrimitiveResponse entries.
 */
package com.dalnolio.mp_networking.models

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.dalnolio.mp_networking.deserializer.RetrievePrimitiveResponseItemDeserializer
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse

/**
 * Jackson builds this type through the named custom deserializer instead of mapping fields by
 * default.
 */
@JsonDeserialize(using = RetrievePrimitiveResponseItemDeserializer::class)
class RetrievePrimitiveResponseItem(val items: List<RetrievePrimitiveResponse>)
