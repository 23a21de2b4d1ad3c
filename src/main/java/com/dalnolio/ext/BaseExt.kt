/*
 * Applies block only when predicate is true; otherwise it returns the receiver unchanged.
 */
package com.dalnolio.ext

fun <T> T.runIf(predicate: Boolean, block: T.() -> T): T = if (predicate) block(this) else this
