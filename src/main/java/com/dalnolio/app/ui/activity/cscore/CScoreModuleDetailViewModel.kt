/*
 * Adds nothing to BaseViewModel; it declares no state or behaviour.
 */
package com.dalnolio.app.ui.activity.cscore

import com.dalnolio.app.viewmodel.BaseViewModel

class CScoreModuleDetailViewModel : BaseViewModel() {
}
