/*
 * The splash screen's styling hook has an empty body and changes no view.
 */
package com.dalnolio.app.onboarding.ui.styler

import com.dalnolio.app.onboarding.ui.fragment.OnBoardingSplashFragment

fun OnBoardingSplashFragment.updateStyle() {
}
