/*
 * Callbacks that the media flow's fragments use to reach their host activity: to open the
 * permission, image or video screens, or to close the flow with a discard, a retake or success.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.net.Uri

internal interface AddMediaFlowBridge {

    fun openPermissionInfoFragment(startMode: Int)

    fun openCameraImagePreviewFragment(
        url: String,
        mode: Int)

    fun openGalleryImagePreviewFragment(
        uri: String,
        mode: Int)

    fun openVideoPreviewFragment(uri: Uri)

    fun pickVideoFromCamera(uri: Uri?)

    fun goBack()

    fun goBackImageRetake()

    fun goBackVideoRetake()

    fun goBackSuccess()
}
