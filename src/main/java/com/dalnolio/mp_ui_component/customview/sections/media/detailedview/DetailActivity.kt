/*
 * Hosts the media detail flow for one MediaObject, which arrives as an intent extra set by open.
 * On first creation it shows the photo details screen. Fragments reach it through the
 * MediaDetailFlowBridge methods it implements. The details screen replaces the container's
 * contents. The full-screen screen is stacked on top with a back-stack entry, so system back
 * returns to the details, while goBack closes the whole activity.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.base.AbsComponentActivity
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.photo.PhotoDetailsFragment
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.photo.PhotoFullScreenFragment

class DetailActivity : AbsComponentActivity(), MediaDetailFlowBridge {
    /**
     * Resolved on first access; it is null when the extra is absent, and then onCreate shows no
     * fragment. A non-null extra of another type fails the cast with an exception.
     */
    private val mediaObject: MediaObject? by lazy { intent?.getSerializableExtra(MEDIA_KEY) as MediaObject? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detailed_activity)
        // Runs only on first creation; on recreation the fragment manager restores the fragments
        // and back stack itself.
        if (savedInstanceState == null) {
            mediaObject?.let { openPhotoDetailsFragment(it) }
        }
    }

    companion object {
        const val MEDIA_KEY = "media_key"

        /**
         * The extra is read back with getSerializableExtra, so the MediaObject travels as a
         * Serializable under MEDIA_KEY.
         */
        fun open(context: Context, media: MediaObject) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(MEDIA_KEY, media)
            context.startActivity(intent)
        }
    }

    /**
     * Uses replace without a back-stack entry, so whatever is in flMainContainer is removed and
     * back leaves the activity from here.
     */
    override fun openPhotoDetailsFragment(mediaObject: MediaObject) {
        val fragment = PhotoDetailsFragment.newInstance(mediaObject)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.flMainContainer, fragment)
            .commit()
    }

    /**
     * Uses add rather than replace, so the details fragment stays underneath. The back-stack
     * entry, named by the class's simple name, lets system back pop only the full-screen view.
     */
    override fun openPhotoFullScreenFragment(mediaObject: MediaObject) {
        val fragment = PhotoFullScreenFragment.newInstance(mediaObject)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.flMainContainer, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    override fun openVideoDetailsFragment(mediaSectionState: MediaObject) {
    }

    override fun openVideoFullScreenFragment(mediaSectionState: MediaObject) {
    }

    /**
     * Finishes the activity even when a full-screen fragment is on the back stack, so nothing is
     * popped first.
     */
    override fun goBack() {
        finish()
    }

}
