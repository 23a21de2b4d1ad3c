/*
 * Sorts items, which must be Task instances, by ascending order.
 */
package com.dalnolio.app.viewmodel

import com.dalnolio.mp_model.Task

internal class TaskOrderComparator<T> : Comparator<T> {
    override fun compare(t: T, t1: T): Int = compareValues((t as Task).order, (t1 as Task).order)
}
