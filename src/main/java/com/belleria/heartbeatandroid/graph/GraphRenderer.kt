/*
 * Draws a line graph of a sample array into off-screen bitmaps on a single background thread, then
 * hands the finished frame to a listener on the main thread. At most RENDER_QUEUE_AHEAD render
 * bitmaps exist at once, and a render call that finds none free is dropped. Changing settings or
 * sample count resets the worker: queued tasks are cleared, pooled bitmaps are recycled, and a
 * generation counter is bumped so frames started under older settings are discarded instead of
 * published.
 */
package com.belleria.heartbeatandroid.graph

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Range

import com.belleria.heartbeatandroid.GraphSettings

import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class GraphRenderer(graphSettings: GraphSettings, sampleCount: Int, listener: RenderListener) {
    companion object {
        const val RENDER_QUEUE_AHEAD = 8
    }

    private val worker = RenderWorker(graphSettings, listener)

    fun getGraphSettings(): GraphSettings {
        return worker.getGraphSettings()
    }

    fun setGraphSettings(value: GraphSettings) {
        worker.setGraphSettings(value)
    }

    fun setSampleCount(sampleCount: Int) {
        worker.setSampleCount(sampleCount)
    }

    fun render(ppgData: DoubleArray) {
        worker.render(ppgData)
    }

    /**
     * The sample count is set last so that xSpacing is computed from the given count rather than
     * the worker's initial zero.
     */
    init {
        setGraphSettings(graphSettings)
        setSampleCount(sampleCount)
    }

    interface RenderListener {
        fun onBitmapReady(bitmap: Bitmap)
    }

    private class RenderWorker(graphSettings: GraphSettings, val listener: RenderListener) {
        private var generation: Int = 0

        private var sampleCount: Int = 0
        private var xSpacing: Float = 0.0f

        private lateinit var drawingGraphLinePaint: Paint

        private lateinit var graphSettings: GraphSettings

        private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
        /**
         * With zero core threads, a maximum of one and an unbounded queue, tasks run one at a time
         * in submission order, and the thread exits after 60 idle seconds.
         */
        private val executor = ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

        private var cachedPair: Pair<Bitmap, Canvas>? = null
        private val freePool: LinkedList<Pair<Bitmap, Canvas>> = LinkedList()
        private var bitmapCount: Int = 0

        init {
            setGraphSettings(graphSettings)
        }

        fun getGraphSettings(): GraphSettings {
            return graphSettings.clone()
        }

        fun setGraphSettings(value: GraphSettings) {
            graphSettings = value.clone()
            reset()
        }

        fun setSampleCount(sampleCount: Int) {
            this.sampleCount = sampleCount
            reset()
        }

        fun render(ppgData: DoubleArray) {
            // Returns without rendering when all render bitmaps are in use, so frames are skipped
            // rather than queued without bound.
            val pair = acquireBitmap() ?: return
            val (bitmap, canvas) = pair
            // Paint, spacing and generation are captured now, so a later reset does not change a
            // task already submitted.
            val task = RenderTask(
                canvas,
                graphSettings.backgroundColor,
                ppgData,
                computeRange(ppgData),
                xSpacing,
                bitmap.height,
                drawingGraphLinePaint,
                generation,
                bitmap,
                getCurrentPair(),
                pair
            )
            executor.execute(task)
        }

        /**
         * Both bounds start at 0, so the range always includes zero: [2, 5] gives 0..5 and [-1,
         * -4] gives -4..0.
         */
        private fun computeRange(data: DoubleArray): Range<Double> {
            var min = 0.0
            var max = 0.0
            for (value in data) {
                if (value > max) {
                    max = value
                }
                if (value < min) {
                    min = value
                }
            }
            return Range(min, max)
        }

        /**
         * Pooled pairs are reused first; a new one is made only while fewer than
         * RENDER_QUEUE_AHEAD exist.
         */
        private fun acquireBitmap(): Pair<Bitmap, Canvas>? {
            if (!freePool.isEmpty()) {
                return freePool.poll()
            }
            if (bitmapCount >= RENDER_QUEUE_AHEAD) {
                return null
            }
            bitmapCount += 1
            return BitmapPairFactory.createPair(graphSettings)
        }

        private fun getCurrentPair(): Pair<Bitmap, Canvas> {
            // Supplies the pair that receives the finished frame and is passed to the listener,
            // falling back to a new pair sized from the current settings.
            return cachedPair ?: BitmapPairFactory.createPair(graphSettings)
        }

        private fun addToPool(pair: Pair<Bitmap, Canvas>) {
            freePool.add(pair)
        }

        private fun reset() {
            // Removes only tasks still waiting; a task already running finishes and is rejected
            // later by its generation check.
            executor.queue.clear()
            cachedPair = null
            freePool.forEach { it.first.recycle() }
            freePool.clear()
            bitmapCount = 0

            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.color = graphSettings.graphColor
            paint.strokeWidth = graphSettings.graphLineWidth
            this.drawingGraphLinePaint = paint
            // For example, a width of 300 and 150 samples give 2.0 pixels between points.
            xSpacing = (graphSettings.graphSize.width.toDouble() / sampleCount).toFloat()
            generation++
        }

        private companion object BitmapPairFactory {
            fun createPair(graphSettings: GraphSettings): Pair<Bitmap, Canvas> {
                // RGB_565 stores 16 bits per pixel with no alpha channel.
                val bitmap = Bitmap.createBitmap(graphSettings.graphSize.width, graphSettings.graphSize.height, Bitmap.Config.RGB_565)
                return Pair(bitmap, Canvas(bitmap))
            }
        }

        private inner class RenderTask(
            private val canvas: Canvas,
            private val backgroundColor: Int,
            private val data: DoubleArray,
            private val range: Range<Double>,
            private val xSpacing: Float,
            private val height: Int,
            private val paint: Paint,
            private val generation: Int,
            private val bitmap: Bitmap,
            private val cachedPair: Pair<Bitmap, Canvas>,
            private val target: Pair<Bitmap, Canvas>
        ) : Runnable {
            override fun run() {
                canvas.drawColor(backgroundColor)

                val n = data.size
                if (n != 0) {

                    var x1 = 0f
                    var y1 = 0f
                    var firstPoint = true

                    val maxValue = range.getUpper().toFloat()
                    val minValue = range.getLower().toFloat()
                    for (i in 0 until n) {
                        // This reduces to (value - max) / (min - max) * height, so the maximum
                        // maps to the top and the minimum to the bottom: with height 100 and range
                        // -2..3, value 3 gives 0, -2 gives 100 and 0.5 gives 50.
                        val y2 = (height) / 2f + (((data[i] - maxValue) / (minValue - maxValue)).toFloat() - 0.5f) * height

                        val x2 = i * xSpacing
                        // leading points at y == 0 are skipped until the first non-zero one
                        if (firstPoint) {
                            // y2 is zero only for values equal to the upper bound of the range.
                            if (y2 != 0f) {
                                firstPoint = false
                            } else {
                                continue
                            }
                        } else {
                            canvas.drawLine(x1, y1, x2, y2, paint)
                        }
                        x1 = x2
                        y1 = y2
                    }
                }

                // Publishing runs on the main thread, where the generation check and the pool
                // update take place.
                mainHandler.post(PublishTask())
            }

            private inner class PublishTask : Runnable {
                override fun run() {
                    // A frame rendered before the last reset is recycled and is not returned to
                    // the pool.
                    if (this@RenderTask.generation != this@RenderWorker.generation) {
                        bitmap.recycle()
                        return
                    }

                    // copy the finished frame into the bitmap handed to the listener
                    cachedPair.second.drawBitmap(bitmap, 0f, 0f, null)
                    // The render bitmap goes back to the pool only after its contents have been
                    // copied, so the next task cannot overwrite it mid-copy.
                    addToPool(target)

                    listener.onBitmapReady(cachedPair.first)
                }
            }
        }
    }
}
