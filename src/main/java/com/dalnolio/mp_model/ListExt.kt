package com.dalnolio.mp_model

/**
 * Replaces the first item matching the [predicate] with [itemToAdd]
 * or adds it to the end otherwise.
 *
 * Compares the existing important values using the [predicate]
 *
 * returns *true* if an item was replaced
 */
fun <T> List<T>.addOrReplace(
    itemToAdd: T,
    predicate: (existingItem: T) -> Boolean
): Pair<List<T>, Boolean> {
    // The receiver is copied so the original list is left unchanged; callers must use the returned
    // list.
    val modifiableList = this.toMutableList()
    val index = modifiableList
        .indexOfFirst(predicate)

    // indexOfFirst returns -1 when nothing matches, so an empty list always appends.
    val isReplaced = index >= 0

    when {
        isReplaced -> modifiableList[index] = itemToAdd
        else -> modifiableList.add(itemToAdd)
    }

    return Pair(modifiableList, isReplaced)
}
