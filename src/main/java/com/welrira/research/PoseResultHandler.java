package com.welrira.research;

/**
 * Callback used after pose detection completes, this handler passes the detected body points on to the processor.
 */
public class PoseResultHandler extends Callback {

    public final BodyCompositionCalculator processor;

    /**
     * The detected body points are passed on to the frame task, and failures are reported to the
     * host.
     */
    public PoseResultHandler(BodyCompositionCalculator processor) {
        this.processor = processor;
    }

    @Override
    public void onResult(TaskOutput output) {
        processor.submitFrameTask((BodyPointsOutput) output);
    }

    @Override
    public void onError(FailedResult result) {
        // The processor host must be a BodyScanController, or this cast throws.
        var bciHolder = (BodyScanController) processor.host;
        var callback = bciHolder.asCallback();
        callback.frameFailed(result.frame.rotation);
    }
}
