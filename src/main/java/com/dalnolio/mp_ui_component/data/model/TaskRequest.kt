/*
 * Holds a task query that starts at a given instant, with a sort order and paging values.
 */
package com.dalnolio.mp_ui_component.data.model

import org.threeten.bp.Instant

data class TaskRequest(
    val fromDateTime: Instant,
    val sort: Sort = Sort.ASC,
    val skip: Int = 0,
    val limit: Int = 0
) {
    enum class Sort {
        ASC, DESC
    }
}
