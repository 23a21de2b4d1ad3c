/*
 * Runs one unit of work as a Runnable: a subclass computes a result in execute, and run attaches
 * the task's frame and hands it to the callback, or turns a ScanException into an onError call
 * carrying the same frame.
 */
package com.welrira.research;

public abstract class BaseTask<
        InputValue extends TaskInput,
        OutputValue extends TaskOutput
        > implements Runnable {
    public final Callback<OutputValue> callback;
    public final InputValue input;
    public final FrameData frame;

    public BaseTask(
            Callback<OutputValue> callback,
            InputValue input,
            FrameData frame
    ) {
        this.callback = callback;
        this.input = input;
        this.frame = frame;
    }


    public abstract OutputValue execute() throws ScanException;

    @Override
    public void run() {
        try {
            OutputValue output = execute();
            // The frame must be attached before onResult so callbacks can read it.
            output.frame = frame;
            callback.onResult(output);
        } catch (ScanException e) {
            // Only ScanException reaches onError; any other exception from execute propagates out
            // of run.
            callback.onError(new FailedResult(e, frame));
        }
    }
}
