package com.welrira.research;

/**
 * Callback that passes a tensor result on to the processor and reports failed frames to the host callback.
 */
public class FrontResultHandler extends Callback {

    public final BodyCompositionCalculator processor;

    /**
     * Front-stage callback. A tensor result goes on to the side task.
     */
    public FrontResultHandler(BodyCompositionCalculator processor) {
        this.processor = processor;
    }

    @Override
    public void onResult(TaskOutput output) {
        processor.submitSideTask((TensorOutput) output);
    }

    @Override
    public void onError(FailedResult result) {
        // The processor host must be a BodyScanController. A failure is reported using the frame's
        // rotation.
        var bciHolder = (BodyScanController) processor.host;
        var callback = bciHolder.asCallback();
        callback.frameFailed(result.frame.rotation);
    }
}
