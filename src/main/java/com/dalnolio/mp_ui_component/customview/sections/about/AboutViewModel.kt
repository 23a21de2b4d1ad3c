/*
 * Loads the about-section data for a task type through the repository and exposes it as LiveData.
 * getAboutInfo passes the repository call to ioToUi as the executor and handles its result in the
 * uiCallback. An Ok result is posted to the LiveData and an Err is only logged. state builds a
 * fresh AboutModel from whatever value was last posted.
 */
package com.dalnolio.mp_ui_component.customview.sections.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.sections.about.repo.AboutSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import timber.log.Timber

class AboutViewModel(private val aboutSectionRepo: AboutSectionRepo) : SectionViewModel<AboutModel>() {
    private val _getAboutData = MutableLiveData<AboutModel>()
    val getAboutData: LiveData<AboutModel>
        get() = _getAboutData

    /**
     * Title and aboutText are both null if no data has been loaded yet, and aboutText stays null
     * when the loaded text is null.
     */
    override var state: AboutModel?
        get() = AboutModel(title = _getAboutData.value?.title, aboutText = _getAboutData.value?.aboutText)
        set(model) {}

    private fun restore(model: AboutModel?) {
        _getAboutData.value?.title = model?.title
        _getAboutData.value?.aboutText = model?.aboutText!!
    }

    /**
     * Each call starts a new load, and whichever result arrives last becomes the observed value;
     * an Err leaves the previous value in place.
     */
    fun getAboutInfo(type: String) {
        ioToUi(
            executor = { aboutSectionRepo.getAboutInfo(type) },
            uiCallback = { result ->
                when (result) {
                    is Ok -> {
                        // postValue can be called from any thread, but if several values are
                        // posted before the main thread runs, observers see only the last one.
                        _getAboutData.postValue(result.value)
                    }
                    is Err ->
                        Timber.e(result.error.throwable)
                }
            })
    }
}
