/*
 * Bundles engine config with landmarks; MeasurementTask indexes landmarks by BodyLandmark ordinal,
 * with null entries for missing points.
 */
package com.welrira.research;

import java.util.List;

public class BodyInput extends TaskInput {
    public final EngineConfig config;
    public final List<BodyPoint> bodyPoints;

    public BodyInput(EngineConfig config, List<BodyPoint> bodyPoints) {
        this.config=  config;
        this.bodyPoints = bodyPoints;
    }
}
