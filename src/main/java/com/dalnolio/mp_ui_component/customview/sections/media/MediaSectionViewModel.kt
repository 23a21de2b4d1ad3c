/*
 * Backs a media section: it uploads gallery photos, camera photos and videos through
 * MediaSectionRepo, loads help instructions and the server photo list, and resolves download links
 * for thumbnails and original images. Each repo call goes through ioToUi, whose first lambda
 * produces a result and whose second turns it into a value on one of the exposed LiveData streams.
 * Upload jobs are kept so the latest one can be cancelled. Resolved links are cached in companion
 * maps. The section's saved state moves in and out through the state property and _liveData.
 */
package com.dalnolio.mp_ui_component.customview.sections.media

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.model.InstructionModel
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaInterface
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaModel
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import timber.log.Timber

class MediaSectionViewModel(
    private val mediaRepo: MediaSectionRepo,
    private val mediaItemsConverter: TaskResultToMediaInterfaceConverter,
    private val taskRepo: TaskObjectStoreRepository,
) : SectionViewModel<MediaSectionState>() {

    /**
     * Holds the section state; setData and restore write it and the state getter reads it.
     */
    private val _liveData: MutableLiveData<MediaSectionState> = MutableLiveData()

    /**
     * Copy of the last list from retrievePhotos; downloadUrl finds items here by id, so positions
     * it posts refer to this list.
     */
    private var mediaListFromServer = ArrayList<MediaInterface>()

    /**
     * Each save call overwrites this, so cancelUpload can only stop the most recent upload.
     */
    private lateinit var uploadMediaJob: Job

    /**
     * Thumbnail links are keyed by MediaObject id and may store null; original links are keyed by
     * the original url and only stored when non-null.
     */
    companion object {
        // Resolved download links, shared across instances
        private val urlThumbsList = HashMap<String, String?>()
        private val urlOriginalList = HashMap<String, String>()
    }

    private val _wasPhotoSaved: MutableLiveData<Boolean> = MutableLiveData()
    val wasPhotoSaved: LiveData<Boolean>
        get() = _wasPhotoSaved

    /**
     * Passed into the photo save calls so the repo can report upload progress; saveVideo does not
     * receive it.
     */
    private val _photoUploadingProgress: MutableLiveData<Int> = MutableLiveData()
    val photoUploadingProgress: LiveData<Int>
        get() = _photoUploadingProgress

    /**
     * Carries a state built from the video uri, note and current time on success, and null on
     * failure.
     */
    private val _wasVideoSaved: MutableLiveData<MediaSectionState> = MutableLiveData()
    val wasVideoSaved: LiveData<MediaSectionState>
        get() = _wasVideoSaved

    private val _mediaList: MutableLiveData<List<MediaModel>> = MutableLiveData()
    val mediaList: LiveData<List<MediaModel>>
        get() = _mediaList

    private val _instructionsList = MutableLiveData<List<Pair<InstructionModel, InstructionModel>>>()
    val instructionList: LiveData<List<Pair<InstructionModel, InstructionModel>>>
        get() = _instructionsList

    private val _serverPhotoList = MutableLiveData<List<MediaInterface>>()
    val serverPhotoList: LiveData<List<MediaInterface>>
        get() = _serverPhotoList

    private val _downloadItemPosition = MutableLiveData<Int>()
    val downloadItemPosition: LiveData<Int>
        get() = _downloadItemPosition

    private val _downloadedOriginalUrl = MutableLiveData<String>()
    val downloadedOriginalUrl: LiveData<String>
        get() = _downloadedOriginalUrl

    /**
     * On Ok the repo's Boolean is posted as-is, so a completed call can still report false.
     */
    fun savePhotoFromGallery(bitmap: Bitmap?, note: String) {
        uploadMediaJob = ioToUi(
            {
                mediaRepo.savePhotoFromGallery(
                    getModuleConfigIdFor(ModuleTaskType.Photo),
                    bitmap,
                    note,
                    _photoUploadingProgress
                )
            },
            { result ->
                when (result) {
                    is Ok -> _wasPhotoSaved.postValue(result.value)
                    is Err -> {
                        // Failures post false, giving observers the same signal as an unsuccessful
                        // save, and the cause only goes to the log.
                        _wasPhotoSaved.postValue(false)
                        Timber.e(result.error.throwable)
                    }
                }
            }
        )
    }

    /**
     * Same flow as savePhotoFromGallery, with a url in place of a bitmap.
     */
    fun savePhotoFromCamera(url: String?, note: String) {
        uploadMediaJob = ioToUi(
            {
                mediaRepo.savePhotoFromCamera(
                    getModuleConfigIdFor(ModuleTaskType.Photo),
                    url,
                    note,
                    _photoUploadingProgress
                )
            },
            { result ->
                when (result) {
                    is Ok -> _wasPhotoSaved.postValue(result.value)
                    is Err -> {
                        _wasPhotoSaved.postValue(false)
                        Timber.e(result.error.throwable)
                    }
                }
            }
        )
    }

    fun saveVideo(uri: String?, note: String) {
        uploadMediaJob = ioToUi(
            { mediaRepo.saveVideo(getModuleConfigIdFor(ModuleTaskType.Videos), uri, note) },
            { result ->
                when (result) {
                    is Ok -> _wasVideoSaved.postValue(
                        MediaSectionState(ModuleTaskType.Videos.name, System.currentTimeMillis(), uri, note)
                    )
                    is Err -> {
                        _wasVideoSaved.postValue(null)
                        Timber.e(result.error.throwable)
                    }
                }
            }
        )
    }

    fun cancelUpload() {
        // A lateinit job is unset until the first save, and reading it earlier would throw.
        if (::uploadMediaJob.isInitialized) {
            uploadMediaJob.cancel("Cancel upload")
        }
    }

    /**
     * The repo result is posted without any Ok/Err check.
     */
    fun getHelpScreenData() {
        ioToUi(
            { mediaRepo.getHelpScreenData() },
            { list ->
                _instructionsList.postValue(list)
            }
        )
    }

    fun retrievePhotos(type: String) {
        ioToUi(
            { mediaRepo.retrievePhotos(type) },
            { result ->
                when (result) {
                    is Ok -> {
                        val mediaItems = mediaItemsConverter(result.value)
                        // Clearing first keeps indices aligned with the posted list; addAll copies
                        // references, so later downloadLink changes also show on items observers
                        // hold.
                        mediaListFromServer.clear()
                        mediaListFromServer.addAll(mediaItems)
                        _serverPhotoList.postValue(mediaItems)
                    }
                    is Err -> Timber.e(result.error.throwable)
                }
            }
        )
    }

    fun downloadOriginalImage(originalUrl: String, bucket: String?) {
        // A cache hit sets the value directly with no repo call.
        if (urlOriginalList[originalUrl] != null) {
            _downloadedOriginalUrl.value = urlOriginalList[originalUrl]
        } else {
            // A null link is neither cached nor posted, so a later call asks the repo again.
            ioToUi({ mediaRepo.downloadUrl(originalUrl, bucket) }, { downloadedUrl ->
                downloadedUrl?.let {
                    urlOriginalList[originalUrl] = it
                    _downloadedOriginalUrl.value = it
                }
            },
            )
        }
    }

    /**
     * For example, if the id is cached and the matching item is at index 3, its link is set and 3
     * is posted so that row alone can refresh.
     */
    fun downloadUrl(mediaObject: MediaObject) {
        val url = urlThumbsList[mediaObject.id]
        // A stored null reads the same as a missing entry, so those ids are requested again.
        if (url != null) {
            val index = mediaListFromServer.indexOfFirst { it is MediaObject && it.id == mediaObject.id }
            // Items absent from the current list are skipped and no position is posted.
            if (index != -1) {
                (mediaListFromServer[index] as? MediaObject)?.downloadLink = urlThumbsList[mediaObject.id]
                _downloadItemPosition.value = index
            }
        } else {
            ioToUi(
                { mediaRepo.downloadUrl(mediaObject.thumbnailFileName, mediaObject.bucket) },
                { downloadedUrl ->
                    urlThumbsList[mediaObject.id] = downloadedUrl
                    // The list is searched after the call returns because retrievePhotos may have
                    // replaced it meanwhile.
                    val index = mediaListFromServer.indexOfFirst { it is MediaObject && it.id == mediaObject.id }
                    if (index != -1) {
                        // "error" marks a thumbnail whose link could not be resolved
                        (mediaListFromServer[index] as? MediaObject)?.downloadLink = if (downloadedUrl.isNullOrEmpty()) "error" else downloadedUrl
                        _downloadItemPosition.value = index
                    }
                }
            )
        }
    }

    /**
     * The getter ignores the backing field and builds a fresh state from _liveData each time,
     * filling empty strings and 0 for missing values.
     */
    override var state: MediaSectionState? = null
        get() = MediaSectionState(
            type = _liveData.value?.type ?: "",
            dateTime = _liveData.value?.dateTime ?: 0L,
            fileUrl = _liveData.value?.fileUrl ?: "",
            note = _liveData.value?.note ?: ""
        )
        set(value) {
            field = value
            // Writing state republishes it to observers of _liveData.
            restore(value)
        }

    /**
     * Uses value rather than postValue, so it must be called on the main thread.
     */
    fun setData(state: MediaSectionState) {
        _liveData.value = state
    }

    fun getLiveData(): LiveData<MediaSectionState> {
        return _liveData
    }

    /**
     * Sets a new state object built from the given one, so it applies even before setData has
     * given _liveData a value, and observers are notified.
     */
    private fun restore(state: MediaSectionState?) {
        _liveData.value = MediaSectionState(
            type = state?.type ?: "",
            dateTime = state?.dateTime ?: 0L,
            fileUrl = state?.fileUrl ?: "",
            note = state?.note ?: ""
        )
    }

    /**
     * Uses the id of the first task of the type (Photo or Videos); if tasks are missing or none is of
     * that type, an empty id is passed to the upload.
     */
    private fun getModuleConfigIdFor(type: ModuleTaskType): String {
        // component1() gives the Ok value of the task result, so a failed read also ends in the
        // empty id.
        return taskRepo.getTasks().component1()?.find { type == it.type }?.id ?: ""
    }
}
