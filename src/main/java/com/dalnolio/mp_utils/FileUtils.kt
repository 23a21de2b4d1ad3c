/*
 * Provides two unrelated file helpers with no shared state: one creates an empty, uniquely named
 * JPEG file in the app's external pictures directory, the other reads a local media file's
 * duration.
 */
package com.dalnolio.mp_utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object FileUtils {

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // This can be null when external storage is unavailable; createTempFile then falls back to
        // the default temporary directory.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds random characters between prefix and suffix, so two calls within the
        // same second still get distinct files.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpeg", storageDir)
    }

    fun getMediaDuration(context: Context, url: String): Long {
        // The path must exist as a plain local file; otherwise the result is 0.
        return if (File(url).exists()) {
            val retriever = MediaMetadataRetriever().apply {
                setDataSource(context, Uri.parse(url))
            }
            val duration: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            retriever.release()
            // The duration is in milliseconds; missing or non-numeric metadata gives 0.
            duration?.toLongOrNull() ?: 0
        } else {
            0
        }
    }
}
