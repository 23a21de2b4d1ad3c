/*
 * Uploads the app's media to the configured storage bucket through DownloadUrlAPI and records
 * photo and video uploads as task results through TaskResultRepo. A bitmap, a camera file path or
 * a content uri is first turned into a local file, which is sent as one multipart part under a
 * per-user key built from preferencesManager.uid and a random UUID. An upload counts as done only
 * when the response code is 201, and the key is then handed back to the caller. For photos and
 * videos a TaskResult is saved only after the upload succeeded, and a photo needs both its
 * original and its thumbnail uploaded. The in-memory listPhoto is the only mutable state, and
 * deleteMedia changes it.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.repo.impl

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.PhotoResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.VideoResultValue
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI
import com.dalnolio.mp_networking.utils.CountingRequestBody
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.model.InstructionModel
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.bitmap.BitmapUtils
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository

import java.io.File
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.threeten.bp.Instant

class MediaSectionRepoImpl(
  private val downloadUrlAPI: DownloadUrlAPI,
  private val preferencesManager: PreferencesManager,
  private val context: Context,
  private val taskResultRepo: TaskResultRepo,
  private val taskResultObjectStoreRepository: TaskResultObjectStoreRepository,
  private val bucket: String
) : MediaSectionRepo {

  /**
   * deleteMedia removes entries from this list by equality; no other shown method reads it.
   */
  private val listPhoto: MutableList<MediaSectionState> = mutableListOf()

  companion object {
    private const val FILE = "file"
    private const val MULTIPART_FORMAT = "multipart/form-data"

    private const val MIME_TYPE_IMAGE = "image/jpeg"
    private const val MIME_TYPE_AUDIO = "audio/mp4"
    private const val MIME_TYPE_VIDEO = "video/mp4"
    // Only this exact code counts as a successful upload, so any other 2xx code, such as 200, is
    // treated as a failure and yields null.
    private const val UPLOAD_SUCCESS_CODE = 201


    private const val MIME_TYPE_FLATBUFFER = "application/octet-stream"

  }

  override suspend fun saveBitmap(bitmap: Bitmap?): Result<String?, Error> {
    // A missing bitmap is not an error: the caller gets Ok(null) and nothing is written or
    // uploaded.
    if(bitmap == null) return Ok(null)
    val urlImage = BitmapUtils.bitmapToOriginalFile(bitmap, context)
    val fileToBeCreated = File(urlImage)
    val result = uploadMedia(fileToBeCreated)
    // Success is decided by the returned remote key, which is also the value returned.
    if (result.isNullOrEmpty().not()) {
      return Ok(result) }
    return Err(Error.Unknown(Throwable("Image no uploaded to S3")))
  }

  override suspend fun saveSignature(signature: Bitmap?): Result<String?, Error> {
    // As in saveBitmap, a null signature gives Ok(null), while a failed upload gives Err.
    if(signature == null) return Ok(null)
    val urlImage = BitmapUtils.bitmapToOriginalFile(signature, context)
    val fileToBeCreated = File(urlImage)
    // The key goes straight under the user folder as signature_<uuid>.jpg, not into the Photo
    // folder that uploadMedia uses.
    val result = uploadSignature(fileToBeCreated)
    if (result.isNullOrEmpty().not()) {
      return Ok(result)
    }
    return Err(Error.Unknown(Throwable("Image no uploaded to S3")))
  }

  override suspend fun savePhotoFromGallery(moduleConfigId:String, bitmap: Bitmap?, note:String?, photoUploadingProgress: MutableLiveData<Int>): Result<Boolean, Error> {
    // The same bitmap is written twice, once at full size and once as a thumbnail, and both files
    // go to uploadPhotoAndResult.
    val urlOriginal = bitmap?.run { BitmapUtils.bitmapToOriginalFile(this, context) }
    val urlThumbnail = bitmap?.run { BitmapUtils.bitmapToThumbnailFile(this, context) }

    return uploadPhotoAndResult(moduleConfigId, urlOriginal, urlThumbnail, note, photoUploadingProgress)
  }

  override suspend fun savePhotoFromCamera(moduleConfigId:String, url: String?, note:String?, photoUploadingProgress: MutableLiveData<Int>): Result<Boolean, Error> {
    val urlOriginal = url
    // The camera already gives the original file path, so only the thumbnail file is derived from
    // it.
    val urlThumbnail = url?.run { BitmapUtils.urlThumbnailFile(this, context) }

    return uploadPhotoAndResult(moduleConfigId, urlOriginal, urlThumbnail, note, photoUploadingProgress)
  }

  override suspend fun saveVideo(moduleConfigId: String, uri: String?, note: String?): Result<Boolean, Error> {
    // The recorded video is copied from its uri into a file of the cache, which is uploaded; as in
    // uploadMedia, a failure gives no name.
    val video = File(context.cacheDir, "${UUID.randomUUID()}.mp4")
    val name = try {
      // A null uri copies nothing, so the cache file never exists and name stays null, which ends
      // in Err below.
      uri?.let { context.contentResolver.openInputStream(Uri.parse(it)) }?.use { input -> video.outputStream().use { input.copyTo(it) } }
      if (video.exists()) uploadFile(video, "user/${preferencesManager.uid}/Videos/${UUID.randomUUID()}.mp4", MIME_TYPE_VIDEO) else null
    } catch (e: Exception) {
      e.printStackTrace()
      null
    } finally {
      // The cached copy is deleted in every case, after a successful upload as well as on failure.
      video.delete()
    }
    if (name.isNullOrEmpty()) {
      return Err(Error.Unknown(Throwable("Video no uploaded to S3")))
    }
    val taskResult = TaskResult("", ModuleTaskType.Videos.name, Instant.now(), VideoResultValue(name, note.orEmpty()))
    // A successful save is reduced to Ok(true); a failing save passes its own Err through
    // unchanged.
    return when (val saved = taskResultRepo.saveTaskResult(moduleConfigId, taskResult)) {
      is Ok -> Ok(true)
      is Err -> saved
    }
  }

  override suspend fun uploadAudioFile(filePath: String): Result<String, Error> {
    val fileToBeCreated = File(filePath)
    // A null key from the private overload, whether from a missing file or a failed upload,
    // becomes an Err here.
    return  uploadAudioFile(fileToBeCreated)?.let { Ok(it) } ?: Err(Error.Unknown(Throwable("Audiofile not uploaded to S3")))
  }

  private suspend fun uploadPhotoAndResult(moduleConfigId:String, urlOriginal: String?, urlThumbnail: String?, note:String?, uploadListener: MutableLiveData<Int>?): Result<Boolean, Error> {

    // A null original means there is nothing to upload, so no request is made and no task result
    // is written.
    if (urlOriginal == null) {
      return Err(Error.Unknown(Throwable("Photo url is null")))
    }

    val fileOriginalToBeCreated = File(urlOriginal)
    val fileThumbnailToBeCreated = File(urlThumbnail)

    // The original is uploaded first and with progress reporting, then the thumbnail without it;
    // both run even if the first one fails.
    val originalName = uploadMedia(fileOriginalToBeCreated , uploadListener, true)
    val thumbName = uploadMedia( fileThumbnailToBeCreated, uploadListener, false)
    // The task result is saved only when both keys are present, so a thumbnail failure drops the
    // whole photo even after the original was uploaded.
    if (!originalName.isNullOrEmpty() && !thumbName.isNullOrEmpty()) {
      val taskResult = savePhotoResult(moduleConfigId, fileOriginalToBeCreated, fileThumbnailToBeCreated, originalName, thumbName, note)
      return when(taskResult) {
        is Ok -> {
          Ok(true)
        }
        is Err -> taskResult
      }
    }
    return Err(Error.Unknown(Throwable("Photo no uploaded to S3")))
  }

  private suspend fun uploadMedia(mediaFileToSave: File, photoUploadingProgress: MutableLiveData<Int>? = null, isOriginal:Boolean = false): String? {
    return try {
      // A missing file returns null before any key is built or any request is made.
      if (mediaFileToSave.exists().not()) {
        return null
      }

      // Each call builds a new key, so the original and its thumbnail end up under different
      // random names.
      val mediaFileName = "user/${preferencesManager.uid}/Photo/${UUID.randomUUID()}.jpg"

      val requestFile: RequestBody =
        mediaFileToSave.asRequestBody(
          MULTIPART_FORMAT.toMediaTypeOrNull()
        )

      // Progress is only reported for the original image, not for the thumbnail
      val countingRequestBody = CountingRequestBody(
          requestFile
      ) { bytesWritten: Long, contentLength: Long ->
            if(isOriginal) {
              // Progress is a whole percentage. For example, 512 of 2048 bytes gives 512.0 / 2048
              // * 100 = 25.
              val progress = (bytesWritten.toDouble() / contentLength * 100).toInt()
              // postValue is used because the upload callback may run off the main thread.
              photoUploadingProgress?.postValue(progress)
            }
          }

      // MultipartBody.Part is used to send also the actual file name
      val body = MultipartBody.Part.createFormData(FILE, mediaFileName, if (isOriginal) countingRequestBody else requestFile)

      val response = downloadUrlAPI.uploadMedia(
        preferencesManager.authToken,
        bucket,
        mediaFileName,
        MIME_TYPE_IMAGE,
        body
      )

      // The key itself, not the response body, is returned, so callers store the path they chose.
      return if (response.code() == UPLOAD_SUCCESS_CODE) {
        mediaFileName
      } else {
        null
      }

    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }

  private suspend fun uploadSignature(mediaFileToSave: File): String? {

    if (mediaFileToSave.exists().not()) {
      return null
    }

    // Signatures get a fresh random key on each call, so saving twice gives two separate objects.
    val mediaFileName = "user/${preferencesManager.uid}/signature_${UUID.randomUUID()}.jpg"

    // Sent like the audio and video files; uploadFile turns a failed upload, a network exception
    // included, into null.
    return uploadFile(mediaFileToSave, mediaFileName, MIME_TYPE_IMAGE)
  }

  private suspend fun uploadAudioFile(mediaFileToSave: File) : String? {

    return if (mediaFileToSave.exists()) {
      // The key is user/<uid>/Audio<uuid>.mp4, with the UUID joined directly to "Audio".
      val mediaFileName = "user/${preferencesManager.uid}/Audio${UUID.randomUUID()}.mp4"
      uploadFile(mediaFileToSave, mediaFileName, MIME_TYPE_AUDIO)
    } else {
      null
    }
  }

  override suspend fun uploadHighFrequencyStepsFile(file: File): String? {
    // The key is built before the existence check and has no file extension; the MIME type sent is
    // application/octet-stream.
    val mediaFileName = "user/${preferencesManager.uid}/HighFrequencyStep/${UUID.randomUUID()}"
    file.takeIf { it.exists() }?.let { mediaFileToSave ->
      return uploadFile(mediaFileToSave, mediaFileName, MIME_TYPE_FLATBUFFER)
    }
    return null
  }

  private suspend fun uploadFile(mediaFileToSave: File, mediaFileName: String, mimeType: String): String? {

    // As in uploadMedia, the body is labelled multipart/form-data, and the real content type goes
    // as the separate mimeType argument.
    val requestFile: RequestBody =
      mediaFileToSave.asRequestBody(
        MULTIPART_FORMAT.toMediaTypeOrNull()
      )

    // MultipartBody.Part is used to send also the actual file name
    val body = MultipartBody.Part.createFormData(FILE, mediaFileName, requestFile)

    val response = try {
      // Only the network call is inside the try, so an exception thrown there returns null before
      // any response code is read.
      downloadUrlAPI.uploadMedia(
        preferencesManager.authToken,
        bucket,
        mediaFileName,
        mimeType,
        body
      )
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }



    // As in uploadMedia, a failed upload gives null.
    return if (response.code() == UPLOAD_SUCCESS_CODE) {
      mediaFileName
    } else {
      null
    }
  }

  override suspend fun deleteMedia(mediaSectionState: MediaSectionState): Boolean {
    // Only Photo entries are removed; any other type returns false without touching listPhoto.
    if (mediaSectionState.type == ModuleTaskType.Photo.name) {
      return listPhoto.remove(mediaSectionState)
    }
    return false
  }

  override suspend fun getHelpScreenData(): List<Pair<InstructionModel, InstructionModel>> {
    // Builds five do/don't pairs, A to E in that order. The first of each pair has the flag true,
    // the second false, and every model's last argument is an empty string.
    val instructionList = ArrayList<Pair<InstructionModel, InstructionModel>>()

    val doATitle = context.getString(R.string.photo_instruction_do_a)
    // Some drawables are shared between rows: placeholder_b is used by A and D, and placeholder_g
    // by B and C.
    val doAResource = R.drawable.placeholder_b
    val doA = InstructionModel(true, doATitle, doAResource, "")
    val dontATitle = context.getString(R.string.photo_instruction_dont_a)
    val dontAResource = R.drawable.placeholder_d
    val dontA = InstructionModel(false, dontATitle, dontAResource, "")

    val doBTitle = context.getString(R.string.photo_instruction_do_b)
    val doBResource = R.drawable.placeholder_g
    val doB = InstructionModel(true, doBTitle, doBResource, "")
    val dontBTitle = context.getString(R.string.photo_instruction_dont_b)
    val dontBResource = R.drawable.placeholder_h
    val dontB = InstructionModel(false, dontBTitle, dontBResource, "")

    val doCTitle = context.getString(R.string.photo_instruction_do_c)
    val doCResource = R.drawable.placeholder_g
    val doC = InstructionModel(true, doCTitle, doCResource, "")
    val dontCTitle = context.getString(R.string.photo_instruction_dont_c)
    val dontCResource = R.drawable.placeholder_i
    val dontC = InstructionModel(false, dontCTitle, dontCResource, "")

    val doDTitle = context.getString(R.string.photo_instruction_do_d)
    val doDResource = R.drawable.placeholder_b
    val doD = InstructionModel(true, doDTitle, doDResource, "")
    val dontDTitle = context.getString(R.string.photo_instruction_dont_d)
    val dontDResource = R.drawable.placeholder_e
    val dontD = InstructionModel(false, dontDTitle, dontDResource, "")

    val doETitle = context.getString(R.string.photo_instruction_do_e)
    val doEResource = R.drawable.placeholder_c
    val doE = InstructionModel(true, doETitle, doEResource, "")
    val dontETitle = context.getString(R.string.photo_instruction_dont_e)
    val dontEResource = R.drawable.placeholder_a
    val dontE = InstructionModel(false, dontETitle, dontEResource, "")

    val pair1 = Pair(doA, dontA)
    val pair2 = Pair(doB, dontB)
    val pair3 = Pair(doC, dontC)
    val pair4 = Pair(doD, dontD)
    val pair5 = Pair(doE, dontE)
    instructionList.add(pair1)
    instructionList.add(pair2)
    instructionList.add(pair3)
    instructionList.add(pair4)
    instructionList.add(pair5)

    return instructionList
  }

  private suspend fun savePhotoResult(moduleConfigId:String, fileOriginalToBeCreated: File, fileThumbnailToBeCreated: File, originalName:String, thumbName:String, note:String?): Result<TaskResult, Error> {

    // A null note is stored as an empty string.
    val photoResultValue = PhotoResultValue(
      originalName,
      thumbName,
      note.orEmpty()
    )
    // The id is left empty and the timestamp is the time of saving, not the time of capture.
    val taskResult = TaskResult("", ModuleTaskType.Photo.name,  Instant.now(), photoResultValue)
    return taskResultRepo.saveTaskResult(moduleConfigId, taskResult)
  }

  override suspend fun downloadUrl(key: String, bucket: String?): String? {
    // A null bucket skips the call and returns null, so the default this.bucket is used only when
    // an empty bucket string is passed.
    val response = bucket?.let {
      downloadUrlAPI.downloadUrl(
        if (bucket.isNullOrEmpty()) this.bucket else bucket,
        key
      )
    }
    // Any 2xx response returns its body as the URL; any other response, or no call at all, gives
    // null.
    return if (response?.isSuccessful == true) {
      response.body()
    } else {
      null
    }
  }

  /**
   * The repository's Result is returned unchanged, errors included.
   */
  override suspend fun retrievePhotos(type: String): Result<List<TaskResult>, Error> {
    // This fetches the cached task results of the section's type (Photo or Videos) with the fixed
    // arguments 0 and false, as defined by TaskResultRepo.getTaskResult.
    return taskResultRepo.getTaskResult(type, 0, false)
  }
}
