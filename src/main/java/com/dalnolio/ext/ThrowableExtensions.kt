/*
 * Reports whether a throwable or its direct cause is a connect, unknown-host or socket-timeout
 * exception; deeper causes are not checked.
 */
package com.dalnolio.ext

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isConnectionError() = isNetworkException(this) || cause?.let { isNetworkException(it) } == true

private fun isNetworkException(throwable: Throwable) =
        throwable is ConnectException ||
        throwable is UnknownHostException ||
        throwable is SocketTimeoutException
