/*
 * ImageView extensions that load images through Glide, cropped and with rounded corners. The URL
 * variant attaches a listener that handles both outcomes itself. On failure it posts a load of a
 * grey rounded drawable through the resource variant. On success it sets the drawable and shows
 * the view.
 */
package com.dalnolio.mp_utils.imagemanager

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalnolio.mp_utils.R
import jp.wasabeef.glide.transformations.CropSquareTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Shows the view as soon as the load is queued, not when it finishes; the radius defaults to the
 * radius_16 dimension in pixels.
 */
fun ImageView.loadRoundCornersImage(
    @DrawableRes resId: Int,
    radius: Int = context.resources.getDimensionPixelSize(R.dimen.radius_16),
    margin: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
) {
    // The transformations run in the listed order, so the corners are rounded on the already
    // cropped bitmap.
    val options = RequestOptions()
        .centerCrop()
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(radius, margin, cornerType)
        )

    Glide.with(this)
        .load(resId)
        .apply(options)
        .into(this)
    this.visibility = View.VISIBLE
}

fun ImageView.loadRoundCornersImageWithFallback(
    url: String,
    radius: Int = context.resources.getDimensionPixelSize(R.dimen.radius_15),
    margin: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
    placeholder: Int? = null
) {
    // Crops to a centred square first, so the rounded result is always square whatever the source
    // aspect ratio.
    val options = RequestOptions()
        .centerCrop()
        .transform(
            CropSquareTransformation(), // to centre square
            RoundedCornersTransformation(radius, margin, cornerType)
        )

    // The request is tied to the context's lifecycle rather than to the view's.
    val glide = Glide.with(context).load(url).apply(options)
    // When placeholder is null, no placeholder is configured.
    placeholder?.let { glide.placeholder(it) }
    glide.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            // Posting defers the fallback request until this failure callback has returned,
            // instead of starting a new load inside it.
            Handler().post {
                loadRoundCornersImage(
                    R.drawable.background_grey_rounded,
                    context.resources.getDimensionPixelSize(R.dimen.radius_20),
                    0
                )
            }
            // Returning true marks the failure as handled, so Glide applies no error drawable to
            // the target.
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            // Because this returns true, Glide does not set the resource itself, so the drawable
            // is applied here and the view shown.
            this@loadRoundCornersImageWithFallback.setImageDrawable(resource)
            visibility = View.VISIBLE
            return true
        }

    }).into(this)
}
