/*
 * Draws a body silhouette mask at the source size and crops it from the neck down to the ankles.
 * Landmarks are scaled from landmark units into pixels, while the three guide quads are used
 * directly as pixel coordinates. render fills the background black, draws a grey hip-and-shoulder
 * shape and a grey leg block, then a white torso, a clavicle triangle and per-leg ovals via
 * drawLimb. Each later shape covers earlier ones wherever they overlap.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class SilhouetteRenderer extends BaseRenderer {

    public final Quad torsoGuide;
    public final Quad hipGuide;
    public final Quad legGuide;

    public SilhouetteRenderer(Bitmap source, List<BodyPoint> landmarks, Quad torsoGuide, Quad hipGuide, Quad legGuide) {
        super(source, landmarks);
        this.torsoGuide = torsoGuide;
        this.hipGuide = hipGuide;
        this.legGuide = legGuide;
    }

    /**
     * Draws two white ovals for one leg. The first is 5 px wide, ends at the upper point's x, and
     * runs down from the upper point by its vertical distance to the lower point. The second spans
     * x - 5 to x + 10, starts at the leg guide's bottom-left y, and is as tall as the distance
     * from there to the upper point.
     */
    public final void drawLimb(Canvas canvas, BodyPoint upper, BodyPoint lower, Double clavicleY) {
        // draw leg from knee to ankle
        {
            // An upper point at y 60 and a lower point at y 80, with scaleY 5, give a height of
            // 100, so the first oval spans y 300 to 400.
            double wristHeight = Math.abs(upper.position.y * scaleY - lower.position.y * scaleY);

            RectF rect = new RectF(
                    (float) (upper.position.x * scaleX) - 5,
                    (float) (upper.position.y * scaleY),
                    (float) (upper.position.x * scaleX),
                    (float) (upper.position.y * scaleY + wristHeight));

            DoublePath path = new DoublePath();
            path.addOval(rect, Path.Direction.CCW);
            canvas.drawPath(path, whitePaint);
        }
        // draw leg extension
        {
            double extensionHeight = Math.abs(upper.position.y * scaleY - legGuide.bottomLeft.y);

            RectF rect = new RectF(
                    (float) (upper.position.x * scaleX - 5),
                    (float) (legGuide.bottomLeft.y),
                    (float) (upper.position.x * scaleX + 10),
                    (float) (extensionHeight + (float) legGuide.bottomLeft.y));

            DoublePath path = new DoublePath();
            path.addOval(rect, Path.Direction.CW);
            canvas.drawPath(path, whitePaint);
        }
    }

    @Override
    public CroppedBitmap render() throws ScanException {

        Bitmap mask = ImageUtils.createBitmapSafe(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(mask);

        // Every landmark fetched through getLandmark must exist, so a missing neck, shoulder, left
        // wrist, knee or ankle ends the scan before anything is drawn.
        BodyPoint neck = getLandmark(BodyLandmark.NECK);

        BodyPoint leftShoulder = getLandmark(BodyLandmark.L_SHOULDER);
        BodyPoint rightShoulder = getLandmark(BodyLandmark.R_SHOULDER);
        BodyPoint leftWrist = getLandmark(BodyLandmark.L_WRIST);

        BodyPoint leftKnee = getLandmark(BodyLandmark.L_KNEE);
        BodyPoint rightKnee = getLandmark(BodyLandmark.R_KNEE);
        DoublePoint shoulderMid = ImageUtils.midpoint(leftShoulder, rightShoulder);
        if (shoulderMid == null) throw new ScanException();

        BodyPoint leftAnkle = getLandmark(BodyLandmark.L_ANKLE);
        BodyPoint rightAnkle = getLandmark(BodyLandmark.R_ANKLE);
        DoublePoint ankleMid = ImageUtils.midpoint(leftAnkle, rightAnkle);
        if (ankleMid == null) throw new ScanException();

        {
            // fill the background
            DoublePath path = new DoublePath();
            // A black rectangle covers the whole mask, so any area left undrawn stays black.
            path.moveTo(0, 0);
            path.lineTo(source.getWidth(), 0);
            path.lineTo(source.getWidth(), source.getHeight());
            path.lineTo(0, source.getHeight());
            path.lineTo(0, 0);
            canvas.drawPath(path, fillPaint);
        }
        {

            // Each curve control point sits vertically halfway between a shoulder and the matching
            // top corner of the hip guide. Horizontally it lies outside that corner by 10% of the
            // guide's top edge length: a top edge from (100, 300) to (200, 300) puts the x values
            // at 90 and 210.
            double hipController1Y = ((leftShoulder.position.y * scaleY) + (hipGuide.topLeft.y - (leftShoulder.position.y * scaleY)) / 2);
            double hipController1X = hipGuide.topLeft.x - (Math.sqrt(Math.pow((hipGuide.topLeft.x - hipGuide.topRight.x), 2.0) + Math.pow((hipGuide.topLeft.y - hipGuide.topRight.y), 2.0)) * .1);
            double hipController2Y = ((rightShoulder.position.y * scaleY) + (hipGuide.topRight.y - (rightShoulder.position.y * scaleY)) / 2);
            double hipController2X = hipGuide.topRight.x + (Math.sqrt(Math.pow((hipGuide.topLeft.x - hipGuide.topRight.x), 2.0) + Math.pow((hipGuide.topLeft.y - hipGuide.topRight.y), 2.0)) * .1);

            DoublePath path = new DoublePath();
            // The grey outline starts at the hip guide's bottom-left x on the leg guide's bottom y
            // and rises to the hip top-left. It then curves out to the left shoulder, goes
            // straight up to the image top, across to the right shoulder x, and mirrors down to
            // the hip guide's bottom edge.
            path.startAt(hipGuide.bottomLeft.x, legGuide.bottomLeft.y);
            path.addLine(hipGuide.topLeft.x, hipGuide.topLeft.y);

            path.addQuad(
                    hipController1X,
                    hipController1Y,

                    leftShoulder.position.x * scaleX,
                    leftShoulder.position.y * scaleY);

            path.addLine(leftShoulder.position.x * scaleX, 0);
            path.addLine(rightShoulder.position.x * scaleX, 0);

            path.addLine(rightShoulder.position.x * scaleX, rightShoulder.position.y * scaleY);
            path.addQuad(
                    hipController2X,
                    hipController2Y,

                    hipGuide.topRight.x,
                    hipGuide.topRight.y);

            path.addLine(hipGuide.bottomRight.x, hipGuide.bottomRight.y);
            path.addLine(hipGuide.bottomLeft.x, hipGuide.bottomLeft.y);
            canvas.drawPath(path, greyPaint);
        }
        // draw legs
        {
            // The grey leg block is a polygon whose inner notch peaks at (legEndX, kneeEnd), the
            // leg guide's bottom midpoint x at average knee height, which leaves a gap between the
            // legs below it. The ankle-level inner corners sit halfway between each ankle x and
            // legEndX.
            double kneeEnd = (((leftKnee.position.y * scaleY + rightKnee.position.y * scaleY) / 2));
            double legEndX = (((legGuide.bottomLeft.x + legGuide.bottomRight.x) / 2));
            double footEndX = (((rightAnkle.position.x * scaleX + legEndX) / 2));

            DoublePath leftLeg = new DoublePath();
            leftLeg.startAt(hipGuide.bottomLeft.x, hipGuide.bottomLeft.y);
            leftLeg.addLine(hipGuide.bottomLeft.x, leftAnkle.position.y * scaleY);

            leftLeg.addLine(((leftAnkle.position.x * scaleX + legEndX) / 2), leftAnkle.position.y * scaleY);

            leftLeg.addLine(legEndX, kneeEnd);

            leftLeg.addLine(footEndX, rightAnkle.position.y * scaleY);

            leftLeg.addLine(hipGuide.bottomRight.x, rightAnkle.position.y * scaleY);
            leftLeg.addLine(hipGuide.bottomRight.x, hipGuide.bottomRight.y);
            leftLeg.addLine(hipGuide.bottomLeft.x, hipGuide.bottomLeft.y);
            canvas.drawPath(leftLeg, greyPaint);
        }
        {
            // shoulderMid and neck are in grid units here and are scaled together on the next use.
            double torsoController1X = shoulderMid.x;
            double torsoController1Y = neck.position.y;

            DoublePath path = new DoublePath();
            // White torso pentagon through the four torso guide corners, with its top apex at the
            // shoulder midpoint x and the neck y.
            path.startAt(torsoGuide.bottomLeft.x, torsoGuide.bottomLeft.y);
            path.addLine(torsoGuide.topLeft.x, torsoGuide.topLeft.y);
            path.addLine(torsoController1X * scaleX, torsoController1Y * scaleY);
            path.addLine(torsoGuide.topRight.x, torsoGuide.topRight.y);
            path.addLine(torsoGuide.bottomRight.x, torsoGuide.bottomRight.y);
            path.addLine(torsoGuide.bottomLeft.x, torsoGuide.bottomLeft.y);
            canvas.drawPath(path, whitePaint);
        }
        {
            // clavicle
            double clavicleY = leftShoulder.position.y * scaleY;
            // neckTopLeft lies halfway between the left shoulder y and the torso guide's top-left
            // y, and serves as the apex of a white triangle joining both shoulders.
            double neckTopLeft = ((torsoGuide.topLeft.y - clavicleY) / 2) + clavicleY;

            DoublePath path = new DoublePath();
            path.startAt(leftShoulder.position.x * scaleX, leftShoulder.position.y * scaleY);
            path.addLine(rightShoulder.position.x * scaleX, rightShoulder.position.y * scaleY);
            path.addLine(shoulderMid.x * scaleX, neckTopLeft);
            path.addLine(leftShoulder.position.x * scaleX, leftShoulder.position.y * scaleY);
            canvas.drawPath(path, whitePaint);
        }

        {
            // draw legs
            double legTopLeft = ((legGuide.bottomLeft.x + legGuide.bottomRight.x) / 2);
            // Each knee and its ankle get the two white ovals from drawLimb.
            drawLimb(canvas, leftKnee, leftAnkle, ((legGuide.bottomLeft.x + legTopLeft) / 2));
            drawLimb(canvas, rightKnee, rightAnkle, ((legGuide.bottomRight.x + legTopLeft) / 2));
        }

        {
            // Crops from the neck down to the ankle midpoint across the full width. The double
            // values are truncated to int for the crop, so y 123.7 becomes 123, while the returned
            // box keeps the unrounded values.
            BoundingBox boundingBox = new BoundingBox(
                    0,
                    neck.position.y * scaleY,
                    source.getWidth(),
                    Math.abs(neck.position.y * scaleY - ankleMid.y * scaleY)
            );

            Bitmap cropped = ImageUtils.cropBitmap(mask,
                    (int) boundingBox.x,
                    (int) boundingBox.y,
                    (int) boundingBox.width,
                    (int) boundingBox.height);

            return new CroppedBitmap(cropped, boundingBox);
        }
    }


}
