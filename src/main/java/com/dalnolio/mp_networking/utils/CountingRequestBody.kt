/*
 * writeTo routes the delegate's bytes through a buffered CountingSink. Its write adds each chunk
 * to a running total and calls the listener.
 */
package com.dalnolio.mp_networking.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * Wraps a request body and reports the bytes written so far, with the total length, as it is sent.
 */
class CountingRequestBody(
    private val delegate: RequestBody,
    private val listener: (bytesWritten: Long, contentLength: Long) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink).buffer()
        delegate.writeTo(countingSink)
        // Without this flush, the last buffered bytes would go unreported and might not reach the
        // real sink before writeTo returns.
        countingSink.flush()
    }

    private inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten = 0L

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // The total comes from the delegate and is -1 when unknown; each new writeTo, such as
            // a retry, starts counting from 0 again.
            listener(bytesWritten, contentLength())
        }
    }
}
