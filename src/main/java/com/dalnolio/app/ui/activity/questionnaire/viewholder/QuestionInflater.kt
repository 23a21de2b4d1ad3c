/*
 * Inflates question layouts by pager orientation. A horizontal orientation wraps the layout in the
 * fqnr_scrollview container, and any other value inflates it directly. Neither path attaches the
 * returned view to parent.
 */
package com.dalnolio.app.ui.activity.questionnaire.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager2.widget.ViewPager2
import com.dalnolio.app.R

object QuestionInflater {
    fun inflateViewForOrientation(
        @LayoutRes layout: Int,
        parent: ViewGroup,
        orientation: Int
    ): View {
        return if (isHorizontalOrientation(orientation)) {
            inflateViewWithScrollParent(layout, parent)
        } else {
            inflateView(layout, parent)
        }
    }

    private fun inflateViewWithScrollParent(
        @LayoutRes layout: Int,
        parent: ViewGroup
    ): View {
        val inflater = LayoutInflater.from(parent.context)
        val scrollView = inflater.inflate(
            R.layout.fqnr_scrollview,
            parent,
            false
        ) as ViewGroup
        // With attachToRoot true, inflate returns the root, so the caller gets the scroll
        // container holding the question layout, not the question layout itself.
        return inflater.inflate(layout, scrollView, true)
    }

    private fun inflateView(
        @LayoutRes layout: Int,
        parent: ViewGroup
    ): View {
        val inflater = LayoutInflater.from(parent.context)
        // parent is passed only so the layout's root gets matching layout params. The pager's
        // adapter adds the view itself.
        return inflater.inflate(layout, parent, false)
    }

    private fun isHorizontalOrientation(orientation: Int) =
        orientation == ViewPager2.ORIENTATION_HORIZONTAL
}
