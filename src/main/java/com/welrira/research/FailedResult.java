/*
 * Reports a failed task together with the frame it was working on.
 */
package com.welrira.research;

public class FailedResult {
    public final FrameData frame;

    public FailedResult(Exception exception, FrameData frame) {
        this.frame = frame;
    }
}
