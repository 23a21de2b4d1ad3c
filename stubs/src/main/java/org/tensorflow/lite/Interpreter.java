// Stand-in for TensorFlow Lite's Interpreter (the served library is an Android AAR whose native engine
// does not load on this JVM): it holds the model buffer and runs no model, so each output keeps the
// values the caller filled it with.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Interpreter {
    public static class Options {
    }

    private final ByteBuffer model;

    public Interpreter(ByteBuffer model, Options options) {
        this.model = model;
    }

    public void run(Object input, Object output) {
    }
}
