package com.welrira.research;

/**
 * A class responsible for validating the input data of functions. This prevents errors during
 * the unpacking of the data parameters and will throw an exception if any of the parameters
 * contain invalid data.
 */
public class InputValidator {

    /**
     * The check reads leftPoint without testing it for null, so a null point throws a
     * NullPointerException instead of a ScanException.
     */
    public void validateWaistPoints(WaistPoints waist) throws ScanException {
        if(waist == null) {
            throw new ScanException("BviWaistPoints is null!");
        }
        // Any y coordinate below one pixel is rejected.
        if(waist.leftPoint.y < 1.0f) {
            throw new ScanException("BviWaistPoint Left y position is less than 1");
        }
    }

    public void validateHipsPoints(HipsPoints hips) throws ScanException {
        if(hips == null) {
            throw new ScanException("BviHipsPoints is null!");
        }
    }

    public void validateHeightInPixels(float heightInPixels) throws ScanException {
        // Zero is rejected as well as negative values, because a height of zero would later be
        // used as a divisor in scaling.
        if(heightInPixels <= 0) {
            throw new ScanException("Height in Pixels is equal to or less than 0");
        }
    }

}
