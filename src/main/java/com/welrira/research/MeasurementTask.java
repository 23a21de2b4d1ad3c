/*
 * Turns a frame's body landmarks into waist and hip widths in centimetres. execute reads the
 * user's height from the engine config and picks the front or side path from the frame's side;
 * each path renders a body mask, segments it against the same region of the frame, blends the
 * masks into one union bitmap, places waist and hip lines from landmarks scaled from 96-unit space
 * into frame pixels, and checks them with the InputValidator. collectSamples then measures three
 * rows, and pixel widths become centimetres through the user's height over the head-to-ankle pixel
 * height. A missing landmark, an empty span or an empty region raises ScanException.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrira.research.bvilibrary.data_objects.BviUserData;

import java.util.ArrayList;
import java.util.List;

//====================================
// Measurement Task
//====================================
public class MeasurementTask extends BaseTask<BodyInput, LimbLengthsOutput> {
    /**
     * Shared by both paths; it receives the height, then the waist line, then the hip line, before
     * any sampling.
     */
    public final InputValidator recorder = new InputValidator();
    /**
     * Set by execute before either path runs; the per-sample loops read the user's height from it.
     */
    public BviUserData userData;

    public MeasurementTask(
            Callback<LimbLengthsOutput> callback,
            BodyInput input,
            FrameData frame
    ) {
        super(callback, input, frame);
    }

    @Override
    public LimbLengthsOutput execute() throws ScanException {
        // Fetch User Data from the EngineConfig passed in as the 'input'
        BodyScanController model = (BodyScanController) ((BodyInput) this.input).config;
        // The cast above requires config to be a BodyScanController; any other EngineConfig throws
        // ClassCastException.
        BviUserData userData = model.userData;
        // Map Incoming BodyPoints to new List of PointF:
        List<PointF> bodyPoints = new ArrayList<>();
        // Null landmarks stay as null entries so each position still matches its BodyLandmark
        // ordinal.
        for (BodyPoint point : ((BodyInput) this.input).bodyPoints) {
            if (point == null) {
                bodyPoints.add(null);
                continue;
            }
            // Normalises from 96-unit landmark space to 0..1; x 48 becomes 0.5.
            float x = point.x / 96f;
            float y = point.y / 96f;
            bodyPoints.add(new PointF(x, y));
        }

        // Without user data there is no height for the centimetre conversions to divide by.
        if (userData == null) {
            throw new ScanException("Model is null, BVI Engine is shutting down");
        }
        this.userData = userData;
        // Only FRONT and SIDE produce measurements; any other side returns null.
        switch (this.frame.side) {
            case FRONT:
                return estimateBmiFromFront(model, bodyPoints);
            case SIDE:
                return estimateBmiFromSide(model, bodyPoints);
            default:
                return null;
        }
    }

    /**
     * Side-view path; either ankle and either hip may be missing, but not both of a pair.
     */
    private LimbLengthsOutput estimateBmiFromSide(
            BodyScanController model,
            List<PointF> bodyPoints
    ) throws ScanException {
        CroppedBitmap croppedBitmap = new BodyShapeRenderer(this.frame.bitmap, ((BodyInput) this.input).bodyPoints, ((BodyInput) this.input).config).render();
        // The renderer gives a drawing plus its frame region; cropAndScale segments that drawing
        // against the same region of the frame.
        Bitmap squashedBitmap = cropAndScale(croppedBitmap);

        // Render the body outline over the segmented bitmap and segment it once more against the cropped frame
        Bitmap contourBitmap = new ContourRenderer(this.frame.bitmap, ((BodyInput) this.input).bodyPoints, squashedBitmap).render().bitmap;
        // The second pass crops the frame to the same region, so both masks line up pixel for
        // pixel before blending.
        BoundingBox region = croppedBitmap.region;
        Pair<Bitmap, Bitmap> segmentedBitmaps = new ImageSegmenter().segment(
                contourBitmap,
                ImageUtils.cropBitmap(this.frame.bitmap, (int) region.x, (int) region.y, (int) region.width, (int) region.height)
        );
        // The blended union is the bitmap every later span in this path is read from.
        Bitmap allUnionBitmap = BitmapBlender.blend(segmentedBitmaps.first, segmentedBitmaps.second);

        // Row 0 and the last row give the body's top and bottom spans; a row with no body rejects
        // the scan.
        LandmarkPair firstIntersection = ImageUtils.findHorizontalSpan(0, allUnionBitmap);
        LandmarkPair lastIntersection = ImageUtils.findHorizontalSpan(allUnionBitmap.getHeight() - 1, allUnionBitmap);
        if ((firstIntersection == null) || (lastIntersection == null)) {
            throw new ScanException();
        }

        // Adds the region's top to span y values so the quad is in full-frame rows.
        Quad shoulderQuad = this.buildQuad(firstIntersection, lastIntersection, croppedBitmap.region.y);

        double centerOfHip = ((shoulderQuad.bottomLeft.x + shoulderQuad.bottomRight.x) / 2);
        // Averages the top and bottom span midpoints: top x 100..300 and bottom x 150..290 give
        // (200 + 220) / 2 = 210.
        double centerOfBody = ((((shoulderQuad.topLeft.x + shoulderQuad.topRight.x) / 2) + centerOfHip) / 2);

        // Frame height over 96, taking a landmark y into frame pixels; a 1920-pixel frame gives
        // 20.
        float yPixelsInOnePixel = this.getDpiScale();

        float ankleHeight;
        float headHeight;
        float totalHeightInPageHeightPixels;


        BodyPoint topOfHead = this.requireBodyPoint(BodyLandmark.TOP_OF_HEAD);
        BodyPoint lAnkle = this.getBodyPoint(BodyLandmark.L_ANKLE);
        BodyPoint rAnkle = this.getBodyPoint(BodyLandmark.R_ANKLE);
        if (lAnkle == null && rAnkle == null) {
            throw new ScanException("Left and Right Ankle's are not present in the BodyPoints Array");
        }

        // Image y grows downward, so the larger ankle y is the lower foot; with one ankle missing
        // the other is used alone.
        if (lAnkle != null && rAnkle != null) {
            ankleHeight = Math.max(lAnkle.y, rAnkle.y);
        } else if (lAnkle != null) {
            ankleHeight = lAnkle.y;
        } else if (rAnkle != null) {
            ankleHeight = rAnkle.y;
        } else {
            ankleHeight = 0;
        }

        headHeight = topOfHead.y;
        // Head-to-ankle span in landmark units; head y 10 and ankle y 86 give 76.
        totalHeightInPageHeightPixels = Math.abs(ankleHeight - headHeight);
        // Holds the person's height in frame pixels: 76 times 20 gives 1520.
        float cmsPerPixel = totalHeightInPageHeightPixels * yPixelsInOnePixel;


        this.recorder.validateHeightInPixels(cmsPerPixel);


        // Place the waist line at the golden ratio between the ankles and the top of the head
        float yPixelsInOneCm = this.getDpiScale();
        // Head and ankles are looked up again with the same fallback rules, so ankleY equals
        // ankleHeight above.
        BodyPoint headPoint = this.requireBodyPoint(BodyLandmark.TOP_OF_HEAD);
        float headY = headPoint.y;
        BodyPoint lAnkle2 = this.getBodyPoint(BodyLandmark.L_ANKLE);
        BodyPoint rAnkle2 = this.getBodyPoint(BodyLandmark.R_ANKLE);
        if ((lAnkle2 == null) && (rAnkle2 == null)) {
            throw new ScanException("Left and Right Ankle's are not present in the BodyPoints Array");
        }

        if (lAnkle2 != null && rAnkle2 != null) {
            ankleHeight = Math.max(lAnkle2.y, rAnkle2.y);
        } else if (lAnkle2 != null) {
            ankleHeight = lAnkle2.y;
        } else if (rAnkle2 != null) {
            ankleHeight = rAnkle2.y;
        } else {
            ankleHeight = 0;
        }
        float ankleY = ankleHeight;

        float a = Math.abs(ankleY - headY);
        // b sits a / goldenRatio landmark units above the ankles, still in landmark units until
        // scaled.
        float b = ankleY - (a / Constants.goldenRatio);

        float w = this.frame.bitmap.getWidth();
        // Scaling by frame height over 96 makes b a frame row; the waist line then spans the whole
        // frame width on that row.
        b *= yPixelsInOneCm;
        PointF waistLeft = new PointF( 0, b );
        PointF waistRight = new PointF( w, b );

        WaistPoints waistPoints = new WaistPoints(waistLeft, waistRight);
        this.recorder.validateWaistPoints(waistPoints);

        BodyPoint inputLeftHip = this.getBodyPoint(BodyLandmark.L_HIP);
        BodyPoint inputRightHip = this.getBodyPoint(BodyLandmark.R_HIP);
        // Either hip may be missing, but not both.
        if ((inputLeftHip == null) && (inputRightHip == null)) {
            throw new ScanException("Left and Right hip is null");
        }
        float hipCoordinateLower;
        float hipCoordinateLeft;
        float hipCoordinateRight;

        if ((inputLeftHip != null) && (inputRightHip != null)) {
            // Midpoint of the two hip y values: 50 and 54 give 54 minus 2, which is 52.
            hipCoordinateLower = Math.max(inputLeftHip.y, inputRightHip.y) - Math.abs(inputLeftHip.y - inputRightHip.y) / 2;
            hipCoordinateLeft = Math.min(inputLeftHip.x, inputRightHip.x);
            hipCoordinateRight = Math.max(inputLeftHip.x, inputRightHip.x);
        } else if (inputLeftHip != null) {
            hipCoordinateLower = inputLeftHip.y;
            // With one hip the line is a 4-unit stub centred on that hip's x.
            hipCoordinateLeft = inputLeftHip.x - 2f;
            hipCoordinateRight = inputLeftHip.x + 2f;
        } else if (inputRightHip != null) {
            hipCoordinateLower = inputRightHip.y;
            hipCoordinateLeft = inputRightHip.x - 2f;
            hipCoordinateRight = inputRightHip.x + 2f;
        } else {
            hipCoordinateRight = 0;
            hipCoordinateLeft = 0;
            hipCoordinateLower = 0;
        }


        // x scales by frame width over 96 and y by frame height over 96; a 1080-wide frame gives
        // 11.25.
        float ratio = this.frame.bitmap.getWidth() / 96f;
        hipCoordinateLower *= this.getDpiScale();
        PointF hipPointLeft = new PointF(hipCoordinateLeft * ratio, hipCoordinateLower);
        PointF hipPointRight = new PointF(hipCoordinateRight * ratio, hipCoordinateLower);


        HipsPoints hipsPoints = new HipsPoints(hipPointLeft, hipPointRight);

        // validate the hips before continuing
        this.recorder.validateHipsPoints(hipsPoints);


        // Pixels per centimetre of user height: 1520 over 170 is about 8.94, which collectSamples
        // rounds to a 9-row step.
        double heightPixelsPerCm = cmsPerPixel / model.userData.getHeightInCms().doubleValue();


        // Rows of the union bitmap are sampled; the region's top shifts results back into frame
        // rows.
        List<BodyPoints> bodyPointsList = this.collectSamples(allUnionBitmap, hipsPoints, waistPoints, heightPixelsPerCm, croppedBitmap.region, centerOfBody);
        List<FloatPoint> cmLengths = new ArrayList<>();
        for (BodyPoints samples : bodyPointsList) {
            // Centimetres per frame pixel: 170 / 1520 is about 0.112, so a 300-pixel span is about
            // 33.6 cm.
            Float pixelWaistRatio = this.userData.getHeightInCms().floatValue() / cmsPerPixel;
            float waistXA = samples.waist.rightPoint.x;
            float waistXB = samples.waist.leftPoint.x;
            // Width is right x minus left x of each line, both already inset one pixel in
            // collectSamples.
            float waistX = waistXA - waistXB;
            float waistXCm = pixelWaistRatio * waistX;

            float hipXA = samples.hips.rightPoint.x;
            float hipXB = samples.hips.leftPoint.x;
            float hipX = hipXA - hipXB;
            float hipXCm = pixelWaistRatio * hipX;
            FloatPoint waistCmHips = new FloatPoint(waistXCm, hipXCm);
            cmLengths.add(waistCmHips);
        }
        return new LimbLengthsOutput(cmLengths, 3);
    }

    /**
     * Front-view path; unlike the side path it requires both ankles, both hips and the neck, and
     * segments a hip band cut from a silhouette drawn between an inner and an outer quad.
     */
    private LimbLengthsOutput estimateBmiFromFront(
            BodyScanController model,
            List<PointF> bodyPoints
    ) throws ScanException {
        CroppedBitmap croppedBitmap = new BmiRenderer(this.frame.bitmap, ((BodyInput) this.input).bodyPoints, ((BodyInput) this.input).config).render();

        // This blended mask only supplies the body's top and bottom spans.
        Bitmap squashedBitmap = cropAndScale(croppedBitmap);

        // Find the body span on the first and the last row
        LandmarkPair firstIntersection = ImageUtils.findHorizontalSpan(0, squashedBitmap);
        LandmarkPair lastIntersection = ImageUtils.findHorizontalSpan(squashedBitmap.getHeight() - 1, squashedBitmap);

        // if we were not able to find both points horizontally across the bitmap, we need to reject scan
        if ((firstIntersection == null) || (lastIntersection == null)) {
            throw new ScanException();
        }

        // Quad pulled 10% of the span inwards
        double yOffset = croppedBitmap.region.y;
        // Inner corners move 10% of each span inwards, outer ones 15% outwards; a 200-pixel span
        // moves 20 in and 30 out.
        double topInnerAdjustment = Math.abs(firstIntersection.first.x - firstIntersection.second.x) * 0.1;
        double bottomInnerAdjustment = Math.abs(lastIntersection.first.x - lastIntersection.second.x) * 0.1;
        Quad innerQuad = new Quad(
                new DoublePoint(firstIntersection.first.x + topInnerAdjustment, firstIntersection.first.y + yOffset),
                new DoublePoint(firstIntersection.second.x - topInnerAdjustment, firstIntersection.second.y + yOffset),
                new DoublePoint(lastIntersection.first.x + bottomInnerAdjustment, lastIntersection.first.y + yOffset),
                new DoublePoint(lastIntersection.second.x - bottomInnerAdjustment, lastIntersection.second.y + yOffset)
        );

        // Quad pushed 15% of the span outwards
        double topOuterAdjustment = Math.abs(firstIntersection.first.x - firstIntersection.second.x) * 0.15;
        double bottomOuterAdjustment = Math.abs(lastIntersection.first.x - lastIntersection.second.x) * 0.15;
        Quad outerQuad = new Quad(
                new DoublePoint(firstIntersection.first.x - topOuterAdjustment, firstIntersection.first.y + yOffset),
                new DoublePoint(firstIntersection.second.x + topOuterAdjustment, firstIntersection.second.y + yOffset),
                new DoublePoint(lastIntersection.first.x - bottomOuterAdjustment, lastIntersection.second.y + yOffset),
                new DoublePoint(lastIntersection.second.x + bottomOuterAdjustment, lastIntersection.second.y + yOffset)
        );

        Quad shoulderQuad = this.buildQuad(firstIntersection, lastIntersection, croppedBitmap.region.y);
        // The silhouette uses the original frame, the landmarks and all three quads; its bitmap is
        // cropped to the hip band below.
        CroppedBitmap quadBitmap = new SilhouetteRenderer(this.frame.bitmap, ((BodyInput) this.input).bodyPoints, innerQuad, outerQuad, shoulderQuad).render();

        float yPixelsInOnePixel = this.getDpiScale();

        BodyPoint topOfHead = this.requireBodyPoint(BodyLandmark.TOP_OF_HEAD);
        BodyPoint lAnkle = this.requireBodyPoint(BodyLandmark.L_ANKLE);
        BodyPoint rAnkle = this.requireBodyPoint(BodyLandmark.R_ANKLE);
        // Takes the lower ankle; the result is the person's height in frame pixels, as in the side
        // path.
        float cmsPerPixel = Math.abs(Math.max(lAnkle.y, rAnkle.y) - topOfHead.y) * yPixelsInOnePixel;

        this.recorder.validateHeightInPixels(cmsPerPixel);

        // Place the waist line at the golden ratio between the ankles and the top of the head
        float yPixelsInOneCm = this.getDpiScale();
        BodyPoint headPoint = this.requireBodyPoint(BodyLandmark.TOP_OF_HEAD);
        BodyPoint lAnkle2 = this.requireBodyPoint(BodyLandmark.L_ANKLE);
        BodyPoint rAnkle2 = this.requireBodyPoint(BodyLandmark.R_ANKLE);
        float ankleHeight = Math.max(lAnkle2.y, rAnkle2.y);
        // Same golden-ratio placement as the side path, in landmark units before scaling.
        float b = ankleHeight - Math.abs(ankleHeight - headPoint.y) / Constants.goldenRatio;

        float w = this.frame.bitmap.getWidth();
        b *= yPixelsInOneCm;
        PointF waistLeft = new PointF( 0, b );
        PointF waistRight = new PointF( w, b );

        WaistPoints waistPoints = new WaistPoints(waistLeft, waistRight);
        this.recorder.validateWaistPoints(waistPoints);


        BodyPoint inputLeftHip = this.requireBodyPoint(BodyLandmark.L_HIP);
        BodyPoint inputRightHip = this.requireBodyPoint(BodyLandmark.R_HIP);
        // Midpoint of the two hip y values; x runs from the leftmost to the rightmost hip.
        float hipCoordinateLower = Math.max(inputLeftHip.y, inputRightHip.y) - Math.abs(inputLeftHip.y - inputRightHip.y) / 2;
        float hipCoordinateLeft = Math.min(inputLeftHip.x, inputRightHip.x);
        float hipCoordinateRight = Math.max(inputLeftHip.x, inputRightHip.x);

        float ratio = this.frame.bitmap.getWidth() / 96f;


        hipCoordinateLower *= this.getDpiScale();
        PointF hipPointLeft = new PointF(hipCoordinateLeft * ratio, hipCoordinateLower);
        PointF hipPointRight = new PointF(hipCoordinateRight * ratio, hipCoordinateLower);


        // after collecting the points, register them with the validator:
        HipsPoints hipsPoints = new HipsPoints(hipPointLeft, hipPointRight);
        this.recorder.validateHipsPoints(hipsPoints);

        // Pixels per centimetre of user height; rounded, it is the step for the band offsets
        // below.
        double heightPixelsPerCm = cmsPerPixel / model.userData.getHeightInCms();

        // Region from just below the waist line down past the hips
        double hipToWaistDistance = hipsPoints.leftPoint.y - waistPoints.leftPoint.y;
        // Four steps plus the waist-to-hip distance: step 9, waist y 900 and hip y 1040 give 36 +
        // 140 = 176 rows.
        double regionHeight = Math.round(heightPixelsPerCm) * 4.0 + hipToWaistDistance;
        // A hip line at least four steps above the waist line leaves an empty band and rejects the
        // scan.
        if (regionHeight <= 0.0) {
            throw new ScanException();
        }
        // The neck is read by ordinal and required, since its frame y shifts the silhouette crop.
        BodyPoint neck = ((BodyInput) this.input).bodyPoints.get(BodyLandmark.NECK.ordinal());
        if (neck == null) {
            throw new ScanException();
        }
        // Band starts two steps below the waist line: 900 + 18 = 918.
        double regionY = Math.round(heightPixelsPerCm) * 2.0 + waistPoints.leftPoint.y;
        BoundingBox hipRegion = new BoundingBox(0.0, regionY, this.frame.bitmap.getWidth(), regionHeight);
        // Same start as regionY minus the neck's frame y, so the silhouette crop begins that many
        // rows higher.
        double quadRegionY = Math.round(heightPixelsPerCm) * 2.0 + waistPoints.leftPoint.y - this.getDpiScale() * neck.y;
        double quadRegionWidth = this.frame.bitmap.getWidth();

        double centerOfHip = ((shoulderQuad.bottomLeft.x + shoulderQuad.bottomRight.x) / 2);
        double centerOfBody = ((((shoulderQuad.topLeft.x + shoulderQuad.topRight.x) / 2) + centerOfHip) / 2);

        // Both crops are full frame width and regionHeight tall, so the segmenter gets images of
        // equal size.
        Bitmap quadCrop = ImageUtils.cropBitmap(quadBitmap.bitmap, 0, (int) quadRegionY, (int) quadRegionWidth, (int) regionHeight);
        Bitmap frameCrop = ImageUtils.cropBitmap(this.frame.bitmap, (int) hipRegion.x, (int) hipRegion.y, (int) hipRegion.width, (int) hipRegion.height);
        new RectF((float) hipRegion.x, (float) hipRegion.y, (float) hipRegion.width, (float) hipRegion.height);
        Pair<Bitmap, Bitmap> segmentedBitmaps = new ImageSegmenter().segment(quadCrop, frameCrop);

        // hipRegion serves as the crop box, so sampled y values come back as frame rows.
        List<BodyPoints> images = this.collectSamples(BitmapBlender.blend(segmentedBitmaps.first, segmentedBitmaps.second), hipsPoints, waistPoints, heightPixelsPerCm, hipRegion, centerOfBody);
        List<FloatPoint> floatPoints = new ArrayList<>();
        for (BodyPoints samples : images) {
            // User height over the person's pixel height gives centimetres per pixel, as in the
            // side path.
            Float pixelWaistRatio = this.userData.getHeightInCms().floatValue() / cmsPerPixel;
            float waistXA = samples.waist.rightPoint.x;
            float waistXB = samples.waist.leftPoint.x;
            float waistX = waistXA - waistXB;
            float waistXCm = waistX * pixelWaistRatio;

            float hipXA = samples.hips.rightPoint.x;
            float hipXB = samples.hips.leftPoint.x;
            float hipX = hipXA - hipXB;
            float hipXCm = hipX * pixelWaistRatio;
            FloatPoint waistCmsHips = new FloatPoint(waistXCm, hipXCm);
            floatPoints.add(waistCmsHips);
        }


        return new LimbLengthsOutput(floatPoints, 3);


    }

    /**
     * Crops the frame to the rendered region, truncating its values to int, segments the rendered
     * bitmap against that crop, and blends the two masks into one.
     */
    public final Bitmap cropAndScale(CroppedBitmap croppedBitmap) throws ScanException {
        ImageSegmenter segmenter = new ImageSegmenter();
        // Crop the frame to the rendered region before segmenting
        Bitmap frameBitmap = ImageUtils.cropBitmap(
                this.frame.bitmap,
                (int) croppedBitmap.region.x,
                (int) croppedBitmap.region.y,
                (int) croppedBitmap.region.width, (int) croppedBitmap.region.height
        );
        Pair<Bitmap, Bitmap> bitmaps = segmenter.segment(croppedBitmap.bitmap, frameBitmap);

        return BitmapBlender.blend(bitmaps.first, bitmaps.second);
    }


    /**
     * Integer height over a float, so no truncation: 1000 / 96 is about 10.42.
     */
    public final float getDpiScale() {
        // Scale from the 96-unit model space to the frame height
        return this.frame.bitmap.getHeight() / 96f;
    }

    /**
     * Returns null for a missing landmark; the list must be longer than the landmark's ordinal.
     */
    public final BodyPoint getBodyPoint(BodyLandmark point) {
        return ((BodyInput) this.input).bodyPoints.get(point.ordinal());
    }

    /**
     * Like getBodyPoint, but a missing landmark rejects the scan with a message naming it.
     */
    public final BodyPoint requireBodyPoint(BodyLandmark point) throws ScanException {
        BodyPoint bodyPoint = ((BodyInput) this.input).bodyPoints.get(point.ordinal());
        if (bodyPoint == null) {
            throw new ScanException(point.name() + " was not present in the BodyPoints Array");
        }
        return bodyPoint;
    }

    /**
     * Corners keep x and gain yOffset on y, turning crop rows into frame rows; start gives the top
     * edge, end the bottom.
     */
    public final Quad buildQuad(LandmarkPair start, LandmarkPair end, double yOffset) {


        // yOffset is the Y coordinate at which the bounding box is drawn.




        DoublePoint topLeft = new DoublePoint(start.first.x, start.first.y + yOffset);
        DoublePoint topRight = new DoublePoint(start.second.x, start.second.y + yOffset);
        DoublePoint bottomLeft = new DoublePoint(end.first.x, end.second.y + yOffset);
        DoublePoint bottomRight = new DoublePoint(end.second.x, end.second.y + yOffset);
        return new Quad(topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * Samples three rows: a waist line from the top of the union bitmap and a hip line placed by
     * frame side. waistCmsPerPixel is the caller's pixels-per-centimetre value, rounded into the
     * row step. Any row with no body span rejects the scan.
     */
    public final List<BodyPoints> collectSamples(Bitmap allUnionBitmap, HipsPoints hipsPoints, WaistPoints waistPoints, double waistCmsPerPixel, BoundingBox croppedBox, double centerOfBody) throws ScanException {
        List<BodyPoints> bodyPointsList = new ArrayList<>();
        for (int index = 0; index < 3; index++) {
            // Row offset per sample: with a step of 9, samples sit at rows 0, 9 and 18.
            final int diffOfHipsCmsPerPixels = ((int) Math.round(waistCmsPerPixel)) * index;

            PointF hipsPointLeft = hipsPoints.leftPoint;
            PointF hipsPointRight = hipsPoints.rightPoint;

            // A null span here rejects the scan with a ScanException.
            LandmarkPair intersectBoundariesPixels = ImageUtils.findHorizontalSpan(diffOfHipsCmsPerPixels, allUnionBitmap);
            if (intersectBoundariesPixels == null) {
                throw new ScanException();
            }


            // Each edge moves one pixel inside the span, and the box top turns the offset into a
            // frame row.
            float cmsLeft = (float) intersectBoundariesPixels.first.x + 1;
            float cmsRight = ((float) intersectBoundariesPixels.second.x) - 1;
            PointF finalPointLeft = new PointF(cmsLeft, (float) croppedBox.y + diffOfHipsCmsPerPixels);
            PointF finalPointRight = new PointF(cmsRight, (float) croppedBox.y + diffOfHipsCmsPerPixels);
            WaistPoints finalWaistPixelsRatio = new WaistPoints(finalPointLeft, finalPointRight);


            // Midpoint x of the sampled waist span, compared with the hip span's midpoint in the
            // side case.
            double ShoulderUnionLinesXCoordinate = (finalWaistPixelsRatio.leftPoint.x + finalWaistPixelsRatio.rightPoint.x) / 2;


            HipsPoints hipsPixels = null;
            switch (frame.side) {
                case FRONT:
                    // Front hips sample upward from the bottom row, mirroring the waist offsets: a
                    // 176-row bitmap with step 9 gives rows 175, 166 and 157.
                    double hipYCoordinateWithoutBox = (int) ((double) (allUnionBitmap.getHeight() - 1) - diffOfHipsCmsPerPixels);

                    // find intersection points across the union area
                    LandmarkPair unionIntersectedAreaHorizontal = ImageUtils.findHorizontalSpan( (int)hipYCoordinateWithoutBox, allUnionBitmap);
                    if (unionIntersectedAreaHorizontal == null) {
                        throw new ScanException();
                    }

                    // Frame y is the box's bottom row minus the same offset, matching the row
                    // sampled above.
                    PointF leftPointFront = new PointF(
                            (float) (unionIntersectedAreaHorizontal.first.x + 1),
                            (float)(croppedBox.y + croppedBox.height - 1) - diffOfHipsCmsPerPixels
                    );

                    PointF rightPointFront = new PointF(
                            (float) (unionIntersectedAreaHorizontal.second.x - 1),
                            (float)(croppedBox.y + croppedBox.height - 1) - diffOfHipsCmsPerPixels
                    );

                    hipsPixels = new HipsPoints(leftPointFront, rightPointFront);
                    break;

                case SIDE:
                    // Hip line's frame y minus the box top gives its row in the union bitmap.
                    LandmarkPair BoundariesPixelsForHips = ImageUtils.findHorizontalSpan((int) (hipsPoints.leftPoint.y - croppedBox.y), allUnionBitmap);

                    if (BoundariesPixelsForHips == null) {
                        throw new ScanException();
                    }

                    double hipAreaIntersects = ((BoundariesPixelsForHips.first.x + BoundariesPixelsForHips.second.x) / 2);

                    // Edges of the top-row span are where findBoundary begins its sideways search.
                    LandmarkPair BoundariesPixelsForAllUnion = ImageUtils.findHorizontalSpan(0, allUnionBitmap);

                    // search sideways from the top span, towards the side the waist centre leans to
                    hipsPixels = findBoundary(allUnionBitmap, hipsPoints, waistPoints, diffOfHipsCmsPerPixels, croppedBox, centerOfBody, BoundariesPixelsForAllUnion, ShoulderUnionLinesXCoordinate > hipAreaIntersects);
                    break;
            }

            // Null comes from findBoundary finding no matching column, or from a side other than
            // FRONT or SIDE.
            if (hipsPixels == null) {
                throw new ScanException();
            }

            BodyPoints bodyPoints = new BodyPoints(finalWaistPixelsRatio, hipsPixels);
            bodyPointsList.add(bodyPoints);
        }
        return bodyPointsList;
    }

    /**
     * Searches sideways from one edge of the top span for pixels equal to either of two fixed
     * values, then measures the body span at the vertical middle of the matching run. isRight
     * picks the direction; returns null when no column matches.
     */
    public final HipsPoints findBoundary(Bitmap bitmap, HipsPoints hipsPoints, WaistPoints waistPoints, int diffOfHips, BoundingBox croppedBox, double centerOfBody, LandmarkPair BoundariesPixelsForTorso, boolean isRight) {
        PointF leftSlicePointPixel;
        PointF rightSlicePointPixel;

        List<Integer> rangeOfWidthOfImage = new ArrayList<>();
        if (isRight) {
            // scan leftwards from the left edge of the torso
            for (int y = (int) BoundariesPixelsForTorso.first.x; y >= 0; y--) {
                // isRight runs columns from the span's left edge down to 0; otherwise from the
                // right edge up to width minus 2.
                rangeOfWidthOfImage.add(y);
            }
        } else {
            // scan rightwards from the right edge of the torso
            for (int y = (int) BoundariesPixelsForTorso.second.x; y < bitmap.getWidth() - 1; y++) {
                rangeOfWidthOfImage.add(y);
            }
        }

        // After the loop this holds the topmost match in the last consecutive column that had one.
        DoublePoint topOfHeadContour = null;
        for (int x : rangeOfWidthOfImage) {
            boolean blackPixelFound = false;
            for (int y = 0; y < bitmap.getHeight(); y++) {

                int pixel = ImageUtils.getPixelOrTransparent(bitmap, x, y);
                // Scanning stops at the first match from the top of each column.
                if ( (pixel == -7039340) || (pixel == -7039274)) {
                    blackPixelFound = true;
                    topOfHeadContour = new DoublePoint(x, y);
                    break;
                }
            }

            // stop at the first column without a contour pixel
            if (!blackPixelFound) {
                break;
            }
        }

        if (topOfHeadContour != null) {
            Integer bottomOfHeadContour = null;
            // Walks down from the found pixel while pixels keep matching; the last matching row is
            // the bottom.
            for (int y = (int)topOfHeadContour.y ; y < bitmap.getHeight(); y++) {


                int pixel = ImageUtils.getPixelOrTransparent(bitmap, (int)topOfHeadContour.x, y);

                if ((pixel == -7039340) || (pixel == -7039274))   {
                    bottomOfHeadContour = y;
                } else  {
                    break;
                }
            }

            if (bottomOfHeadContour != null) {
                // get mid point between the top and bottom contours
                int scaledDiffOfHips = (int) ((topOfHeadContour.y + bottomOfHeadContour) / 2);

                // find the left and right contours on that row
                LandmarkPair leftAndRightSide = ImageUtils.findHorizontalSpan(scaledDiffOfHips, bitmap);
                // Row is the truncated average of top and bottom, e.g. 40 and 47 give 43; edges
                // are inset one pixel and the box top makes y a frame row.
                leftSlicePointPixel = new PointF((float) leftAndRightSide.first.x + 1, (float) (scaledDiffOfHips + croppedBox.y));
                rightSlicePointPixel = new PointF((float) leftAndRightSide.second.x - 1, (float) (scaledDiffOfHips + croppedBox.y));
                return new HipsPoints(leftSlicePointPixel, rightSlicePointPixel);
            }
        }
        return null;
    }

}
