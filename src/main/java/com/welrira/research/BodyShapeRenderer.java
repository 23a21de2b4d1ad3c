/*
 * Builds a mask bitmap for one horizontal strip of the body image, at the full source width. The
 * strip's top sits between the head and the ankles, and its height is 1.5 times the distance from
 * that top down to the hips. Part widths come from a BMI and gender table, scaled to the body's
 * height in pixels, and are centred on the mean x of the shoulder, hip, knee and ankle midpoints.
 * It paints a background, then a grey curved torso shape that peaks at the neck, then a white limb
 * shape. The landmarks, scale factors, paints and source bitmap are inherited from the base class.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.welrira.research.bvilibrary.data_objects.enums.BviGender;

import java.util.ArrayList;
import java.util.List;

public class BodyShapeRenderer extends BaseRenderer {
    public final EngineConfig scanContext;
    /**
     * Stores scanContext as given; render() casts it to BodyScanController, so any other
     * EngineConfig makes render fail with ClassCastException.
     */
    public BodyShapeRenderer(Bitmap bitmap, List<BodyPoint> landmarks, EngineConfig scanContext) {
        super(bitmap, landmarks);
        this.scanContext = scanContext;
    }

    /**
     * Throws ScanException when no ankle or no hip is found, or when any of the shoulder, hip,
     * knee or ankle midpoints is null.
     */
    @Override
    public CroppedBitmap render() throws ScanException {
        DoublePoint point;
        DoublePoint p;
        double cropX;
        double cropY;
        double cropWidth;
        double cropHeight;
        double xPxTOH;
        double tlft;
        BodyPoint topHeadPoint = getLandmark(BodyLandmark.TOP_OF_HEAD);
        BodyPoint leftAnklePoint = findLandmark(BodyLandmark.L_ANKLE);
        BodyPoint rightAnklePoint = findLandmark(BodyLandmark.R_ANKLE);
        DoublePoint midAnkleLdmk = ImageUtils.midpoint(leftAnklePoint, rightAnklePoint);
        if (midAnkleLdmk == null) throw new ScanException();
        double ldmkHeight = Math.abs(midAnkleLdmk.y - topHeadPoint.position.y);
        // The strip top sits above the ankle midpoint by the head-to-ankle span divided by
        // Constants.goldenRatio, in landmark coordinates.
        double headYColumn = midAnkleLdmk.y - ldmkHeight / Constants.goldenRatio.floatValue();
        int srcWidth = this.source.getWidth();

        cropX = 0.0;
        // cropY is in scaled pixels; cropX stays 0 because the strip spans the full source width.
        cropY = headYColumn * this.scaleY;

        BodyPoint leftHipLdmk = findLandmark(BodyLandmark.L_HIP);
        BodyPoint rightHipLdmk = findLandmark(BodyLandmark.R_HIP);

        // With both hips, tlft is their mean y: hips at y 400 and 420 give t = 20, so 420 - 10 =
        // 410. With only one hip, that hip's own y is used.
        if (leftHipLdmk != null && rightHipLdmk != null) {
            point = leftHipLdmk.position;
            double d = rightHipLdmk.position.y;
            double t = Math.abs(point.y - d);
            p = leftHipLdmk.position;
            point = rightHipLdmk.position;
            double max = Math.max(p.y, point.y);
            double hipOverlap = t / 2.0D;
            tlft = max - hipOverlap;
            p = leftHipLdmk.position;
            point = rightHipLdmk.position;
            double lft = Math.min(p.x, point.x);
            p = leftHipLdmk.position;
            point = rightHipLdmk.position;
            double rght = Math.max(p.x, point.x);
        } else {
            double rght;
            double lft;
            if (leftHipLdmk != null) {
                point = leftHipLdmk.position;
                tlft = point.y;
                DoublePoint hipPoint = leftHipLdmk.position;
                rght = hipPoint.x;
                lft = hipPoint.x;
            } else {
                // With no hip at all, the scan aborts.
                if (rightHipLdmk == null) throw new ScanException();
                point = rightHipLdmk.position;
                tlft = point.y;
                DoublePoint hipPoint = rightHipLdmk.position;
                rght = hipPoint.x;
                lft = hipPoint.x;
            }
        }

        // Strip height is 1.5 times the scaled distance from the strip top to the hip line, plus 2
        // pixels: hip y 410, scaleY 1 and cropY 200 give (410 - 200 + 2) * 1.5 = 318.
        cropHeight = (tlft * this.scaleY - cropY + 2.0D) * 1.5D;
        cropWidth = srcWidth;
        BviGender _gender = ((BodyScanController)this.scanContext).userData.getGender();
        double xInCm = ((BodyScanController)this.scanContext).userData.getWeightInKgs().doubleValue();
        double xbMinusXnInM = ((BodyScanController)this.scanContext).userData.getHeightInCms().doubleValue() / 100.0D;
        // BMI is weight in kilograms over height in metres squared: 70 kg and 175 cm give 70 /
        // 3.0625 ≈ 22.86, which selects the second band.
        double BMI = xInCm / (xbMinusXnInM * xbMinusXnInM);
        BodyPoint headPoint = getLandmark(BodyLandmark.TOP_OF_HEAD);
        BodyPoint leftAnkleLdmk = findLandmark(BodyLandmark.L_ANKLE);
        BodyPoint rightAnkleLdmk = findLandmark(BodyLandmark.R_ANKLE);
        double ankleY;
        // Body height uses the lower ankle (the larger y) rather than the ankle midpoint used for
        // the strip top. With one ankle, its y is used; with none, the scan aborts.
        if (leftAnkleLdmk != null && rightAnkleLdmk != null) {
            ankleY = Math.max(leftAnkleLdmk.position.y, rightAnkleLdmk.position.y);
        } else if (leftAnkleLdmk != null) {
            point = leftAnkleLdmk.position;
            ankleY = point.y;
        } else {
            if (rightAnkleLdmk == null) throw new ScanException();
            point = rightAnkleLdmk.position;
            ankleY = point.y;
        }


        // Head-to-lower-ankle height in scaled pixels; every part width below is a fraction of it.
        double bodyHeightInPixels= Math.abs(ankleY - headPoint.position.y) * this.scaleY;

        // Body part widths as fractions of the body height, by BMI band and gender
        double armsOffset = 0.0D;
        double chestOffset = 0.0D;
        double belliesOffset = 0.0D;
        double calfOffset = 0.0D;
        // Each band includes its upper limit: BMI 18.5 falls in the first band, 24.9 in the second
        // and 29.9 in the third. A gender other than MALE or FEMALE, or a NaN BMI, matches no
        // branch and leaves every width at 0. Example: a MALE 600 pixels tall in the second band
        // gets arms 0.1946 × 600 ≈ 116.8.
        if (BMI <= 18.5D) {
            if (_gender == BviGender.MALE) {
                armsOffset = 0.1621D * bodyHeightInPixels;
                chestOffset = armsOffset;
                belliesOffset = 0.081D * bodyHeightInPixels;
                calfOffset = 0.0756D * bodyHeightInPixels;
            } else if (_gender == BviGender.FEMALE) {
                armsOffset = 0.173D * bodyHeightInPixels;
                chestOffset = 0.1459D * bodyHeightInPixels;
                belliesOffset = 0.0919D * bodyHeightInPixels;
                calfOffset = 0.0702D * bodyHeightInPixels;
            }
        } else if (BMI > 18.5D && BMI <= 24.9D) {
            if (_gender == BviGender.MALE) {
                armsOffset = 0.1946D * bodyHeightInPixels;
                chestOffset = 0.1729D * bodyHeightInPixels;
                belliesOffset = 0.1135D * bodyHeightInPixels;
                calfOffset = 0.0972D * bodyHeightInPixels;
            } else if (_gender == BviGender.FEMALE) {
                armsOffset = 0.2D * bodyHeightInPixels;
                chestOffset = 0.1837D * bodyHeightInPixels;
                belliesOffset = 0.1135D * bodyHeightInPixels;
                calfOffset = 0.1081D * bodyHeightInPixels;
            }
        } else if (BMI > 24.9D && BMI <= 29.9D) {
            if (_gender == BviGender.MALE) {
                armsOffset = 0.2054D * bodyHeightInPixels;
                chestOffset = 0.1946D * bodyHeightInPixels;
                belliesOffset = 0.127D * bodyHeightInPixels;
                calfOffset = 0.1162D * bodyHeightInPixels;
            } else if (_gender == BviGender.FEMALE) {
                armsOffset = 0.2108D * bodyHeightInPixels;
                chestOffset = 0.2D * bodyHeightInPixels;
                belliesOffset = 0.1297D * bodyHeightInPixels;
                calfOffset = 0.1189D * bodyHeightInPixels;
            }
        } else if (BMI > 29.9D) {
            if (_gender == BviGender.MALE) {
                armsOffset = 0.2486D * bodyHeightInPixels;
                chestOffset = 0.2432D * bodyHeightInPixels;
                belliesOffset = 0.1675D * bodyHeightInPixels;
                calfOffset = 0.1567D * bodyHeightInPixels;
            } else if (_gender == BviGender.FEMALE) {
                armsOffset = 0.2378D * bodyHeightInPixels;
                chestOffset = 0.227D * bodyHeightInPixels;
                belliesOffset = 0.1567D * bodyHeightInPixels;
                calfOffset = 0.1459D * bodyHeightInPixels;
            }
        }
        // Only the chest and arm widths get the extra 10 percent, applied after the table so every
        // band shares it: 116.8 becomes about 128.4.
        chestOffset *= 1.1D;
        armsOffset *= 1.1D;
        // Upper and lower limb widths are 40 percent of the belly and calf widths: a belly width
        // of 68.1 gives 27.24.
        double lftUibOffset = belliesOffset * 0.4D;
        double lftloibOffset = calfOffset * 0.4D;
        // Midpoints of the shoulders, hips, knees and ankles; if any of them is null, the checks
        // below abort.
        DoublePoint midX = ImageUtils.midpoint(findLandmark(BodyLandmark.L_SHOULDER), findLandmark(BodyLandmark.R_SHOULDER));
        DoublePoint centralX = ImageUtils.midpoint(findLandmark(BodyLandmark.L_HIP), findLandmark(BodyLandmark.R_HIP));
        DoublePoint neckX = ImageUtils.midpoint(findLandmark(BodyLandmark.L_KNEE), findLandmark(BodyLandmark.R_KNEE));
        DoublePoint midpoint = ImageUtils.midpoint(findLandmark(BodyLandmark.L_ANKLE), findLandmark(BodyLandmark.R_ANKLE));
        if (midX == null)
            throw new ScanException();
        if (centralX == null)
            throw new ScanException();
        if (neckX == null) {
            throw new ScanException();
        }
        if (midpoint == null) {
            throw new ScanException();
        }
        List<Double> mx = new ArrayList<>();
        mx.add(Double.valueOf(midX.x * this.scaleX));
        mx.add(Double.valueOf(centralX.x * this.scaleX));
        mx.add(Double.valueOf(neckX.x * this.scaleX));
        mx.add(Double.valueOf(midpoint.x * this.scaleX));
        // centroidX is the mean of the four scaled midpoint x values. Each left and right edge
        // below lies half a width either side of it, so every pair is symmetric.
        double centroidX = ImageUtils.mean(mx);
        double lftArmX = centroidX - armsOffset / 2.0D;
        double lftChestX = centroidX - chestOffset / 2.0D;
        double rghtChestX = centroidX + chestOffset / 2.0D;
        double lftULimbX = centroidX - lftUibOffset / 2.0D;
        double lftLLimbX = centroidX - lftloibOffset / 2.0D;
        double rghtULimbX = centroidX + lftUibOffset / 2.0D;
        double rghtArmX = centroidX + armsOffset / 2.0D;
        // The mask has the full source width, the strip height truncated to int, and the source
        // bitmap's config.
        Bitmap midChest = ImageUtils.createBitmapSafe((int)cropWidth, (int)cropHeight, this.source.getConfig());
        Canvas croppedImage = new Canvas(midChest);
        DoublePath greyPaintPath = new DoublePath();
        double rghtLimbX = centroidX + lftloibOffset / 2.0D;
        // Fills the whole mask with fillPaint first, so areas outside the two shapes keep that
        // background.
        RectF cmpBoundary = new RectF(0.0F, 0.0F, croppedImage.getWidth(), croppedImage.getHeight());
        greyPaintPath.addRect(cmpBoundary, Path.Direction.CCW);
        croppedImage.drawPath(greyPaintPath, this.fillPaint);
        // The shapes end 5 percent below the mask's bottom edge, so their lower edges fall outside
        // the bitmap.
        double lowBoundary = cropHeight * 1.05D;
        DoublePoint tophead = getLandmark(BodyLandmark.NECK).position;
        xPxTOH = tophead.x * this.scaleX;
        // yPxTOH is never positive, so the apex at the neck x lies on or above the top edge, as
        // far above it as the neck lies from the strip top.
        double yPxTOH = -Math.abs(tophead.y * this.scaleY - cropY);
        // With both factors at 0, the four points reduce to plain edges: dpCtrlX = lftChestX,
        // dpCtrlY = rghtChestX, dpLbX = lftArmX and dpLbY = rghtArmX.
        double dpsX = 0.0D;
        double dpsY = 0.0D;
        double dpCtrlX = lftChestX - Math.abs(lftChestX - lftLLimbX) * dpsX;
        double dpCtrlY = rghtChestX + Math.abs(rghtChestX - rghtLimbX) * dpsY;
        double dpLbX = lftArmX - Math.abs(lftArmX - lftULimbX) * dpsX;
        double dpLbY = rghtArmX + Math.abs(rghtArmX - rghtULimbX) * dpsY;
        // The grey outline starts at 1.2 times the left arm x and curves up to the neck apex, with
        // its control at the left chest x on the top edge. It then curves down to the right arm x,
        // with its control at 1.05 times the right chest x, and runs along the bottom to the left
        // arm x.
        DoublePath s = new DoublePath();
        s.startAt(dpLbX * 1.2D, lowBoundary);
        s.addQuad(dpCtrlX, 0.0D, xPxTOH, yPxTOH);
        s.addLine(xPxTOH, yPxTOH);
        s.addQuad(dpCtrlY * 1.05D, 0.0D, dpLbY, lowBoundary);
        s.addLine(dpLbX, lowBoundary);
        croppedImage.drawPath(s, greyPaint);
        // Drawn after the grey shape so it covers it. Its bottom edge runs between the upper-limb
        // xs at the mask's bottom, and its top edge runs between the lower-limb xs at y 0.
        DoublePath whitePaintPath = new DoublePath();
        whitePaintPath.startAt(lftULimbX, cropHeight);
        whitePaintPath.addLine(lftLLimbX, 0.0D);
        whitePaintPath.addLine(rghtLimbX, 0.0D);
        whitePaintPath.addLine(rghtULimbX, cropHeight);
        whitePaintPath.addLine(lftULimbX, cropHeight);
        croppedImage.drawPath(whitePaintPath, whitePaint);
        // The box places the mask in scaled source coordinates: x 0, top cropY, full source width
        // and the untruncated strip height.
        BoundingBox bb = new BoundingBox(cropX, cropY, this.source.getWidth(), cropHeight);
        if (midChest == null) throw new ScanException();
        return new CroppedBitmap(midChest, bb);
    }
}
