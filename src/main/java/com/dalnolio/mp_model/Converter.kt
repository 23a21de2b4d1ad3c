/*
 * Lets an implementation be called like a function, mapping S to T.
 */
package com.dalnolio.mp_model

interface Converter<S, T> {

    operator fun invoke(source: S): T
}
