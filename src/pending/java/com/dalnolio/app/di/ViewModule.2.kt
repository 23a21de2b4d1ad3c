package com.dalnolio.app.di

import com.dalnolio.app.ui.activity.participatestudy.ParticipateStudyViewModel
import com.dalnolio.app.ui.activity.questionnaire.review.details.QuestionnaireReviewDetailsViewModel
import com.dalnolio.app.ui.fragment.home.HomeViewModel
import com.dalnolio.app.ui.fragment.learn.LearnViewModel
import com.dalnolio.app.ui.fragment.profile.ProfileViewModel
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.ActionCardViewModel
import com.dalnolio.mp_ui_component.customview.permission.PermissionDialogViewModel
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartViewModel
import com.dalnolio.mp_ui_component.customview.sections.history.HistoryViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.medication.MedicationViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.SymptomHistoryViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.result.SymptomResultViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.severity.SymptomSeverityViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar.LabeledSeekbarViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.tagview.TagViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview.SelectableTextViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module that registers every ViewModel the app resolves with viewModel(); a class missing
 * here fails at injection time, not at compile time. Each get() is resolved by type from the other
 * loaded modules, so those modules must be started together with this one.
 */
val viewModule = module {
    viewModel { HomeViewModel(get()) }
    viewModel { MedicationViewModel(get()) }
    viewModel { ChartViewModel(get()) }
    // The extra parentheses around the first get() change nothing; all three arguments are still
    // resolved by their parameter types.
    viewModel { MediaSectionViewModel(((get())), get(), get()) }
    // ViewModels with no arguments still go through Koin so callers get lifecycle-scoped instances
    // the same way as the others.
    viewModel { ParticipateStudyViewModel() }
    viewModel { SymptomHistoryViewModel(get()) }
    viewModel { TagViewModel() }
    viewModel { LabeledSeekbarViewModel() }
    viewModel { SelectableTextViewModel() }
    viewModel { HeaderViewModel() }
    viewModel { ValidatableEditTextViewModel() }
    viewModel { SymptomSeverityViewModel() }
    viewModel { SymptomResultViewModel() }
    viewModel { LearnViewModel(get()) }
    viewModel { HistoryViewModel(get()) }
    viewModel { PermissionDialogViewModel() }
    // Three dependencies are resolved by type, so if two parameters share a type, both receive the
    // same definition.
    viewModel { QuestionnaireReviewDetailsViewModel(get(), get(), get()) }
    viewModel { ActionCardViewModel() }
    viewModel { ProfileViewModel() }
    viewModel { TopBarViewModel() }
}
