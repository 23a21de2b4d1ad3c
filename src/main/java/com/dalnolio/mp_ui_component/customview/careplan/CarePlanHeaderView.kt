/*
 * Shows a care-plan header made of a title, either a message or a footer line, and a logo drawn
 * flat or as a lifted round avatar. The layout is inflated and styled at construction. Nothing is
 * rendered until a lifecycle owner is attached; from then on, each CarePlanState emitted by the
 * view model's LiveData redraws the texts and picks which image view to show.
 */
package com.dalnolio.mp_ui_component.customview.careplan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import com.dalnolio.mp_ui_style.style.Styler
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.view_care_plan_header.view.*

class CarePlanHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BaseConstraintLayout<CarePlanState, CarePlanHeaderViewModel>(context, attrs, defStyle), Stylable {

    override val viewModel = CarePlanHeaderViewModel()
    override val parentStyler: Styler?
        get() = super.parentStyler

    init {
        // Inflation must come before updateStyle, because the styler reaches tvTitle, tvFooter and
        // tvMessage, which exist only once the layout is inflated.
        View.inflate(context, R.layout.view_care_plan_header, this)
        updateStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // State set on the view model before this point is not lost, because LiveData delivers its
        // latest value to a newly active observer.
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {

        viewModel.getLiveData().observe(lifecycleOwner, Observer {

            tvTitle.text = it?.title
            tvFooter.text = it?.footer

            // A non-null message wins even when it is empty, so the CarePlanState default of ""
            // shows a blank message and hides the footer; only a null message shows the footer.
            if (it?.message != null) {
                setDescriptionText(it)
            } else {
                setFooterText(it)
            }

            // A null state and the FLAT style both take the flat branch.
            when (it?.avatarStyle) {
                CarePlanState.AvatarStyle.ROUND_LIFTED -> {
                    setLiftedRoundImage(it)
                }
                else -> {
                    setFlatImage(it)
                }
            }
        })
    }

    private fun setFooterText(carePlan: CarePlanState?) {

        tvMessage.gone()
        tvFooter.visible()
        tvFooter.text = carePlan?.footer
    }

    private fun setDescriptionText(carePlan: CarePlanState) {

        tvFooter.gone()
        tvMessage.visible()
        tvMessage.text = carePlan.message
    }

    private fun setFlatImage(carePlan: CarePlanState?) {

        ivLogo.visible()
        ivLogoLifted.gone()
        // A null or empty image falls back to the bundled symbol; otherwise Glide loads it with
        // memory and disk caching both off, so every bind fetches it again.
        if (carePlan?.image.isNullOrEmpty()) {
            ivLogo.setImageResource(R.drawable.ic_huma_symbol)
        } else {
            Glide.with(context)
                    .load(carePlan?.image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivLogo)
        }
    }

    private fun setLiftedRoundImage(carePlan: CarePlanState?) {

        ivLogo.gone()
        ivLogoLifted.visible()
        if (carePlan?.image.isNullOrEmpty()) {
            Glide.with(context)
                    .load(R.drawable.ic_profile)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivLogoLifted)
        } else {
            // Only a supplied image is cropped to a circle; the profile placeholder above is
            // loaded uncropped.
            Glide.with(context)
                    .load(carePlan?.image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CropCircleWithBorderTransformation(0, 0))
                    .into(ivLogoLifted)
        }
    }

    // Setting the listener on both views keeps clicks working whichever image the current style
    // shows.
    fun setOnLogoClickListener(listener: View.OnClickListener) {
        ivLogo.setOnClickListener(listener)
        ivLogoLifted.setOnClickListener(listener)
    }
}
