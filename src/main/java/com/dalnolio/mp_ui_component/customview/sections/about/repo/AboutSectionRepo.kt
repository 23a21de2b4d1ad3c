/*
 * Declares a suspending lookup of about-section data for a task type, returning either an
 * AboutModel or an Error.
 */
package com.dalnolio.mp_ui_component.customview.sections.about.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.about.AboutModel

interface AboutSectionRepo{
    suspend fun getAboutInfo(type: String): Result<AboutModel, Error>
}
