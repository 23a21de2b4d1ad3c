package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.Task

/**
 * Converts a Task according to the current order scheme.
 */
interface TaskOrderConverter : Converter<Task, Task>
