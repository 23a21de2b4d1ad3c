/*
 * Holds one frame as separate red, green and blue byte planes with a timestamp, and counts
 * references so the final close() returns the frame to its converter for reuse.
 */
package com.belleria.heartbeatandroid.camera

import android.util.Log

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

class RgbImage(width: Int, height: Int, var timestampSeconds: Double, creator: YuvImageConverter) : AutoCloseable {
	companion object {
		const val TAG = "RGBImage"
	}

	private val refCount = AtomicInteger(1)
	private val owner = WeakReference(creator)

	/**
	 * One byte per pixel per channel, so a 640x480 frame gives 307200 bytes in each plane.
	 */
	val redPlane = ByteBuffer.allocateDirect(width * height)
	val greenPlane = ByteBuffer.allocateDirect(width * height)
	val bluePlane = ByteBuffer.allocateDirect(width * height)

	override fun close() {
		val new = refCount.decrementAndGet()
		if (new < 0) {
			Log.e(TAG, "Error: retain counter is less than 0")
		} else if (new == 0) {
			// Only the close that brings the count to zero recycles; if the converter has already
			// been collected, the frame is simply dropped.
			owner.get()?.recycle(this)
		}
	}

	fun retain() {
		refCount.incrementAndGet()
	}
}
