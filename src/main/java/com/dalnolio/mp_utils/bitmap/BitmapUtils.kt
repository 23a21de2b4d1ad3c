package com.dalnolio.mp_utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Writes bitmaps to JPEG files in the app's cache directory and answers their paths.
 */
object BitmapUtils {
    private const val QUALITY = 90
    private const val THUMBNAIL_SIZE = 256

    fun bitmapToOriginalFile(bitmap: Bitmap, context: Context): String = write(bitmap, context, "original")

    fun bitmapToThumbnailFile(bitmap: Bitmap, context: Context): String =
        write(ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE), context, "thumbnail")

    /**
     * The thumbnail of the image file at url, or null when the file cannot be decoded.
     */
    fun urlThumbnailFile(url: String, context: Context): String? =
        BitmapFactory.decodeFile(url)?.let { bitmapToThumbnailFile(it, context) }

    private fun write(bitmap: Bitmap, context: Context, kind: String): String {
        val file = File(context.cacheDir, "${kind}_${UUID.randomUUID()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return file.absolutePath
    }
}
