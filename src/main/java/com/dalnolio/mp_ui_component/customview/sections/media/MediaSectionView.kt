/*
 * Shows one media type's history either as a two-column grid or as a placeholder message when
 * nothing is listed. The init block inflates and styles the layout. Attaching a lifecycle owner
 * registers observers on the view model's LiveData and then requests media for the current type.
 * Each serverPhotoList emission switches between grid and placeholder, and each
 * downloadItemPosition emission refreshes one adapter item. Because type is lateinit, it must be
 * set before the owner is attached or updatePhotoList is called.
 */
package com.dalnolio.mp_ui_component.customview.sections.media

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaAdapter
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.DetailActivity
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout

import org.koin.core.context.KoinContextHandler

/**
 * Reading title or type before they are assigned throws UninitializedPropertyAccessException, and
 * type is read on every retrieval and every empty result.
 */
internal class MediaSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<MediaSectionState, MediaSectionViewModel>(context, attrs, defStyle), SectionView {
    /**
     * Each attach registers a fresh set of observers and then asks for the list.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
        // The screen has set the type (Photo or Videos) by now; the results of that type are listed.
        retrievePhotos()
    }

    override lateinit var title: String
    override lateinit var type: String
    /**
     * Resolved lazily from Koin on first use.
     */
    override val viewModel: MediaSectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinContextHandler.get().get<MediaSectionViewModel>()
    }

    /**
     * The lambdas read viewModel only when invoked, so building the adapter does not resolve Koin;
     * the first callback passes an item to downloadUrl, the second opens DetailActivity for it.
     */
    val mediaHistoryAdapter: MediaAdapter = MediaAdapter({ media -> viewModel.downloadUrl(media) }, { media -> DetailActivity.open(context,media) })

    init {
        // The children have to exist before updateStyle, whose id lookups would otherwise fail.
        inflate(context, R.layout.view_media_section, this);
        updateStyle()

    }

    /**
     * Reads type at call time, so a changed type takes effect on the next request.
     */
    private fun retrievePhotos() {
        viewModel.retrievePhotos(type)
    }

    fun updatePhotoList() {
        retrievePhotos()
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        // The empty observer does nothing with the values; it only keeps mediaList active while
        // the owner is.
        viewModel.mediaList.observe(lifecycleOwner, Observer {})
        viewModel.serverPhotoList.observe(lifecycleOwner, {
            if(it.isNotEmpty()){
                findViewById<ConstraintLayout>(R.id.clNoMedia).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tvMainTitle).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvMedia).visibility = View.VISIBLE
                // A new manager is built on every non-empty emission and replaces the previous
                // one.
                val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                layoutManager.apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // With spanCount 2, a type-0 item sits alone in its row, two items of
                            // any other type share a row, and a single leftover one fills the left
                            // half.
                            return when (mediaHistoryAdapter.getItemViewType(position)) {
                                0 -> {
                                    2
                                } else -> 1
                            }
                        }
                    }
                } // items of view type 0 span both columns
                findViewById<RecyclerView>(R.id.rvMedia).layoutManager = layoutManager
                findViewById<RecyclerView>(R.id.rvMedia).adapter = mediaHistoryAdapter
                // The whole emitted list goes to the adapter each time.
                mediaHistoryAdapter.setData(it)
            }else{
                // checkType writes the title and subtitle, but the two lines below overwrite both
                // with the wording of this section's media type, so its text never stays on screen.
                checkType()
                // Only a type equal to ModuleTaskType.Videos.name gets the video wording; every
                // other value gets the photo wording.
                val mediaType = context.getString(if (type == ModuleTaskType.Videos.name) R.string.media_module_detail_history_section_type_video else R.string.media_module_detail_history_section_type_photo)
                findViewById<AppCompatTextView>(R.id.tvTitle).text =  context.getString(R.string.media_module_detail_history_section_placeholder_title, mediaType)
                // The format receives the bottom-button position text first and the media-type
                // word second.
                findViewById<AppCompatTextView>(R.id.tvSubtitle).text =  context.getString(R.string.media_module_detail_history_section_placeholder_message, context.getString(R.string.media_module_detail_button_position_at_bottom),mediaType)
                findViewById<ConstraintLayout>(R.id.clNoMedia).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvMainTitle).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvMedia).visibility = View.GONE
            }

        })
        viewModel.downloadItemPosition.observe(lifecycleOwner,
            {
                // Posting to the main looper applies the update on the UI thread, after the
                // current message finishes.
                val mainHandler = Handler(context.mainLooper)
                mainHandler.post {
                    mediaHistoryAdapter.update(it)
                }
            })
    }

    /**
     * Function to check type
     * to change text for value Photo or Video
     */

     fun checkType() {
        // Any exception from lookup or formatting is printed and swallowed, so callers never see
        // it.
        try {
            when(type) {
                // The first branch compares type with the enum name, the second with the
                // module_videos_title string; a type matching neither leaves both texts unchanged.
                ModuleTaskType.Photo.name -> {
                    // Both branches fill the _android formats with type itself, so the raw type
                    // text shows as the media word.
                    findViewById<AppCompatTextView>(R.id.tvTitle).text = String.format( context.getString(R.string.media_module_detail_history_section_placeholder_title_android), type)
                    findViewById<AppCompatTextView>(R.id.tvSubtitle).text = String.format( context.getString(R.string.media_module_detail_history_section_placeholder_message_android), context.getString(R.string.media_module_detail_button_position_at_bottom),type)

                }
                context.getString(R.string.module_videos_title) -> {
                    findViewById<AppCompatTextView>(R.id.tvTitle).text = String.format( context.getString(R.string.media_module_detail_history_section_placeholder_title_android), type)
                    findViewById<AppCompatTextView>(R.id.tvSubtitle).text = String.format( context.getString(R.string.media_module_detail_history_section_placeholder_message_android), context.getString(R.string.media_module_detail_button_position_at_bottom),type)

                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
