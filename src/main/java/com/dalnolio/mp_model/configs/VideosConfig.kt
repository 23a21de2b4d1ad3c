/*
 * History-listed task whose unit is the video text, or the videos text when plural is true.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class VideosConfig : TaskCommonConfig(
    Strings.videos,
    taskListDataType = TaskListDataType.History
) {
    override fun valueUnit(plural: Boolean): String =
        if (plural) Strings.unitVideos else Strings.unitVideo
}
