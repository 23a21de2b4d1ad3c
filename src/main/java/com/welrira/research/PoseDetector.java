/*
 * Runs the pose interpreter on a prepared input buffer and reduces each of its 14 heatmap channels
 * to the highest-scoring point on the 96x96 grid after a Gaussian blur. Points scoring too low for
 * the frame's view become null. Ankle points are then shifted lower and the required landmarks are
 * checked. The result is a BodyPointsOutput indexed by landmark ordinal, or a ScanException whose
 * details map each missing landmark to the frame side.
 */
package com.welrira.research;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

/**
 * Pose Detector runs the pose model on the prepared model input. The output is a list of points classified by
 * keypoint, one per model output channel (14).
 */
public class PoseDetector extends BaseTask {

    /**
     * Taken from the model on every execute call rather than held between runs.
     */
    public Interpreter interpreter;

    @Override
    public TaskOutput execute() throws ScanException {

        var ModelInput = (com.welrira.research.ModelInput) input;

        var internalInterpreter = ModelInput.model.interpreter;

        // A null interpreter on the model aborts the task with a ScanException before any
        // inference.
        if (internalInterpreter == null) {
            throw new ScanException("Model is null, BVI Engine is shutting down");
        }

        interpreter = internalInterpreter;

        // Holds one batch of a 96x96 grid with 14 channels, matching the 14 landmark channels read
        // below.
        var outputTensor = new float[1][96][96][14];

        interpreter.run(ModelInput.buffer, outputTensor);

        var bodyPoints = new ArrayList<BodyPoint>();
        // One Mat is reused for every channel; the put below overwrites all 9216 cells each time.
        var channel = new Mat(96, 96, CvType.CV_32F);

        for (var c = 0; c < 14; c++) {

            var heatArray = new float[9216];
            var blurredHeatArray = new float[9216];
            var index = 0;

            for (var y = 0; y < 96; y++) {
                for (var x = 0; x < 96; x++) {
                    // The outer loop fills Mat rows, so the tensor's second index becomes the
                    // column and findPeak's point (x, y) ends up scoring tensor element
                    // [0][y][x][c].
                    float value = outputTensor[0][x][y][c];
                    heatArray[index] = value;
                    index++;
                }
            }

            channel.put(0, 0, heatArray);

            // A 5x5 kernel with sigma 0 lets OpenCV derive sigma from the kernel size, which
            // smooths isolated spikes before the peak search.
            Imgproc.GaussianBlur(channel, channel, new Size(5, 5), 0, 0);

            channel.get(0, 0, blurredHeatArray);

            BodyPoint point = findPeak(blurredHeatArray);

            com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide frontOrSide = frame.side;
            BodyLandmark landmark = null;

            // Channel c maps to the BodyLandmark constant whose ordinal is c, so channel order
            // must follow the enum's declaration order.
            for (BodyLandmark m : BodyLandmark.values()) {
                if (m.ordinal() == c) {
                    landmark = m;
                    break;
                }
            }

            if (landmark == null) {
                throw new ScanException("Could not get the KeyPoint enum");
            }

            switch (frontOrSide) {
                case FRONT -> {
                    // The score gets a 0.05 bonus before the test. For example, 0.2 becomes 0.25
                    // and is dropped, while 0.3 becomes 0.35 and is kept. A null still fills the
                    // slot so that list indices stay equal to ordinals.
                    if ((point.score + 0.05) <= 0.3F) {
                        // TODO: Do something with discarded points?
                        bodyPoints.add(null);
                        continue;
                    }
                }
                case SIDE -> {
                    // Side-view ankles use the lower 0.2 cutoff, so an ankle scoring 0.2 (0.25
                    // with the bonus) survives here but would be dropped on the front view.
                    if (landmark.equals(BodyLandmark.L_ANKLE) || landmark.equals(BodyLandmark.R_ANKLE)) {
                        if ((point.score + 0.05) <= 0.2F) {
                            bodyPoints.add(null);
                            continue;
                        }
                    } else if ((point.score + 0.05) <= 0.3F) {
                        bodyPoints.add(null);
                        continue;
                    }
                }
                default -> {
                    // For any other side nothing is added, which leaves the list shorter than 14.
                    continue;
                }
            }

            bodyPoints.add(point);
        }

        var adjusted = new ArrayList<BodyPoint>();

        for (var i = 0; i < bodyPoints.size(); i++) {

            // The ankle test compares list positions with ordinals, which holds only when every
            // channel added exactly one entry.
            var isFeet = i == BodyLandmark.L_ANKLE.ordinal() || i == BodyLandmark.R_ANKLE.ordinal();

            if (!isFeet) {
                adjusted.add(bodyPoints.get(i));
                continue;
            }

            var footPoint = bodyPoints.get(i);

            if (footPoint == null) {
                adjusted.add(null);
                continue;
            }

            // Moves the ankle 5% further down the grid, so y = 80 becomes 84; x and score are
            // kept.
            var newY = footPoint.y * 1.05F;
            BodyPoint p = new BodyPoint(footPoint.x, newY, footPoint.score);
            adjusted.add(p);
        }

        var keyPointsNotFound = new ArrayList<com.welrira.research.BodyLandmark>();

        // The head top is required for both views.
        if (adjusted.get(BodyLandmark.TOP_OF_HEAD.ordinal()) == null) {
            keyPointsNotFound.add(BodyLandmark.TOP_OF_HEAD);
        }

        var frontOrSide = frame.side;

        if (frontOrSide == com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide.SIDE) {
            // A side view fails only when both hips are missing, but a front view needs each hip
            // and each shoulder.
            if (adjusted.get(BodyLandmark.L_HIP.ordinal()) == null && adjusted.get(BodyLandmark.R_HIP.ordinal()) == null) {
                keyPointsNotFound.add(BodyLandmark.L_HIP);
                keyPointsNotFound.add(BodyLandmark.R_HIP);
            }
        } else if (frontOrSide == com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide.FRONT) {
            if (adjusted.get(BodyLandmark.L_HIP.ordinal()) == null) {
                keyPointsNotFound.add(BodyLandmark.L_HIP);
            }
            if (adjusted.get(BodyLandmark.R_HIP.ordinal()) == null) {
                keyPointsNotFound.add(BodyLandmark.R_HIP);
            }
            if (adjusted.get(BodyLandmark.L_SHOULDER.ordinal()) == null) {
                keyPointsNotFound.add(BodyLandmark.L_SHOULDER);
            }
            if (adjusted.get(BodyLandmark.R_SHOULDER.ordinal()) == null) {
                keyPointsNotFound.add(BodyLandmark.R_SHOULDER);
            }
        }

        // For either view, one ankle is enough.
        if (adjusted.get(BodyLandmark.L_ANKLE.ordinal()) == null && adjusted.get(BodyLandmark.R_ANKLE.ordinal()) == null) {
            keyPointsNotFound.add(BodyLandmark.L_ANKLE);
            keyPointsNotFound.add(BodyLandmark.R_ANKLE);
        }


        if (!keyPointsNotFound.isEmpty()) {
            var ex = new ScanException("Key body points not found");

            for (var p : keyPointsNotFound) {
                // The details map is created only when the first missing landmark is recorded.
                if (ex.details == null) {
                    ex.details = new HashMap<>();
                }
                ex.details.put(p, frame.side);
            }

            throw ex;
        }

        var output = new BodyPointsOutput(adjusted);

        return output;
    }

    public PoseDetector(Callback<BodyPointsOutput> parent,
                        ModelInput input,
                        FrameData frameData) {
        super(parent, input, frameData);
    }

    /**
     * Scans all 96x96 cells as (x, y) with score heatArray[x*96 + y] and returns the cell with the
     * highest score.
     */
    public final BodyPoint findPeak(float[] heatArray) throws ScanException {

        List<BodyPoint> bodyPoints = new ArrayList<>();

        for (var x = 0; x < 96; x++) {
            for (var y = 0; y < 96; y++) {
                BodyPoint p = new BodyPoint(x, y, heatArray[(x * 96) + y]);
                bodyPoints.add(p);
            }
        }

        if (bodyPoints.isEmpty()) {
            throw new ScanException("Could not find any body points");
        }

        // The sort is ascending and stable, so the last element holds the highest score. Among
        // equal top scores, the one found last in scan order (largest x, then largest y) wins.
        bodyPoints.sort((p1, p2) -> Float.compare(p1.score, p2.score));

        try {
            return bodyPoints.get(bodyPoints.size() - 1);
        } catch (IndexOutOfBoundsException ex) {
            throw new ScanException(ex);
        }
    }
}
