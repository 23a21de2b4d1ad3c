/*
 * Carries the image, optional title, content text, background choice and optional type for a
 * questionnaire welcome screen, with one factory per welcome kind. It passes through a Parcel by
 * hand: writeToParcel and Creator.createFromParcel must agree field by field, with each nullable
 * field preceded by a 1 or 0 presence flag.
 */
package com.dalnolio.app.ui.activity.questionnaire.welcome

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.app.R

data class WelcomeBundle(
    val imageDrawableResId: Int,
    val titleStringResId: Int?,
    val contentStringResId: Int,
    val useGradientBackground: Boolean,
    val type: WelcomeBundleType? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelcomeBundle> = Creator()

        fun forHealthScore(): WelcomeBundle {
            return WelcomeBundle(
                R.drawable.ic_health_score_welcome,
                R.string.hs_health_score_title,
                R.string.hs_health_score_description,
                true,
                WelcomeBundleType.HEALTH_SCORE
            )
        }

        fun forRiskScore(): WelcomeBundle {
            return WelcomeBundle(
                R.drawable.ic_r_score_screening,
                R.string.r_score_intro_title,
                R.string.r_score_intro_subtitle,
                true,
                WelcomeBundleType.RISK_SCORE
            )
        }

        fun forDailyCheckIn(): WelcomeBundle {
            return WelcomeBundle(
                R.drawable.ic_daily_check_in_welcome,
                null,
                R.string.daily_check_in_welcome_content,
                true,
                WelcomeBundleType.DAILY_CHECK_IN
            )
        }

        fun forBaseline(useGradientBackground: Boolean): WelcomeBundle {
            return WelcomeBundle(
                R.drawable.ic_health_score_welcome,
                R.string.onboarding_questionnaire_heading,
                R.string.hs_onboarding_questionnaire_description,
                useGradientBackground,
                WelcomeBundleType.BASELINE
            )
        }
    }

    class Creator : Parcelable.Creator<WelcomeBundle> {
        override fun createFromParcel(parcel: Parcel): WelcomeBundle {
            // Kotlin evaluates arguments left to right, so the reads follow the write order. For
            // example, forDailyCheckIn writes image, 0 for no title, content, 1 for the gradient,
            // then 1 and "DAILY_CHECK_IN"; the 0 makes the title null without reading a value.
            return WelcomeBundle(
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) WelcomeBundleType.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<WelcomeBundle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageDrawableResId)
        // The presence flag lets the reader tell a missing title from any stored id, since every
        // int is a possible value.
        titleStringResId?.also {
            parcel.writeInt(1)
            parcel.writeInt(titleStringResId)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(contentStringResId)
        parcel.writeInt(if (useGradientBackground) 1 else 0)
        type?.also {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    enum class WelcomeBundleType {
        HEALTH_SCORE,
        RISK_SCORE,
        DAILY_CHECK_IN,
        BASELINE
    }
}
