/*
 * Pairs a BodyScanController with a byte buffer as one task input.
 */
package com.welrira.research;

import java.nio.ByteBuffer;

public class ModelInput extends TaskInput {
    public final BodyScanController model;
    public final ByteBuffer buffer;

    public ModelInput(BodyScanController model, ByteBuffer buffer) {
        this.model = model;
        this.buffer = buffer;
    }
}
