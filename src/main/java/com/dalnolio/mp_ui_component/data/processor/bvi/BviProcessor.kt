/*
 * Runs a front photo and then a side photo through a BVI engine, feeding it the same prepared
 * bitmap again and again until it reports a result. processSides stores both URIs and starts the
 * front photo, and the listener drives the rest. Progress below 100 sends the frame again, the
 * front completion starts the side photo, and the computed results free the bitmap and go to
 * onCalculated. A failed frame is resent after a five-second pause, and after MAX_ERROR_COUNT
 * retries onRetake is called instead. The listener callbacks and the processing methods share
 * processingBitmap, processingSide, errorCount, nextJob and nextFrameSend.
 */
package com.dalnolio.mp_ui_component.data.processor.bvi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.core.net.toFile

import com.dalnolio.mp_model.weist_to_height.BodyResult
import com.welrira.research.bvilibrary.BviEngine
import com.welrira.research.bvilibrary.data_objects.BviBodyCompositionResults
import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide
import com.welrira.research.bvilibrary.interfaces.BviBodyScanInterface

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

import timber.log.Timber

class BviProcessor(
    context: Context,
    private val userData: UserData,
    private val onRetake: () -> Unit,
    private val onCalculated: (BodyResult?) -> Unit
) : CoroutineScope {

    /**
     * The retry job in frameFailed replaces this dispatcher with Dispatchers.IO, so its delay and
     * resend do not run on this thread.
     */
    override val coroutineContext: CoroutineContext =
        newSingleThreadContext("BviProcessor")

    private val bviListener = object : BviBodyScanInterface {
        override fun progressUpdated(progress: Int) {
            Timber.d("Progress: $progress")
            // Below 100 the engine is given the same bitmap again; at 100 no frame is sent from
            // here.
            if (progress < 100) {
                nextFrame()
            }
        }

        override fun frameFailed(errorCode: Int?) {
            Timber.d("error $errorCode")
            // errorCount is reset only in processSides, so it counts failures across both photos.
            // With MAX_ERROR_COUNT at 7, failures one to seven schedule retries and the eighth
            // calls onRetake.
            if (errorCount >= MAX_ERROR_COUNT) {
                isAnalyzing = false
                onRetake()
            } else {
                // Clearing the flag lets the delayed job see whether nextFrame ran during the
                // pause. Cancelling the earlier job keeps at most one retry pending.
                errorCount++
                nextFrameSend = false
                nextJob?.cancel()
                // Resend the frame after a pause unless another frame was sent meanwhile
                nextJob = launch(Dispatchers.IO) {
                    delay(5000)
                    if (nextFrameSend.not()) {
                        nextFrame()
                    }
                }
            }
        }

        override fun frontBodyScanCompleted() {
            isAnalyzing = false
            Timber.d("Front Scan Completed")
            // The side photo starts only here, so it is processed after the front scan completes
            // and uses the same engine and error count.
            processSide()
        }

        override fun sideBodyScanCompleted() {
            isAnalyzing = false
            Timber.d("Side Scan Completed")
        }

        override fun bviResultsCalculated(p0: BviBodyCompositionResults?) {
            isAnalyzing = false
            // With processingBitmap null, any later nextFrame call or pending retry sends nothing.
            processingBitmap?.recycle()
            processingBitmap = null
            val bodyResult = p0?.let { it.toBodyResult(userData = userData) }
            Timber.d(bodyResult.toString())
            Timber.d(userData.toString())
            onCalculated(bodyResult)
        }
    }

    /**
     * bviListener is declared above this line so that it is already initialised when it is passed
     * to the engine.
     */
    private var bviEngine = BviEngine(userData.toBvi(), bviListener, context)

    private val rotationMatrix = Matrix().apply {
        postRotate(90f)
    }

    /**
     * These are set only by processSides; processFront reads frontUri outside the try block, so
     * calling it before processSides would throw.
     */
    private lateinit var frontUri: Uri
    private lateinit var sideUri: Uri

    private var processingSide: BviFrontOrSide = BviFrontOrSide.FRONT
    private var processingBitmap: Bitmap? = null

    private var isAnalyzing = false
    private var nextJob: Job? = null
    private var nextFrameSend: Boolean = false

    fun processSides(frontUri: Uri, sideUri: Uri) {
        errorCount = 0
        this.frontUri = frontUri
        this.sideUri = sideUri
        processFront()
    }

    private fun processFront() {
        Timber.d("Start processing front")
        processUri(frontUri, BviFrontOrSide.FRONT)
    }

    private fun processSide() {
        Timber.d("Start processing side")
        processUri(sideUri, BviFrontOrSide.SIDE)
    }

    private var errorCount = 0

    /**
     * Decodes the file, turns a landscape image upright and scales it to a fixed 600x800 frame
     * before sending the first frame. For example, a 4000x3000 photo is rotated to 3000x4000 and
     * then scaled to 600x800. A URI that is not a file, or a file that does not decode, throws;
     * the error is only logged, so no frame is sent and no callback follows.
     */
    private fun processUri(uri: Uri, side: BviFrontOrSide) {
        try {
            Timber.d("processing: $side")
            val originalBitmap = BitmapFactory.decodeFile(uri.toFile().absolutePath)

            // Landscape images are rotated to portrait
            val sourceBitmap = if (originalBitmap.width > originalBitmap.height) {
                val rotatedBitmap = Bitmap.createBitmap(
                    originalBitmap,
                    0,
                    0,
                    originalBitmap.width,
                    originalBitmap.height,
                    rotationMatrix,
                    true
                )
                rotatedBitmap
            } else {
                originalBitmap
            }
            // The scaled 600x800 copy is a new bitmap, unless the source is an immutable 600x800
            // one (a decoded upright photo), which createScaledBitmap returns as it is.
            processingBitmap =
                Bitmap.createScaledBitmap(sourceBitmap, 600, 800, false)
            // The side must be set together with the bitmap, because nextFrame and every retry
            // send both.
            processingSide = side
            // When no rotation happened this frees the decoded original; otherwise it frees the
            // rotated copy, and the original is left to the garbage collector. A source that is
            // itself the frame to send is kept.
            if (sourceBitmap !== processingBitmap) sourceBitmap.recycle()
            nextFrame()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * Setting the flag tells a pending retry job that a frame has already gone out. A recycled or
     * cleared bitmap is skipped, which stops resends once the results have arrived.
     */
    private fun nextFrame() {
        nextFrameSend = true
        val bitmapToSend = processingBitmap
        if (bitmapToSend != null && bitmapToSend.isRecycled.not())
            bviEngine.processVideoFrame(bitmapToSend, processingSide)
    }

    companion object {
        private const val MAX_ERROR_COUNT = 7

        init {
            // The native OpenCV library is loaded once, when the companion object is initialised.
            System.loadLibrary("opencv_java3")
        }

        /**
         * Copies the engine's measurements and adds age, height and weight from userData; without
         * userData those three are null.
         */
        fun BviBodyCompositionResults.toBodyResult(userData: UserData? = null) =
            BodyResult(
                visceralFat = mVisceralFat,
                waistHipRatio = mWaistHipRatio,
                totalBodyFat = mTotalBodyFat,
                waistCircumference = mWaistCircumference,
                hipGirth = mHipGirth,
                age = userData?.age,
                height = userData?.height,
                weight = userData?.weight
            )
    }
}
