package com.welrira.research;

/**
 * An exception to handle an error whilst loading the TensorFlow Model
 *
 */
public class ModelLoadException extends Exception {
    /**
     * Wraps the underlying cause of a failed model load.
     */
    public ModelLoadException(Throwable source) {
        super(source);
    }
}
