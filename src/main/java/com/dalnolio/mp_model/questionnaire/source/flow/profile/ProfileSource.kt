/*
 * Runs the profile questionnaire by giving BaseSource the Form that ProfileForm.get builds from
 * the context, profile and feature toggles.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.profile

import android.content.Context
import com.dalnolio.mp_model.deployment.Profile
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_model.questionnaire.source.BaseSource
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

/**
 * Adds no overrides, so analytics names and every other behaviour come unchanged from BaseSource.
 */
class ProfileSource(
        context: Context,
        profile: Profile,
        _type: String,
        answerProviders: List<AnswerProvider>,
        featureToggles: FeatureToggles
) : BaseSource(
        ProfileForm.get(context, profile, featureToggles),
        _type,
        answerProviders
)
