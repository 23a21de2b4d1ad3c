/*
 * Carries the float buffer that ImagePreprocessTask fills.
 */
package com.welrira.research;

import java.nio.ByteBuffer;

public class TensorOutput extends TaskOutput {
    public final ByteBuffer buffer;
    public TensorOutput(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
