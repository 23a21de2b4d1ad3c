/*
 * Navigation contract that detail fragments call on their host activity. Each open method takes
 * the media to display, and goBack leaves the flow.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview

import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject

interface MediaDetailFlowBridge {
    fun openPhotoDetailsFragment(mediaSectionState: MediaObject)
    fun openPhotoFullScreenFragment(mediaSectionState: MediaObject)

    fun openVideoDetailsFragment(mediaSectionState: MediaObject)
    fun openVideoFullScreenFragment(mediaSectionState: MediaObject)

    fun goBack()
}
