/*
 * Sends each non-empty bitmap to one of two BodyCompositionCalculator handlers, chosen by its
 * front or side tag. Both handlers are built in the constructor from the same config and the same
 * two controllers. Once release has cleared them, frames are dropped without any call.
 */
package com.welrira.research;

import android.graphics.Bitmap;

import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;

/**
 * FrameRouter is used to process incoming front and side frames and select the required, previously instantiated,
 * {@link BodyCompositionCalculator}.
 */
public class FrameRouter implements VideoProcessor, VideoFrameHandler {

    public final EngineConfig config;
    public final BodyScanController frontHolder;
    public final BodyScanController sideHolder;
    public VideoFrameHandler frontProcessor;
    public VideoFrameHandler sideProcessor;

    public FrameRouter(EngineConfig config, BodyScanController frontHolder, BodyScanController sideHolder) {
        this.config = config;
        this.frontHolder = frontHolder;
        this.sideHolder = sideHolder;
        // Both calculators get the same arguments; the only difference between them is which tag
        // is routed to each.
        this.frontProcessor = new BodyCompositionCalculator(this.config, this.frontHolder, this.sideHolder);
        this.sideProcessor = new BodyCompositionCalculator(this.config, this.frontHolder, this.sideHolder);
    }

    /**
     * Null checks only guard the assignment; after this runs, later frames of either side fall
     * into the null-handler returns below.
     */
    public synchronized void release() {
        if (frontProcessor != null) {
            frontProcessor = null;
        }

        if (sideProcessor != null) {
            sideProcessor = null;
        }
    }

    @Override
    public void processVideoFrame(Bitmap bitmap, BviFrontOrSide frontOrSide) {

        // Null, zero-width or zero-height frames are dropped without notifying any handler or
        // callback.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }

        // The field is copied to this local before its null check, so the call below uses the
        // handler that passed the check even if release runs meanwhile.
        VideoFrameHandler handler;

        switch (frontOrSide) {
            case FRONT -> {
                handler = frontProcessor;
                if (handler == null) {
                    return;
                }
            }
            case SIDE -> {
                handler = sideProcessor;
                if (handler == null) {
                    return;
                }
            }
            // Any tag other than FRONT or SIDE is ignored.
            default -> {
                return;
            }
        }

        handler.processVideoFrame(bitmap, frontOrSide);
    }
}
