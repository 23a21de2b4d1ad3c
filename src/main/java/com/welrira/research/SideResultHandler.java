/*
 * Continues a frame's pipeline by passing limb-length results to the calculator's
 * processKeypoints. On a failed task it reports the frame's rotation to the controller's callback.
 */
package com.welrira.research;

public class SideResultHandler extends Callback {

    public final BodyCompositionCalculator processor;

    public SideResultHandler(BodyCompositionCalculator processor) {
        this.processor = processor;
    }

    @Override
    public void onResult(TaskOutput output) {
        processor.processKeypoints((LimbLengthsOutput) output);
    }

    @Override
    public void onError(FailedResult result) {
        var bciHolder = (BodyScanController) processor.host;
        var callback = bciHolder.asCallback();
        callback.frameFailed(result.frame.rotation);
    }
}
