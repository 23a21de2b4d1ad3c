/*
 * Turns front and side camera frames into body-composition results. Frames are spread over three
 * lazily created thread pools: processVideoFrame queues an ImagePreprocessTask, while
 * submitFrameTask and submitSideTask queue a MeasurementTask and a PoseDetector. Each task is
 * built with a handler that holds this calculator, which gives its results a way back in.
 * processKeypoints collects point coordinates into the shared ScanProgress until each view has
 * counted 200 values. It then reads 32 model coefficients from the lowest bits of a raw image
 * resource, estimates waist and hip circumferences from the collected pixels, and predicts body
 * fat and calories. Each pool drops new work once five tasks are waiting.
 */
package com.welrira.research;

import android.graphics.Bitmap;

import com.welrira.research.bvilibrary.R;
import com.welrira.research.bvilibrary.data_objects.BviBodyCompositionResults;
import com.welrira.research.bvilibrary.data_objects.BviUserData;
import com.welrira.research.bvilibrary.data_objects.enums.BviActivityLevel;
import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;
import com.welrira.research.bvilibrary.data_objects.enums.BviGender;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A class to calculate the bvi body composition measurement from an image or video
 *
 */
public class BodyCompositionCalculator implements VideoFrameHandler {

    /**
     * Pool of four threads that runs the MeasurementTask jobs queued by submitFrameTask; stays
     * null until the first call to processVideoFrame.
     */
    public ThreadPoolExecutor taskExecutor;
    /**
     * Pool of four threads for the first stage, which is fed directly by processVideoFrame.
     */
    public ThreadPoolExecutor frameExecutor;
    /**
     * Single-thread pool that runs the PoseDetector jobs queued by submitSideTask.
     */
    public ThreadPoolExecutor sideExecutor;
    public final BodyScanController bodyScanHandler;
    /**
     * Must be a BodyScanController, because processKeypoints casts it to one; it also supplies the
     * BodyInput for measurement tasks.
     */
    public final EngineConfig host;
    /**
     * Its scanProgress is the shared ScanProgress that processKeypoints fills and reads.
     */
    public final BodyScanController scanSession;
    /**
     * Counts accepted frames and supplies each frame's number; later stages decrement it when they
     * drop a frame.
     */
    public Integer pendingFrames;
    /**
     * Set once the final results are built, so they are computed and delivered only once per
     * calculator.
     */
    public boolean resultsCalculated = false;

    /**
     * The executors are not created here; processVideoFrame creates them on first use.
     */
    public BodyCompositionCalculator(EngineConfig host, BodyScanController bodyScanHandler, BodyScanController scanSession) {
        this.host = host;
        this.bodyScanHandler = bodyScanHandler;
        this.scanSession = scanSession;
        pendingFrames = 0;
    }

