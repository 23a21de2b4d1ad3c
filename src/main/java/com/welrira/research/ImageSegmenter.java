package com.welrira.research;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

/**
 * A class responsible for segmenting the user from an image with the help of a mask.
 *
 */
public class ImageSegmenter {

    /***
     *
     * Segments the user from the source image with grabCut, seeded by the mask
     * @param mask Mask marking foreground (255), background (0) and uncertain (220) pixels
     * @param image Source image to perform the segmentation on
     * @return A pair which contains the segmented mask drawn in the blue channel (matToBitmap reads a
     * three-channel Mat as RGB) in the first position and the outline of the mask in the second position
     */
    public Pair<Bitmap, Bitmap> segment(Bitmap mask, Bitmap image) throws ScanException {

        Mat output = new Mat();
        Utils.bitmapToMat(image, output);
        Mat outputYCrCb = new Mat();
        // The contrast equalisation is applied only to the luma channel, which brightens detail
        // without shifting the colours.
        Imgproc.cvtColor(output, outputYCrCb, Imgproc.COLOR_BGR2YCrCb);
        ArrayList<Mat> ycrcbChannels = new ArrayList<Mat>();

        Core.split(outputYCrCb, ycrcbChannels);
        CLAHE clahe = Imgproc.createCLAHE(1.4);
        clahe.apply(ycrcbChannels.get(0), ycrcbChannels.get(0));

        Mat claheResult = new Mat();
        Core.merge(ycrcbChannels, outputYCrCb);
        Imgproc.cvtColor(outputYCrCb, claheResult, Imgproc.COLOR_YCrCb2BGR);
        Imgproc.GaussianBlur(claheResult, claheResult, new org.opencv.core.Size(5,5), 1, 1);


    /* the mask image for grabCut to begin with, should be an single-channel
    * 8-bit image. The values in mask must be: GC_BGD = 0, GC_FGD = 1,
    * GC_PR_BGD = 2, GC_PR_FGD = 3. The mask image can be input or output*/
        Mat grabCutMask = new Mat();
        Utils.bitmapToMat(mask, grabCutMask);
        Mat segmentationMask = new Mat(grabCutMask.rows(),grabCutMask.cols(), CvType.CV_8UC1);

        double slopDown = 0;
        double slopUp = 255;
        double slopUncertain = 220;


        // Each mask value is mapped to a grabCut label: 255 becomes sure foreground (1), 220
        // becomes probable foreground (3), and anything else becomes background (0).
        for(int i=0;i<grabCutMask.rows();++i)
            for(int j=0;j<grabCutMask.cols();++j){
                double[] pixVal = grabCutMask.get(i,j);
                // A null pixel is skipped, which leaves that entry in segmentationMask
                // uninitialised.
                if(pixVal != null) {
                    double pixUp = pixVal[0];
                    int pixInt = (int) pixUp;
                    if (pixInt == slopUp) {
                        pixVal[0] = Imgproc.GC_FGD;
                        pixVal[1] = Imgproc.GC_FGD;
                        pixVal[2] = Imgproc.GC_FGD;
                    } else if (pixInt == slopDown) {
                        pixVal[0] = Imgproc.GC_BGD;
                        pixVal[1] = Imgproc.GC_BGD;
                        pixVal[2] = Imgproc.GC_BGD;
                    } else if (pixInt == slopUncertain) {
                        pixVal[0] = Imgproc.GC_PR_FGD;
                        pixVal[1] = Imgproc.GC_PR_FGD;
                        pixVal[2] = Imgproc.GC_PR_FGD;
                    } else {
                        pixVal[0] = Imgproc.GC_BGD;
                        pixVal[1] = Imgproc.GC_BGD;
                        pixVal[2] = Imgproc.GC_BGD;
                    }
                    segmentationMask.put(i, j, pixVal);
                }
            }

        Mat bgModel = new Mat();
        Mat fgModel = new Mat();

        Imgproc.cvtColor(claheResult, claheResult, Imgproc.COLOR_BGRA2BGR); // drop the alpha channel

        /* number of iterations the algorithms should make before returning the result */
        int iterations = 5;
        try {
            // The empty rectangle is ignored because GC_INIT_WITH_MASK seeds grabCut from the mask
            // alone.
            Imgproc.grabCut(claheResult, segmentationMask, new Rect(0, 0, 0, 0), bgModel, fgModel, iterations, Imgproc.GC_INIT_WITH_MASK);
        } catch(CvException e) {
            // The cause is not kept in either catch, so callers see a ScanException with no
            // message.
            throw new ScanException();
        } catch(Exception e) {
            throw new ScanException();
        }

        Mat foregroundMask = new Mat();
        Mat probableForegroundMask = new Mat();

        Core.compare(segmentationMask, new Scalar(Imgproc.GC_FGD), foregroundMask, Core.CMP_EQ);
        Core.compare(segmentationMask, new Scalar(Imgproc.GC_PR_FGD), probableForegroundMask, Core.CMP_EQ);
        Mat silhouetteMask = new Mat();
        // The result is the union of sure and probable foreground; each compare gives 255 where it
        // matches.
        Core.add(foregroundMask, probableForegroundMask, silhouetteMask);

        // Dilating and then eroding is a closing, which fills small holes in the silhouette.
        Imgproc.dilate(silhouetteMask,silhouetteMask,Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new org.opencv.core.Size(5,5)));
        Imgproc.erode(silhouetteMask, silhouetteMask, Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new org.opencv.core.Size(5,5)));

        Mat outlineMask = new Mat();
        // The morphological gradient of the closed mask gives a thin outline of the silhouette.
        Imgproc.morphologyEx(silhouetteMask, outlineMask, Imgproc.MORPH_GRADIENT, Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new org.opencv.core.Size(2,2)));
        Mat mergedMask = new Mat(silhouetteMask.rows(), silhouetteMask.cols(), CvType.CV_8UC3);

        Mat output3Ch = new Mat(silhouetteMask.rows(), silhouetteMask.cols(), CvType.CV_8UC1);

        // Only the first channel of the scalar applies to a single-channel mat, so this subtracts
        // 0 and the mask is kept as it is.
        Core.subtract(silhouetteMask, new Scalar(0,0,255), output3Ch);

        Mat output1Ch = Mat.zeros(silhouetteMask.rows(), silhouetteMask.cols(), CvType.CV_8UC1);
        Mat output2Ch = Mat.zeros(silhouetteMask.rows(), silhouetteMask.cols(), CvType.CV_8UC1);

        List<Mat> channelArray = new ArrayList<>();
        channelArray.add(output1Ch);
        channelArray.add(output2Ch);
        channelArray.add(output3Ch);
        Core.merge(channelArray, mergedMask);

        // The output bitmaps are sized from the source image, so the mask must be the same size
        // for matToBitmap to succeed.
        Bitmap rectMaskBitmap = ImageUtils.createBitmapSafe(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
        Bitmap outlineBitmap = ImageUtils.createBitmapSafe(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mergedMask, rectMaskBitmap);
        Utils.matToBitmap(outlineMask, outlineBitmap);

        return new Pair<>(rectMaskBitmap, outlineBitmap);
    }
}
