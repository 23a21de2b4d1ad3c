/*
 * invoke copies the start time and paging across one to one, and turns the sort into its text
 * form.
 */
package com.dalnolio.mp_ui_component.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveRequest
import com.dalnolio.mp_ui_component.data.model.TaskRequest

/**
 * Builds the retrieve request from a task request: results from fromDateTime on, in the
 * request's direction, paged by skip and limit. The sort field is left to the server.
 */
class TaskRequestToRetrievePrimitiveRequestConverter : Converter<TaskRequest, RetrievePrimitiveRequest> {
    override fun invoke(source: TaskRequest): RetrievePrimitiveRequest {
        return RetrievePrimitiveRequest(
            fromDateTime = source.fromDateTime,
            direction = source.sort.name,
            skip = source.skip,
            limit = source.limit
        )
    }
}
