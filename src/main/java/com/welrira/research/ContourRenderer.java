/*
 * Traces the left and right body outline in a segmentation mask and draws it as a white shape with
 * a grey border on black. A centre column comes from a horizontal span found in the mask. Every
 * second row is scanned outward from that column, and the first pixel matching either of two fixed
 * colours becomes an outline point. Both outlines are joined into one closed path, which is drawn
 * twice with opposite x scalings.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContourRenderer extends BaseRenderer {
    public final Bitmap mask;

    public ContourRenderer(Bitmap source, List<BodyPoint> landmarks, Bitmap mask) {
        super(source, landmarks);
        this.mask = mask;
    }

    @Override
    public CroppedBitmap render() throws ScanException {

        LandmarkPair horizontal = ImageUtils.findHorizontalSpan(0, mask);
        if (horizontal == null) throw new ScanException();

        // The centre column is the midpoint of the span's two x values.
        double cliDis = (horizontal.first.x + horizontal.second.x) / 2.0;
        List<DoublePoint> left = new ArrayList<>();
        List<DoublePoint> right = new ArrayList<>();
        {
            // scan every second row outwards from the center for the first body-colored pixel
            for (int y = 0; y < mask.getHeight(); y += 2) {
                for (int x = (int) cliDis; x >= 0; x--) {
                    int color = ImageUtils.getPixelOrTransparent(mask, x, y);

                    if (color == -7039340 || color == -7039274) {
                        left.add(new DoublePoint(x, y));
                        break;
                    }
                }
                for (int x = (int) cliDis; x < mask.getWidth(); x++) {
                    int color = ImageUtils.getPixelOrTransparent(mask, x, y);
                    if (color == -7039340 || color == -7039274) {
                        right.add(new DoublePoint(x, y));
                        break;
                    }
                }
            }
        }

        Bitmap resized = ImageUtils.createBitmapSafe(mask.getWidth(), mask.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(resized);
        {
            DoublePath path = new DoublePath();
            DoublePath greyPath = new DoublePath();
            path.startAt(cliDis, 0);
            greyPath.startAt(cliDis, 0);
            // Scaling x by 1.05 and 0.95 shifts each point in proportion to its distance from x 0,
            // not from the centre. A left point at x 200 goes to 210 in the white path and 190 in
            // the grey one, so grey shows outside white on both sides.
            for (DoublePoint p : left) {
                path.addLine(p.x * 1.05, p.y);
                greyPath.addLine(p.x * 0.95, p.y);
            }

            if (left.size() > 0) {
                DoublePoint p = left.get(left.size() - 1);
                path.addLine(p.x * 1.05, mask.getHeight());
                greyPath.addLine(p.x * 0.95, mask.getHeight());
            }

            // Reversing the right points lets the path run down the left side, across the bottom
            // and back up the right side to the start.
            Collections.reverse(right);
            if (right.size() > 0) {
                DoublePoint p = right.get(0);
                path.addLine(p.x * 0.95, mask.getHeight());
                greyPath.addLine(p.x * 1.05, mask.getHeight());
            }

            for (DoublePoint p : right) {
                path.addLine(p.x * 0.95, p.y);
                greyPath.addLine(p.x * 1.05, p.y);
            }


            path.addLine(cliDis, 0);
            greyPath.addLine(cliDis, 0);
            Rect rect = new Rect(0, 0, resized.getWidth(), resized.getHeight());
            // Black covers the whole bitmap first, then grey, then white on top.
            canvas.drawRect(rect, fillPaint);
            canvas.drawPath(greyPath, greyPaint);
            canvas.drawPath(path, whitePaint);
        }

        // The box is all zeros while the bitmap keeps the mask's full size.
        BoundingBox boundingBox = new BoundingBox(0, 0, 0, 0);
        return new CroppedBitmap(resized, boundingBox);
    }
}
