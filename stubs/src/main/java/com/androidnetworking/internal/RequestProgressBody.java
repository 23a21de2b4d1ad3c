/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.internal;

import com.androidnetworking.interfaces.UploadProgressListener;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Wraps a request body and reports the bytes written to the upload progress listener (when there is one). */
public class RequestProgressBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadProgressListener listener;

    public RequestProgressBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Progress is reported right after each write, on the thread writing the body;
                    // Fast Android Networking posts it to the main thread through a handler
                    // instead.
                    listener.onProgress(written, total);
                }
            }
        });
        requestBody.writeTo(counting);
        counting.flush();
    }
}
