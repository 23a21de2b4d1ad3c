/*
 * Keeps the latest permission dialog state in LiveData, and setData replaces it for observers of
 * data.
 */
package com.dalnolio.mp_ui_component.customview.permission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PermissionDialogViewModel : ViewModel()
{
    private val task = MutableLiveData<PermissionDialogState>()
    val data: LiveData<PermissionDialogState>
        get() = task

    fun setData(task: PermissionDialogState)
    {
        // Setting value must happen on the main thread.
        this.task.value = task
    }
}
