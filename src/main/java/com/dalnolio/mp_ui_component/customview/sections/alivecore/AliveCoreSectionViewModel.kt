/*
 * Loads the user's data off the main thread and publishes a model carrying its kardiId.
 * getAliveCoreData and refresh start the same load. state reads the last published model and is
 * null until the first successful load. Errors are only logged and post nothing, so observers keep
 * whatever they showed before.
 */
package com.dalnolio.mp_ui_component.customview.sections.alivecore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import timber.log.Timber

class AliveCoreSectionViewModel(private val userRepo: UserObjectStoreRepository) :
    SectionViewModel<AliveCoreModel>() {

    /**
     * The setter ignores its value, so state always mirrors the LiveData.
     */
    override var state: AliveCoreModel?
        get() = _getAliveCoreInfo.value
        set(value) {}

    private val _getAliveCoreInfo = MutableLiveData<AliveCoreModel>()
    val getAliveCoreInfo: LiveData<AliveCoreModel> = _getAliveCoreInfo

    fun getAliveCoreData() {
        ioToUi({ userRepo.getUserData() }, { result ->
            when (result) {
                is Ok -> _getAliveCoreInfo.postValue(AliveCoreModel(result.value.kardiId))
                is Err -> Timber.e(result.error.throwable)
            }
        })
    }

    fun refresh() {
        getAliveCoreData()
    }

}
