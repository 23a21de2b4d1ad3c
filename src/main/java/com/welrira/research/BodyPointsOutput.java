/*
 * Carries a list of body landmarks as a task result.
 */
package com.welrira.research;

import java.util.List;

public class BodyPointsOutput extends TaskOutput {
    public final List<BodyPoint> bodyPoints;

    public BodyPointsOutput(List<BodyPoint> bodyPoints) {
        this.bodyPoints = bodyPoints;
    }
}
