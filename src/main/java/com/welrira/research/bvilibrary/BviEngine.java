/*
 * Checks the user profile and the required collaborators, then wraps them in a BodyScanController.
 * It passes each 600 by 800 frame to that controller's front or side processor, according to
 * frontOrSide. A frame of any other size throws IllegalArgumentException. A frame is dropped
 * silently while the controller, its router or the matching processor is null. Once the router is
 * seen as null, the controller reference is cleared, so every later frame is dropped too.
 */
package com.welrira.research.bvilibrary;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrira.research.BodyScanController;
import com.welrira.research.FrameRouter;
import com.welrira.research.VideoFrameHandler;
import com.welrira.research.bvilibrary.data_objects.BviUserData;
import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;
import com.welrira.research.bvilibrary.exceptions.BviError;
import com.welrira.research.bvilibrary.interfaces.BviBodyScanInterface;

public class BviEngine implements VideoFrameHandler {
    public BodyScanController mBviIntermediary;

    /**
     * The checks run in order, and the first failure throws BviError. Bounds are inclusive, so age
     * 18 to 120, height 140 to 200 cm and weight 40 to 150 kg pass. Activity level is checked only
     * for null.
     */
    public BviEngine(BviUserData bviUserData, BviBodyScanInterface bviBodyScanInterface, Context context) throws BviError {
        if (bviUserData == null) {
            throw new BviError("BviUserData must not be null");
        } else if (bviBodyScanInterface == null) {
            throw new BviError("BviBodyScanInterface must not be null");
        } else if (context == null) {
            throw new BviError("Android Context must not be null");
        } else if (bviUserData.getAge() == null) {
            throw new BviError("Age not provided");
        } else if (bviUserData.getAge() < 18 || bviUserData.getAge() > 120) {
            throw new BviError("Invalid Age, please make sure age is between 18 and 120");
        } else if (bviUserData.getGender() == null) {
            throw new BviError("Gender not provided");
        } else if (bviUserData.getHeightInCms() == null) {
            throw new BviError("HeightInCms not provided");
        } else if (bviUserData.getHeightInCms() < 140.0 || bviUserData.getHeightInCms() > 200.0) {
            throw new BviError("Invalid HeightInCms, please make sure HeightInCms is between 140cm and 200cm");
        } else if (bviUserData.getWeightInKgs() == null) {
            throw new BviError("WeightInKgs not provided");
        } else if (bviUserData.getWeightInKgs() < 40 || bviUserData.getWeightInKgs() > 150) {
            throw new BviError("Invalid WeightInKgs, please make sure WeightInKgs is between 50kgs and 150kgs");
        } else if (bviUserData.getActivityLevel() == null) {
            throw new BviError("ActivityLevel not provided");
        }

        mBviIntermediary = new BodyScanController(bviUserData, bviBodyScanInterface, context);

    }

    /**
     * @param videoFrame Must be exactly Width = 600 and Height = 800
     */
    @Override
    public void processVideoFrame(Bitmap videoFrame, BviFrontOrSide frontOrSide) {
        // The size check runs first, so a wrongly sized frame throws even after the engine has
        // stopped accepting frames; a null frame fails here with NullPointerException.
        if (videoFrame.getWidth() != 600 || videoFrame.getHeight() != 800) {
            throw new IllegalArgumentException("VideoFrame must be exactly Width = 600 and Height = 800. "
                    + "Found Width: " + videoFrame.getWidth()
                    + " Found Height: " + videoFrame.getHeight());
        } else if (mBviIntermediary == null) {
            return;
        } else if (mBviIntermediary.processor == null) {
            // Clearing the controller makes the branch above return for every later frame.
            mBviIntermediary = null;
            return;
        } else if (!((videoFrame.getWidth() > 0) && (videoFrame.getHeight() > 0))) {
            return;
        }
        FrameRouter frameRouter;
        VideoFrameHandler handler;
        // A null frontOrSide makes the switch throw NullPointerException; any value other than
        // FRONT or SIDE falls through with no processing.
        switch (frontOrSide) {
            case FRONT:
                frameRouter = mBviIntermediary.processor;
                handler = frameRouter.frontProcessor;
                // If the chosen view has no processor, the frame is dropped.
                if (handler == null) {
                    return;
                } else {
                    frameRouter.frontProcessor.processVideoFrame(videoFrame, frontOrSide);
                }

                break;
            case SIDE:
                frameRouter = mBviIntermediary.processor;
                handler = frameRouter.sideProcessor;
                if (handler == null) {
                    return;
                } else {
                    frameRouter.sideProcessor.processVideoFrame(videoFrame, frontOrSide);
                }
                break;
        }
    }
}
