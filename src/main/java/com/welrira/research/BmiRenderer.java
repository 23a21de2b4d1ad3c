/*
 * Draws a BMI-based body-shape overlay spanning the full source width, from an estimated top line
 * down to the hips. It reads the user's weight, height and gender from the config, computes BMI,
 * picks shoulder, chest, waist and hip ratios from a band table, and multiplies them by the body
 * height in pixels measured from the head and ankle landmarks. Those widths are laid out
 * symmetrically around a centre column averaged from four landmark midpoints and drawn as a white
 * trapezoid flanked by grey bands, with black out to the edges. The result carries a bounding box
 * placing it in the source image.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.welrira.research.bvilibrary.data_objects.enums.BviGender;

import java.util.ArrayList;
import java.util.List;

public class BmiRenderer extends BaseRenderer {
    /**
     * Must be a BodyScanController at runtime, because render casts it to reach userData; any
     * other EngineConfig makes render throw ClassCastException.
     */
    public final EngineConfig config;

    public BmiRenderer(Bitmap source, List<BodyPoint> landmarks, EngineConfig config) {
        super(source, landmarks);
        this.config = config;
    }

    @Override
    public CroppedBitmap render() throws ScanException {
        // get top of head
        BodyPoint topHead = getLandmark(BodyLandmark.TOP_OF_HEAD);
        // Here the ankles are looked up without a check; a missing midpoint ends the scan.
        BodyPoint leftAnkle = findLandmark(BodyLandmark.L_ANKLE);
        BodyPoint rightAnkle = findLandmark(BodyLandmark.R_ANKLE);
        DoublePoint ankleMid = ImageUtils.midpoint(leftAnkle, rightAnkle);
        if (ankleMid == null) throw new ScanException();

        // This value is in landmark units, not pixels. It is the head-to-ankle distance divided by
        // the golden ratio constant, and the overlay top is placed that far above the ankle
        // midpoint.
        double heightInPixels = Math.abs(ankleMid.y - topHead.position.y) / Constants.goldenRatio.floatValue();

        double bmi_overlay_y = (ankleMid.y - heightInPixels);
        double bmi_overlay_height = ankleMid.y * scaleY - bmi_overlay_y * scaleY;

        BodyPoint hipPointL = findLandmark(BodyLandmark.L_HIP);
        BodyPoint hipPointR = findLandmark(BodyLandmark.R_HIP);

        double hip_y = 0;
        double hip_top_x;
        double hip_bottom_x;

        // A single hip is enough: its point supplies hip_y and both x bounds. With neither hip
        // present, the scan ends.
        if (hipPointR == null || hipPointL == null) {
            if (hipPointL != null) {
                hip_y = hipPointL.position.y;
                hip_top_x = hipPointL.position.x;
                hip_bottom_x = hipPointL.position.x;
            } else if (hipPointR != null) {
                hip_y = hipPointR.position.y;
                hip_top_x = hipPointR.position.x;
                hip_bottom_x = hipPointR.position.x;
            } else
                throw new ScanException();
        } else {
            // With both hips present, hip_y is the midpoint of the two y values: for y 50 and 54
            // it is 54 - 2 = 52.
            hip_y = Math.max(hipPointL.position.y, hipPointR.position.y) - Math.abs(hipPointL.position.y - hipPointR.position.y) / 2;
            hip_top_x = Math.min(hipPointL.position.x, hipPointR.position.x);
            hip_bottom_x = Math.max(hipPointL.position.x, hipPointR.position.x);
        }

        double loc_x = 0 * scaleX;
        double loc_y = bmi_overlay_y * scaleY;

        double width = hip_bottom_x * scaleX - (hip_top_x * scaleX);
        double height = hip_y * scaleY - loc_y + 2;

        {

            // The overlay spans the full source width and runs from the overlay top in pixels down
            // to the hip line plus 2 pixels. With loc_y 100 and hip_y * scaleY 400, height is 302.
            loc_x = 0;
            loc_y = bmi_overlay_y * scaleY;

            width = source.getWidth();
            height = hip_y * scaleY - loc_y + 2;
        }

        double waistWidth = 0;
        double chestWidth = 0;
        double shoulderWidth = 0;
        double hipWidth = 0;

        // Gender, weight in kg and height in cm all come from the user data. A 70 kg, 175 cm user
        // gives 70 / (1.75 * 1.75), about 22.9, which falls in the band above 18.5 up to 24.9.
        BviGender gender = ((BodyScanController) config).userData.getGender();

        double weight = ((BodyScanController) config).userData.getWeightInKgs();
        double height_in_meter = ((BodyScanController) config).userData.getHeightInCms() / 100.0;
        double bmi = weight / (height_in_meter * height_in_meter);

        // get top of head
        BodyPoint top_of_head = getLandmark(BodyLandmark.TOP_OF_HEAD);
        BodyPoint legEndLeftAnkle = findLandmark(BodyLandmark.L_ANKLE);
        BodyPoint legEndRightAnkle = findLandmark(BodyLandmark.R_ANKLE);
        double ankle_y;
        // Body height uses the lower ankle (the larger y) rather than the midpoint, and one ankle
        // is enough. The result is converted to pixels below.
        if (legEndLeftAnkle == null || legEndRightAnkle == null) {
            if (legEndLeftAnkle != null)
                ankle_y = legEndLeftAnkle.position.y;
            else if (legEndRightAnkle != null)
                ankle_y = legEndRightAnkle.position.y;
            else
                throw new ScanException();
        } else {
            ankle_y = Math.max(legEndLeftAnkle.position.y, legEndRightAnkle.position.y);
        }

        double bodyHeightInPixels = Math.abs(ankle_y - top_of_head.position.y) * scaleY;


        // Each BMI band sets four ratios of body height. A gender other than MALE or FEMALE, or a
        // BMI matching no band (NaN when weight and height are both zero), leaves all widths at 0.
        // A body height of 600 px at BMI 22 gives shoulder 156, chest 132, waist 108 and hip 84.
        if (bmi <= 18.5) {
            if (gender == BviGender.MALE) {
                shoulderWidth = 0.2387 * bodyHeightInPixels;
                chestWidth = 0.1935 * bodyHeightInPixels;
                waistWidth = 0.1548 * bodyHeightInPixels;
                hipWidth = 0.1290 * bodyHeightInPixels;
            } else if (gender == BviGender.FEMALE) {
                shoulderWidth = 0.2387 * bodyHeightInPixels;
                chestWidth = 0.1935 * bodyHeightInPixels;
                waistWidth = 0.1613 * bodyHeightInPixels;
                hipWidth = 0.1226 * bodyHeightInPixels;
            }
        } else if (bmi > 18.5 && bmi <= 24.9) {
            if (gender == BviGender.MALE || gender == BviGender.FEMALE) {
                shoulderWidth = 0.2600 * bodyHeightInPixels;
                chestWidth = 0.2200 * bodyHeightInPixels;
                waistWidth = 0.1800 * bodyHeightInPixels;
                hipWidth = 0.1400 * bodyHeightInPixels;
            }
        } else if (bmi > 24.9 && bmi <= 29.9) {
            if (gender == BviGender.MALE) {
                shoulderWidth = 0.2666 * bodyHeightInPixels;
                chestWidth = 0.2333 * bodyHeightInPixels;
                waistWidth = 0.1933 * bodyHeightInPixels;
                hipWidth = 0.1600 * bodyHeightInPixels;
            } else if (gender == BviGender.FEMALE) {
                shoulderWidth = 0.2733 * bodyHeightInPixels;
                chestWidth = 0.2400 * bodyHeightInPixels;
                waistWidth = 0.2000 * bodyHeightInPixels;
                hipWidth = 0.1667 * bodyHeightInPixels;
            }
        } else if (bmi > 29.9) {
            if (gender == BviGender.MALE) {
                shoulderWidth = 0.2733 * bodyHeightInPixels;
                chestWidth = 0.2533 * bodyHeightInPixels;
                waistWidth = 0.2000 * bodyHeightInPixels;
                hipWidth = 0.1466 * bodyHeightInPixels;
            } else if (gender == BviGender.FEMALE) {
                shoulderWidth = 0.3000 * bodyHeightInPixels;
                chestWidth = 0.2600 * bodyHeightInPixels;
                waistWidth = 0.2300 * bodyHeightInPixels;
                hipWidth = 0.1850 * bodyHeightInPixels;
            }
        }

        // Waist and hip shrink by 20% and chest and shoulder grow by 10%, so the 600 px example
        // becomes waist 86.4, hip 67.2, chest 145.2 and shoulder 171.6.
        waistWidth *= 0.8;
        hipWidth *= 0.8;
        chestWidth *= 1.1;
        shoulderWidth *= 1.1;

        DoublePoint clavicle = ImageUtils.midpoint(findLandmark(BodyLandmark.L_SHOULDER), findLandmark(BodyLandmark.R_SHOULDER));
        DoublePoint hip = ImageUtils.midpoint(findLandmark(BodyLandmark.L_HIP), findLandmark(BodyLandmark.R_HIP));
        DoublePoint knees = ImageUtils.midpoint(findLandmark(BodyLandmark.L_KNEE), findLandmark(BodyLandmark.R_KNEE));
        DoublePoint ankles = ImageUtils.midpoint(findLandmark(BodyLandmark.L_ANKLE), findLandmark(BodyLandmark.R_ANKLE));

        // All four midpoints are required, and a null one ends the scan before any drawing.
        if (clavicle == null) throw new ScanException();
        if (hip == null) throw new ScanException();
        if (knees == null) throw new ScanException();
        if (ankles == null) throw new ScanException();

        List<Double> lineCoordinatesX = new ArrayList<>();
        lineCoordinatesX.add(clavicle.x * scaleX);
        lineCoordinatesX.add(hip.x * scaleX);
        lineCoordinatesX.add(knees.x * scaleX);
        lineCoordinatesX.add(ankles.x * scaleX);

        // cliDis is the mean of the four midpoint x values in pixels, used as the centre column.
        // Each pair below sits half a width either side of it: neck_ uses chestWidth, hip_ uses
        // waistWidth, knee_ uses hipWidth and ankle_ uses shoulderWidth. A chest of 145.2 around
        // 240 gives neck_l 167.4 and neck_r 312.6.
        double cliDis = ImageUtils.mean(lineCoordinatesX);
        double neck_l = cliDis - (chestWidth / 2);
        double neck_r = cliDis + (chestWidth / 2);
        double hip_l = cliDis - (waistWidth / 2);
        double hip_r = cliDis + (waistWidth / 2);
        double knee_l = cliDis - (hipWidth / 2);
        double knee_r = cliDis + (hipWidth / 2);
        double ankle_l = cliDis - (shoulderWidth / 2);
        double ankle_r = cliDis + (shoulderWidth / 2);

        // Width and height are truncated to int. The canvas draws in this bitmap's own
        // coordinates, so y 0 is the overlay top and y height is the hip line.
        Bitmap resized = ImageUtils.createBitmapSafe((int) width, (int) height, source.getConfig());
        Canvas canvas = new Canvas(resized);

        {
            // White centre trapezoid: its top edge spans the knee_ pair and its bottom edge spans
            // the hip_ pair.
            DoublePath path = new DoublePath();
            path.startAt(hip_l, height);
            path.addLine(knee_l, 0);
            path.addLine(knee_r, 0);
            path.addLine(hip_r, height);
            path.addLine(hip_l, height);
            canvas.drawPath(path, whitePaint);
        }
        {
            // Grey band on each side between the white trapezoid and an outer edge given by neck_
            // at the top and ankle_ at the bottom. Drawn after the white, it covers it wherever
            // they overlap.
            DoublePath path = new DoublePath();
            path.startAt(hip_l, height);
            path.addLine(knee_l, 0);
            path.addLine(neck_l, 0);
            path.addLine(ankle_l, height);
            path.addLine(hip_l, height);
            canvas.drawPath(path, greyPaint);
        }
        {
            DoublePath path = new DoublePath();
            path.startAt(hip_r, height);
            path.addLine(knee_r, 0);
            path.addLine(neck_r, 0);
            path.addLine(ankle_r, height);
            path.addLine(hip_r, height);
            canvas.drawPath(path, greyPaint);
        }
        {
            // Black fills from each outer edge out to the bitmap side. Drawn last, it covers
            // earlier shapes wherever they overlap.
            DoublePath path = new DoublePath();
            path.startAt(ankle_l, height);
            path.addLine(neck_l, 0);
            path.addLine(0, 0);
            path.addLine(0, height);
            path.addLine(ankle_l, height);
            canvas.drawPath(path, fillPaint);
        }
        {
            DoublePath path = new DoublePath();
            path.startAt(ankle_r, height);
            path.addLine(neck_r, 0);
            path.addLine(width, 0);
            path.addLine(width, height);
            path.addLine(ankle_r, height);
            canvas.drawPath(path, fillPaint);
        }

        // The box places the overlay in source pixels: x 0, top at loc_y, the full source width,
        // and the same height as the bitmap.
        BoundingBox boundingBox = new BoundingBox(
                loc_x,
                loc_y,
                source.getWidth(),
                height
        );

        if (resized == null)
            throw new ScanException();

        return new CroppedBitmap(resized, boundingBox);
    }
}
