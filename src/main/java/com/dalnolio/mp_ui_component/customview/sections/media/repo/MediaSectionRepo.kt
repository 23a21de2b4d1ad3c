/*
 * Declares the suspending data operations a media section depends on: uploading files, audio,
 * signatures and bitmaps, fetching, resolving and deleting media, saving camera, gallery and video
 * results, and loading help-screen content. Several calls report failure through a kotlin-result
 * Result carrying Error, while others return a nullable String or a Boolean with no error detail.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.repo

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.sections.media.model.InstructionModel
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import kotlin.Pair
import java.io.File

interface MediaSectionRepo {
    suspend fun uploadHighFrequencyStepsFile(file: File): String?
    suspend fun retrievePhotos(type: String): Result<List<TaskResult>, Error>

    suspend fun uploadAudioFile(filePath: String): Result<String, Error>

    /**
     * The bucket may be null. A null result gives the caller no reason for the failure, unlike the
     * Result-returning calls.
     */
    suspend fun downloadUrl(key: String, bucket: String?): String?

    suspend fun saveSignature(signature: Bitmap?): Result<String?, Error>

    /**
     * Takes the whole MediaSectionState rather than a key, and reports only success or failure as
     * a Boolean.
     */
    suspend fun deleteMedia(mediaSectionState: MediaSectionState): Boolean

    /**
     * The caller owns photoUploadingProgress and can observe it while this call suspends, since it
     * is passed in as a MutableLiveData.
     */
    suspend fun savePhotoFromCamera(
        moduleConfigId: String,
        url: String?,
        note: String?,
        photoUploadingProgress: MutableLiveData<Int>
    ):Result<Boolean, Error>

    /**
     * Uploads the video at the uri, then saves a Videos result of the module with its note.
     */
    suspend fun saveVideo(moduleConfigId: String, uri: String?, note: String?): Result<Boolean, Error>

    suspend fun getHelpScreenData(): List<Pair<InstructionModel, InstructionModel>>

    suspend fun savePhotoFromGallery(moduleConfigId: String, bitmap: Bitmap?, note: String?, photoUploadingProgress: MutableLiveData<Int>):Result<Boolean, Error>

    suspend fun saveBitmap(bitmap: Bitmap?): Result<String?, Error>
}
