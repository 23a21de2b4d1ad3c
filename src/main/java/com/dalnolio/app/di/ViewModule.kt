/*
 * Registers how the app's screens and custom views get their view models through Koin, and picks a
 * lifetime for each one: a new object per request, one shared object, or an object held by its
 * Android owner. Most entries are factory, so each place that injects one gets its own instance,
 * and no state is carried between views. Three entries are single and outlive any screen; the last
 * three use the androidx viewModel scope. Constructor arguments are not built here. Koin looks
 * each one up when the instance is first requested, not when the module loads, so a missing
 * binding only shows up at that moment.
 */
package com.dalnolio.app.di

import com.dalnolio.app.onboarding.ui.activity.OnBoardingViewModel
import com.dalnolio.app.ui.activity.appointments.AppointmentsViewModel
import com.dalnolio.app.ui.activity.cscore.CScoreModuleDetailViewModel
import com.dalnolio.app.ui.activity.editprofile.EditProfileViewModel
import com.dalnolio.app.ui.activity.questionnaire.load.LoadQuestionnaireViewModel
import com.dalnolio.app.ui.activity.questionnaire.review.details.QuestionnaireReviewDetailsViewModel
import com.dalnolio.app.ui.feature.numeric.ui.ProgressTimerViewModel
import com.dalnolio.app.ui.feature.numeric.ui.input.RecallInputNumberViewModel
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import com.dalnolio.app.ui.feature.numeric.ui.recallcomplete.RecallCompleteViewModel
import com.dalnolio.app.ui.feature.reaction.ui.viewmodel.ReactionTimeCaptureViewModel
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementCameraViewModel
import com.dalnolio.app.ui.fragment.learn.LearnViewModel
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.ActionCardViewModel
import com.dalnolio.mp_ui_component.customview.permission.PermissionDialogViewModel
import com.dalnolio.mp_ui_component.customview.sections.about.AboutViewModel
import com.dalnolio.mp_ui_component.customview.sections.action.ActionViewModel
import com.dalnolio.mp_ui_component.customview.sections.alivecore.AliveCoreSectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartViewModel
import com.dalnolio.mp_ui_component.customview.sections.history.HistoryViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.TaskResultToMediaInterfaceConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.MedicationViewModel
import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddMedicationNameViewModel
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.QuestionnaireListViewModel
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderViewModel
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.SymptomHistoryViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.result.SymptomResultViewModel
import com.dalnolio.mp_ui_component.customview.sections.symptom.severity.SymptomSeverityViewModel
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.RevereCountViewModel
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar.LabeledSeekbarViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button.RoundedButtonViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.control.tagview.TagViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview.SelectableTextViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.ValueUnitViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module that maps each view model type to how it is built; the bodies are the definition
 * objects of this package where there is one. Each get() is resolved by type from the other loaded
 * modules, so those modules must be started together with this one. HomeViewModel and
 * ProfileViewModel are bound in homeModule and profileModule.
 */
internal val viewModule = module {
    // The type of each get() comes from the constructor parameter, so changing that parameter's
    // type changes what Koin must find bound.
    factory { HistoryViewModel(get()) }
    factory { SymptomHistoryViewModel(get()) }
    // Passing a named definition object instead of a lambda gives the same kind of binding. The
    // bound type is the definition's return type, so that object must return exactly the type that
    // other code asks for.
    factory(definition = AboutViewModelDefinition)
    factory(definition = AliveCoreSectionViewModelDefinition)
    factory(definition = ScheduleViewModelDefinition)
    factory(definition = ActionViewModelDefinition)
    factory(definition = QuestionnaireListViewModelDefinition)
    factory(definition = LoadQuestionnaireViewModelDefinition)
    factory(definition = ReminderViewModelDefinition)
    // As a single, one MedicationViewModel is created on the first request and every later
    // injection shares it. Its state persists across screens until Koin is stopped, and its get()
    // dependency is resolved only that once.
    single { MedicationViewModel(get()) }
    factory { ChartViewModel(get()) }
    // These view models take no dependencies, and a new one is made for each request, so two views
    // on the same screen never share state.
    factory { ActionCardViewModel() }
    factory { HeaderViewModel() }
    factory { ValidatableEditTextViewModel() }
    factory { TagViewModel() }
    factory { TopBarViewModel() }
    factory { SymptomSeverityViewModel() }
    factory { LabeledSeekbarViewModel() }
    factory { SymptomResultViewModel() }
    factory { SelectableTextViewModel() }
    // The three arguments are resolved in parameter order, each by its own type. If any of them
    // has no binding, creating this view model throws at injection time.
    factory { MediaSectionViewModel(get(), get(), get()) }
    factory { PermissionDialogViewModel() }
    factory { QuestionnaireReviewDetailsViewModel(get(), get(), get()) }
    // Same single lifetime as MedicationViewModel: one LearnViewModel is shared across the whole
    // Koin context.
    single { LearnViewModel(get()) }
    factory(definition = RoundedButtonViewModelDefinition)
    factory(definition = EditProfileViewModelDefinition)
    factory(definition = AppointmentsViewModelDefinition)
    factory(definition = AddMedicationNameViewModelDefinition)
    factory(definition = ValueUnitViewModelDefinition)
    factory(definition = ModuleValueViewModelDefinition)
    factory(definition = ZScoreViewModelDefinition)
    // Bound as a factory even though it is a converter rather than a view model, so any get() of
    // its type, in this module or another, receives a new converter.
    factory(definition = TaskResultToMediaInterfaceConverterDefinition)
    factory(definition = CScoreModuleDetailViewModelDefinition)
    factory(definition = WordRecallViewModelDefinition)
    factory(definition = RevereCountViewModelDefinition)
    factory(definition = TextToSpeechViewModelDefinition)
    factory(definition = ReactionTimeCaptureViewModelDefinition)
    // Single, while the progress timer, input and complete view models below stay factories. Every
    // place that injects RecallNumberViewModel sees the same instance and the same state.
    single(definition = RecallNumberViewModelDefinition)
    factory(definition = ProgressTimerViewModelDefinition)
    factory(definition = RecallInputNumberViewModelDefinition)
    factory(definition = RecallCompleteViewModelDefinition)
    factory(definition = TrainingViewModelDefinition)
    // viewModel keeps the instance in the Android owner's ViewModelStore, so it survives
    // configuration changes such as rotation and is cleared along with its owner. The factory
    // entries above are created anew on each request instead.
    viewModel(definition = WeistToHeightViewModelDefinition)
    viewModel(definition = MeasurementCameraViewModelDefinition)
    viewModel(definition = OnBoardingViewModelDefinition)
}
