/*
 * Converts YUV_420_888 camera frames into planar RGB images through a native helper in
 * MobileEngineWrapper. The target RgbImages come from a pool bounded at MAX_ON_THE_FLY_IMAGES and
 * guarded by one lock. obtainImage reuses a recycled image or creates a new one while the cap
 * allows. recycle puts images back until close is called. After that, obtainImage returns null and
 * recycled images are dropped.
 */
package com.belleria.heartbeatandroid.camera

import android.graphics.ImageFormat
import android.media.Image
import android.util.Log
import com.belleria.heartbeatandroid.wrapper.MobileEngineWrapper
import java.util.LinkedList

class YuvImageConverter(
        private val width: Int,
        private val height: Int
) {

    companion object {
        const val TAG = "BufferedImageConverter"

        // Upper bound of images allocated by one converter
        private const val MAX_ON_THE_FLY_IMAGES = 16
    }

    private val lock = Object()
    private val freeImages = LinkedList<RgbImage>()
    /**
     * Counts every image ever created. It is never decremented, because recycled images are reused
     * rather than freed.
     */
    private var allocatedCount = 0
    private var released = false

    private fun obtainImage(timestampSeconds: Double): RgbImage? {
        // Extract image from the queue or create a new one
        synchronized(lock) {
            if (released) return null

            freeImages.poll()?.let {
                it.timestampSeconds = timestampSeconds
                // A pooled image gets the new timestamp and is retained again before it is handed
                // out.
                it.retain()
                return it
            }

            if (allocatedCount >= MAX_ON_THE_FLY_IMAGES) {
                Log.w(TAG, "dequeueImage() reached limit of created images in image queue: $allocatedCount")
                return null
            }

            // The slot is reserved under the lock, but the image is built outside it. This keeps
            // the cap exact without serializing allocation.
            allocatedCount++
        }

        return RgbImage(width, height, timestampSeconds, this)
    }

    fun convert(yuvImage: Image, timestampSeconds: Double): RgbImage? {
        // Any other format throws IllegalArgumentException.
        require(yuvImage.format == ImageFormat.YUV_420_888)

        // Null when the pool is at its limit or the converter is closed, so this frame yields no
        // RGB image.
        val rgbImage = obtainImage(timestampSeconds) ?: return null
        // Planes 0, 1 and 2 are Y, Cb and Cr in YUV_420_888. Row strides are passed because a row
        // can be wider than the image width.
        val yPlane = yuvImage.planes[0]
        val cbPlane = yuvImage.planes[1]
        val crPlane = yuvImage.planes[2]

        MobileEngineWrapper.ImageUtils_convertYUV420spToRGB(
                rgbImage.redPlane,
                rgbImage.greenPlane,
                rgbImage.bluePlane,
                yPlane.buffer,
                cbPlane.buffer,
                crPlane.buffer,
                yPlane.rowStride,
                cbPlane.rowStride,
                crPlane.rowStride,
                yuvImage.width,
                yuvImage.height
        )

        return rgbImage
    }

    /**
     * Only pooled images are cleared. Images still in use are dropped when recycled later.
     */
    fun close() = synchronized(lock) {
        released = true
        freeImages.clear()
    }

    fun recycle(image: RgbImage) = synchronized(lock) {
        if (!released) freeImages.add(image)
    }
}
