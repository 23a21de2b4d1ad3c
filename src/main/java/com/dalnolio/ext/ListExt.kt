/*
 * Copies the list, replacing the first item the predicate matches with the new item, or appending
 * the new item when none match.
 */
package com.dalnolio.ext

inline fun <T> List<T>.addOrReplace(itemToAdd: T, crossinline predicate: (item: T) -> Boolean): List<T> {
    return toMutableList().apply {
        val indexToReplace = indexOfFirst { predicate(it as T) }
        if (indexToReplace >= 0){
            set(indexToReplace, itemToAdd)
        } else {
            add(itemToAdd)
        }
    }

}
