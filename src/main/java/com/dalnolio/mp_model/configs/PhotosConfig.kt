/*
 * History-listed task whose unit is the photo text, or the photos text when plural is true.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class PhotosConfig : TaskCommonConfig(
    Strings.photos,
    taskListDataType = TaskListDataType.History
) {
    override fun valueUnit(plural: Boolean): String =
        if (plural) Strings.unitPhotos else Strings.unitPhoto
}
