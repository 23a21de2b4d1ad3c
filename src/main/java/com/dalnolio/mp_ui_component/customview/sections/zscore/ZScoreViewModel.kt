/*
 * Loads a ZScoreState for a type from the repo and exposes it to the section view as LiveData.
 * getZScoreData remembers the type, runs the repo call through ioToUi and posts only successful
 * results. refresh repeats the last request.
 */
package com.dalnolio.mp_ui_component.customview.sections.zscore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.ZScoreSectionRepo

class ZScoreViewModel(private val zScoreSectionRepo: ZScoreSectionRepo)
    : SectionViewModel<ZScoreState>() {

    private lateinit var type: String

    private val _getZScoreData = MutableLiveData<ZScoreState>()
    val getZScoreData: LiveData<ZScoreState> = _getZScoreData

    /**
     * Throws if read before any successful load, because every line dereferences the LiveData
     * value with !!.
     */
    override var state: ZScoreState?
        get() {

            val moduleValueState = _getZScoreData.value!!.moduleValue
            val zScoreState = _getZScoreData.value!!.zScoreValue
            val growthRateMonthState = _getZScoreData.value!!.growthRateMonthValue
            val growthRateYearState = _getZScoreData.value!!.growthRateYearValue

            return ZScoreState(
                moduleValueState, zScoreState, growthRateMonthState, growthRateYearState
            )
        }
        set(value) {
        }

    fun getZScoreData(type: String) {

        // Kept for refresh, and calling refresh before the first load throws
        // UninitializedPropertyAccessException.
        this.type = type

        ioToUi(
            executor = {
                zScoreSectionRepo.getZScoreData(type)
            },
            uiCallback = { result ->
                when (result) {
                    is Ok -> {
                        // postValue may be called from any thread. If several posts land before
                        // the main thread runs, observers see only the last one.
                        _getZScoreData.postValue(result.value)
                    }
                    is Err -> {
                        // Errors are ignored
                    }
                }
            }
        )
    }

    fun refresh() {
        getZScoreData(type)
    }

    private fun restore(state: ZScoreState) {

        // With no value posted yet, restore leaves everything unchanged.
        _getZScoreData.value?.let { it.moduleValue = state.moduleValue }
        _getZScoreData.value?.let { it.zScoreValue = state.zScoreValue }
        _getZScoreData.value?.let { it.growthRateMonthValue = state.growthRateMonthValue }
        _getZScoreData.value?.let { it.growthRateYearValue = state.growthRateYearValue }

    }
}
