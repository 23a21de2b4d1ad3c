/*
 * A sealed error hierarchy in which every case carries an optional cause, and Api also adds an
 * optional status code.
 */
package com.dalnolio.error

sealed class Error(open val throwable: Throwable?) {

    data class Connection(override val throwable: Throwable?) : Error(throwable)

    data class Cache(override val throwable: Throwable?) : Error(throwable)

    data class Api(override val throwable: Throwable?, val code: Int?) : Error(throwable)

    data class Unknown(override val throwable: Throwable?) : Error(throwable)
}
