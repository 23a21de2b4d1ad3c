/*
 * Loads the schedule for a section type through the repository and exposes the result as LiveData.
 * getScheduleData passes the repository call to ioToUi, and an Ok result is posted to the
 * LiveData. An Err result, or a throwable reported through the third callback, is only logged, so
 * the last posted schedule stays in place.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo

import timber.log.Timber

class ScheduleViewModel(
    private val scheduleSectionRepo: ScheduleSectionRepo
) : SectionViewModel<ScheduleModel>() {

    private val _getScheduleData = MutableLiveData<ScheduleModel>()
    val getScheduleData: LiveData<ScheduleModel>
        get() = _getScheduleData

    /**
     * Reads the current LiveData value; the setter discards any value assigned to it.
     */
    override var state: ScheduleModel?
        get() =  _getScheduleData.value
        set(value) {  }

    private fun restore(state: ScheduleModel) {
        _getScheduleData.value = state
    }

    fun getScheduleData(type:String) {
        ioToUi(
            { scheduleSectionRepo.getSchedule(type)},
            { result ->
                when (result) {
                    is Ok -> _getScheduleData.postValue(result.value)
                    is Err -> Timber.e(result.error.throwable)
                }
            },
            {
                Timber.e(it)
            })
    }
}