    /**
     * Queues an incoming video frame for processing
     *
     * @param image Image to be analysed
     * @param arrayPosition Whether the image shows the front or the side of the user
     */
    @Override
    public synchronized void processVideoFrame(Bitmap image, BviFrontOrSide arrayPosition) {

        // Lazy creation is safe here because the method is synchronized, so two threads cannot
        // both see null and create two pools.
        if(frameExecutor == null) {
            frameExecutor = new ThreadPoolExecutor(4, 4,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        if(sideExecutor == null) {
            sideExecutor = new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        if(taskExecutor == null) {
            taskExecutor = new ThreadPoolExecutor(4, 4,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        try {
            // Back-pressure: when five frames are already waiting, the new frame is dropped before
            // a frame number is used.
            if (frameExecutor.isShutdown() || frameExecutor.getQueue().size() >= 5) {
                return;
            }

            // The counter is increased before use, so the first accepted frame is numbered 1.
            pendingFrames++;
            FrameData frame = new FrameData(image, arrayPosition, pendingFrames);
            ImagePreprocessTask executor = new ImagePreprocessTask(new FrontResultHandler(this), new BitmapInput(image), frame);
            frameExecutor.execute(executor);
        } catch(RejectedExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues the second-stage MeasurementTask for one frame's body points; unlike
     * processVideoFrame, this method is not synchronized.
     */
    public void submitFrameTask(BodyPointsOutput result) {

        try {
            if (taskExecutor.isShutdown()) {
                return;
            }

            // A frame dropped at this stage was already counted, so pendingFrames is decremented
            // to take it back.
            if (taskExecutor.getQueue().size() >= 5) {
                pendingFrames--;
                return;
            }

            MeasurementTask task = new MeasurementTask(new SideResultHandler(this), new BodyInput(host, result.bodyPoints), result.frame);
            taskExecutor.execute(task);

        } catch(RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same drop-and-decrement rule as submitFrameTask, but work goes to the single-thread pool, so
     * PoseDetector jobs run one at a time in queue order.
     */
    public void submitSideTask(TensorOutput result) {
       try {

            if (sideExecutor.isShutdown()) {
                return;
            }

            if (sideExecutor.getQueue().size() >= 5) {
                pendingFrames--;
                return;
            }

            PoseDetector task = new PoseDetector(new PoseResultHandler(this), new ModelInput(bodyScanHandler, result.buffer), result.frame);
            sideExecutor.execute(task);
        } catch(RejectedExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized, so the ScanProgress lists and counters are only changed by one thread at a
     * time. The method returns early once the host's userData has been cleared by release().
     */
    public synchronized void processKeypoints(LimbLengthsOutput result) {
        ScanProgress scanProgress = scanSession.scanProgress;

        if(scanProgress == null) {
            return;
        }

        // ClassCastException here if host is some other EngineConfig implementation.
        BodyScanController hostController = (BodyScanController) host;
        if(hostController.userData == null) {
            return;
        }

        BodyScanController callback = hostController.asCallback();
        switch (result.frame.side) {

        case FRONT:

            if(!scanProgress.frontComplete) {
                ScanProgress scanSession = this.scanSession.scanProgress;
                // Each point adds its x and its y, and each add counts once. The check is size <=
                // 100, so a list can hold up to 101 entries.
                for(FloatPoint point : result.lengths) {
                    if (scanSession.frontXPixels.size() <= 100) {
                        scanSession.frontXPixels.add(point.x);
                        scanSession.frontPixelCount++;
                    }
                    if(scanSession.frontYPixels.size() <= 100) {
                        scanSession.frontYPixels.add(point.y);
                        scanSession.frontPixelCount++;
                    }
                }

                // Example: a frontPixelCount of 50 gives (50 / 200) * 100 = 25 percent.
                int progress = (int)((scanProgress.frontPixelCount / 200.0f) * 100.0);
                callback.progressUpdated(progress);
                // The count is reset after completion, but the collected lists are kept for the
                // final calculation below.
                if(scanProgress.frontPixelCount >= 200) {
                    scanProgress.frontComplete = true;
                    callback.frontBodyScanCompleted();
                    scanProgress.frontPixelCount = 0;
                }
            } else {
                shutdownExecutors();
            }
            break;
        case SIDE:
            if(!scanProgress.sideComplete) {
                // This local variable refers to the same ScanProgress as scanProgress above.
                ScanProgress scanSession = this.scanSession.scanProgress;

                for(FloatPoint point : result.lengths) {
                    if(scanSession.sideXPixels.size() <= 100) {
                        scanSession.sideXPixels.add(point.x);
                        scanSession.sidePixelCount++;
                    }
                    if(scanSession.sideYPixels.size() <= 100) {
                        scanSession.sideYPixels.add(point.y);
                        scanSession.sidePixelCount++;
                    }
                }

                int progress = (int)((scanProgress.sidePixelCount / 200.0f) * 100.0);
                callback.progressUpdated(progress);
                if(scanProgress.sidePixelCount >= 200) {
                    scanProgress.sideComplete = true;
                    callback.sideBodyScanCompleted();
                    scanProgress.sidePixelCount = 0;
                }

            } else {
                shutdownExecutors();
            }
            break;
        }

        // Runs only once both views are complete; resultsCalculated stops a later call from
        // rebuilding the results.
        if(scanProgress.frontComplete && scanProgress.sideComplete && !resultsCalculated) {
            resultsCalculated = true;
            Statistics statistics = new Statistics();

            BviUserData userData = hostController.userData;
            InputStream inputStream = hostController.context.getResources().openRawResource(R.raw.a);
            byte[] buffer = null;

            try {
                // The array is sized from available(), and the whole stream is read into it in one
                // call.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Holds one bit per pixel byte: 1024 bits make 32 groups of 32, one group per
            // coefficient.
            int[] bytes = new int[1024];
            if(buffer != null) {
                ByteBuffer bb = ByteBuffer.wrap(buffer);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // Skip the header fields, keeping the offset of the pixel data
                bb.getChar();
                bb.getInt();
                bb.getShort();
                bb.getShort();
                // After the 2-, 4-, 2- and 2-byte fields, the int at byte offset 10 holds the
                // start of the pixel data.
                int bfOffBits = bb.getInt();
                bb.getInt();
                bb.getInt();
                bb.getInt();
                bb.getShort();
                bb.getShort();
                bb.getInt();
                bb.getInt();
                ((Buffer) bb).position(bfOffBits);

                // Keep only the lowest bit of each byte
                for(int i = 0; i < 1024; i++) {
                    // get() returns a signed byte, but masking with 1 still yields its lowest bit,
                    // because negative values are two's complement.
                    int val = bb.get();
                    int bit = val & 1;
                    bytes[i] = bit;
                }
            }

            // Every 32 bits form one coefficient; some coefficients use only their leading bits
            List<Double> coefficents = new ArrayList<>();
            // sb gathers the bits of the current group, count is the bit position within it (0 to
            // 31), and number is the index of the coefficient being built.
            StringBuilder sb = new StringBuilder();
            int count = 0;
            int number = 0;

            for(int i = 0; i < 1024; i++) {
                sb.append(bytes[i]);
                // Reached at the 32nd bit of a group, when sb holds all 32 bits.
                if(count == 31) {
                    int dec = 0;

                    // These indices use all 32 bits as an unsigned value. A group whose first bit
                    // is 1 becomes a negative int, and so a negative coefficient.
                    if(number == 0 || number == 3 || number == 6 || number == 8 || number == 11 || number == 13 || number == 14 || number == 18 || number == 22 || number == 23 || number == 26 || number == 30 || number == 31) {
                        dec = Integer.parseUnsignedInt(sb.toString(), 2);
                        coefficents.add(dec/10000.0);
                        number++;
                        sb = new StringBuilder();
                        count = 0;
                        continue;

                    } else if(number == 24) {
                        dec = Integer.parseInt(sb.substring(0, 21), 2);
                    } else if(number == 16) {
                        dec = Integer.parseInt(sb.substring(0, 20), 2);
                    } else if(number == 10) {
                        dec = Integer.parseInt(sb.substring(0, 15), 2);
                    } else if(number == 2 || number == 27) {
                        dec = Integer.parseInt(sb.substring(0, 13), 2);
                    } else if(number == 19 || number == 20 || number == 21) {
                        dec = Integer.parseInt(sb.substring(0, 12), 2);
                    } else if(number == 4 || number == 15 || number == 29) {
                        dec = Integer.parseInt(sb.substring(0, 11), 2);
                    } else if(number == 12 || number == 25) {
                        dec = Integer.parseInt(sb.substring(0, 10), 2);
                    } else if(number == 7 || number == 9) {
                        dec = Integer.parseInt(sb.substring(0, 9), 2);
                    } else if(number == 1 || number == 17) {
                        dec = Integer.parseInt(sb.substring(0, 8), 2);
                    } else if(number == 5 || number == 28) {
                        dec = Integer.parseInt(sb.substring(0, 6), 2);
                    } else {
                        number++;
                        sb = new StringBuilder();
                        count = 0;
                        continue;
                    }

                    // Every coefficient is the parsed integer divided by 10000. Example: 5000
                    // becomes 0.5.
                    coefficents.add(dec/10000.0);
                    number++;
                    sb = new StringBuilder();
                    count = 0;
                    continue;
                }

                count++;

            }

            // Every index from 0 to 31 falls into one of the branches above, so the list has 32
            // coefficients. Indices 0–7 drive male body fat, 8–15 female body fat, 16–23 male
            // calories and 24–31 female calories.
            statistics.values = coefficents;

            float frontWidth = statistics.firstAboveThreshold(scanProgress.frontXPixels, 3);
            float frontHeight = statistics.modeMean(scanProgress.frontYPixels);
            float sideWidth = statistics.firstAboveThreshold(scanProgress.sideXPixels, 3);
            float sideHeight = statistics.modeMean(scanProgress.sideYPixels);
            float e = frontHeight;
            float f = sideHeight;
            // Half of each width serves as the semi-axis for the waist ellipse.
            float g = frontWidth/2;
            float h = sideWidth/2;

            // Ramanujan's approximation for the perimeter of an ellipse with semi-axes g and h.
            // Example: g=10, h=5 gives (45 - sqrt(25 * 35)) * pi, about (45 - 29.58) * 3.1416, or
            // 48.44.
            Float waist = (float) (((g + h) * 3.0 - (float) Math.sqrt((h * 3.0 + g) * (g * 3.0 + h))) * 3.1415927f);
            float major;
            float minor;
            // Orders the two halves so that major >= minor, which keeps major - minor in the hips
            // formula from going negative.
            if(e > f) {
                major = e/2;
                minor = f/2;
            } else {
                major = f/2;
                minor = e/2;
            }

            // Perimeter of a rounded rectangle with half-length major and end radius minor.
            // Example: major 20, minor 15 gives 4 * 5 + 2 * pi * 15, about 114.25.
            Float hips = (major - minor) * 4.0f + 6.2831855f * minor;

            Double whr = Double.valueOf(waist/hips);
            Double bodyFat = null;

            double argOne = userData.getHeightInCms()/100;
            // Body mass index: weight in kg divided by the square of height in metres.
            double argThree = userData.getWeightInKgs()/(argOne*argOne);

            double bodyFatTemp = 0.0;
            BviGender g_ = userData.getGender();
            int age = userData.getAge();
            BviActivityLevel p_a = userData.getActivityLevel();

            double argSeven = userData.getHeightInCms()/100;
            double argEight = userData.getWeightInKgs();
            double argNine = waist.floatValue();
            double argTen = hips.floatValue();

            // Maps SEDENTARY to 1, ACTIVE to 2, and FIT or VERY_FIT to 4; any other level stays 0.
            double activityLevel = 0.0;
            if(p_a == BviActivityLevel.SEDENTARY) {
                activityLevel = 1.0;
            } else if(p_a == BviActivityLevel.ACTIVE){
                activityLevel = 2.0;
            } else if(p_a == BviActivityLevel.FIT || p_a == BviActivityLevel.VERY_FIT) {
                activityLevel = 4.0;
            }

            // Starts from the intercept plus age times the age coefficient, then folds in height
            // in metres, weight, waist, hips, activity level and BMI through Affine.apply, each
            // with its own coefficient.
            if(g_ == BviGender.MALE) {
                double predA = statistics.values.get(0);
                predA += age * statistics.values.get(1);
                predA = Affine.apply(statistics.values.get(2), argSeven, predA);
                predA = Affine.apply(statistics.values.get(3), argEight, predA);
                predA = Affine.apply(statistics.values.get(4), argNine, predA);
                predA = Affine.apply(statistics.values.get(5), argTen, predA);
                predA = Affine.apply(statistics.values.get(6), activityLevel, predA);
                predA = Affine.apply(statistics.values.get(7), argThree, predA);
                bodyFatTemp = predA;
            } else {
                double predA = statistics.values.get(8);
                predA += age * statistics.values.get(9);
                predA = Affine.apply(statistics.values.get(10), argSeven, predA);
                predA = Affine.apply(statistics.values.get(11), argEight, predA);
                predA = Affine.apply(statistics.values.get(12), argNine, predA);
                predA = Affine.apply(statistics.values.get(13), argTen, predA);
                predA = Affine.apply(statistics.values.get(14), activityLevel, predA);
                predA = Affine.apply(statistics.values.get(15), argThree, predA);
                bodyFatTemp = predA;
            }


            // Round to the nearest 0.5, reporting 0.5 instead of zero
            bodyFatTemp = (bodyFatTemp < 0.0 ? 0.0 : bodyFatTemp);
            // Negatives are clamped to zero first. Example: 23.3 becomes 46.6 after doubling,
            // rounds to 47, and halves to 23.5.
            bodyFat = Math.round(bodyFatTemp * 2) / 2.0;

            // A result that rounds to zero is reported as 0.5, so body fat is never 0.
            if(bodyFat.equals(0.0)) {
                bodyFat = 0.5;
            }


            BviGender p_g = userData.getGender();
            int p_age = userData.getAge();
            BviActivityLevel p_activityLevel = userData.getActivityLevel();

            double p_heightInCms = userData.getHeightInCms();
            double p_weightInKgs = userData.getWeightInKgs();

            // Same activity mapping as activityLevel above.
            double pam = 0;
            if(p_activityLevel == BviActivityLevel.SEDENTARY) {
                pam = 1;
            } else if(p_activityLevel == BviActivityLevel.ACTIVE) {
                pam = 2;
            } else if(p_activityLevel == BviActivityLevel.FIT || p_activityLevel == BviActivityLevel.VERY_FIT) {
                pam = 4;
            }

            double kcal = 0.0;

            // Same scheme as the body-fat model, using coefficients 16–23 for males and 24–31
            // otherwise.
            if(p_g == BviGender.MALE) {
                double pred = statistics.values.get(16);
                pred += statistics.values.get(17) * p_age;
                pred = Affine.apply(statistics.values.get(18), p_heightInCms/100, pred);
                pred = Affine.apply(statistics.values.get(19), p_weightInKgs, pred);
                pred = Affine.apply(statistics.values.get(20), waist.floatValue(), pred);
                pred = Affine.apply(statistics.values.get(21), hips.floatValue(), pred);
                pred = Affine.apply(statistics.values.get(22), pam, pred);
                pred = Affine.apply(statistics.values.get(23), argThree, pred);
                kcal = pred;
            } else {
                double pred = statistics.values.get(24);
                pred += statistics.values.get(25) * p_age;
                pred = Affine.apply(statistics.values.get(26), p_heightInCms/100, pred);
                pred = Affine.apply(statistics.values.get(27), p_weightInKgs, pred);
                pred = Affine.apply(statistics.values.get(28), waist.floatValue(), pred);
                pred = Affine.apply(statistics.values.get(29), hips.floatValue(), pred);
                pred = Affine.apply(statistics.values.get(30), pam, pred);
                pred = Affine.apply(statistics.values.get(31), argThree, pred);
                kcal = pred;                }

            // Round to nearest two.
            if(kcal < 0.0) {
                kcal = 0.0;
            }
            // Scaled to 80 percent and then rounded to the nearest even number. Example: 2503
            // becomes 2002.4, halves to 1001.2, rounds to 1001, and doubles to 2002.
            kcal *= 0.80;
            int kcal_ = (int) Math.round((kcal/2)) * 2;

            // The waist is rounded to an int through Math.round, while hips are passed unrounded.
            BviBodyCompositionResults results = new BviBodyCompositionResults(bodyFat.floatValue(), whr.floatValue(), kcal_, Math.round(waist), hips.doubleValue());
            callback.bviResultsCalculated(results);
            // Releasing the host clears its userData, so any later processKeypoints call returns
            // early.
            callback.release();
        }



    }

    /**
     * Requires processVideoFrame to have run first, since all three executor fields start null.
     * shutdownNow also interrupts running tasks and discards queued ones.
     */
    public final void shutdownExecutors() {
        frameExecutor.shutdownNow();
        sideExecutor.shutdownNow();
        taskExecutor.shutdownNow();

        //Wait for the executors to report shutdown
        while (!frameExecutor.isShutdown() && !sideExecutor.isShutdown() && !taskExecutor.isShutdown()) {
        }
    }

}
