/*
 * Registers one Koin module that binds repositories, remote data sources, converters and a few
 * qualified configuration strings, each built by a definition object rather than an inline lambda
 * (only the device name is inline). Nothing here runs at startup: Koin calls a definition only
 * when its type is first requested, so the order of lines does not decide construction order.
 * Singles are cached after that first call, while factories run their definition again on every
 * lookup. Each type and qualifier pair is declared once, so a lookup resolves to exactly one
 * binding.
 */
package com.dalnolio.app.di

import android.content.res.Resources
import com.dalnolio.app.data.converter.FeaturesRemoteToLocalConverter
import com.dalnolio.app.data.converter.KeyActionItemToKeyActionConverter
import com.dalnolio.app.data.converter.LearnRemoteToLocalConverter
import com.dalnolio.app.data.converter.ProfileRemoteToLocalConverter
import com.dalnolio.app.data.converter.SignInInfoToSignInRequestConverter
import com.dalnolio.app.data.converter.SignUpInfoToSignUpConverter
import com.dalnolio.app.data.converter.VerificationTokenInfoToSendVerificationTokenRequestConverter
import com.dalnolio.app.data.local.ActionsRepository
import com.dalnolio.app.data.local.AppointmentRepository
import com.dalnolio.app.data.local.DeploymentRepository
import com.dalnolio.app.data.local.LearnRepository
import com.dalnolio.app.data.remote.AppointmentRemoteDataSource
import com.dalnolio.app.data.remote.DeploymentRemoteDataSource
import com.dalnolio.app.data.remote.DeviceRemoteDataSource
import com.dalnolio.app.data.remote.ProfileRemoteDataSource
import com.dalnolio.app.data.remote.UserRemoteDataSource
import com.dalnolio.app.data.repo.HistorySectionRepo
import com.dalnolio.app.data.repo.SymptomHistorySectionRepo
import com.dalnolio.mp_networking.base.NetworkResponseToStateConverter
import com.dalnolio.mp_ui_component.customview.sections.about.repo.AboutSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.chart.repo.ChartSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.media.repo.MediaSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.MedicationRepo
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationDataModelToMedicationModelConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToCreateMedicationConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationModelToMedicationDataModelConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleDataToMedicationScheduleConverter
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.converter.MedicationScheduleToMedicationScheduleData
import com.dalnolio.mp_ui_component.customview.sections.medication.repo.impl.MedicationRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToTaskResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.ReminderSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.converter.ModuleUserReminderToReminderConverter
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.factory.ReminderToCreateReminderRequestConverterFactory
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.impl.ReminderRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.schedule.converter.TaskScheduleApiToScheduleModelConverter
import com.dalnolio.mp_ui_component.customview.sections.schedule.repo.ScheduleSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.training.repo.TrainingStateRepo
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsListDataModelToWordsModelConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToCompletedCountConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter.WordsRecallTestModelToTaskConverter
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.impl.WordRecallRepoImpl
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.ZScoreSectionRepo
import com.dalnolio.mp_ui_component.data.converter.RetrievePrimitiveResponseToTaskResultConverter
import com.dalnolio.mp_ui_component.data.converter.TaskRequestToRetrievePrimitiveRequestConverter
import com.dalnolio.mp_ui_component.data.converter.TaskResultToPrimitiveCreateConverter
import com.dalnolio.mp_ui_component.data.remote.TaskResultRemoteDataSource
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin graph for repositories, data sources and converters. A `single` gives one shared instance
 * for the app's lifetime, while a `factory` gives a fresh instance on every `get()`, so any state
 * kept inside a factory-bound object is not shared between the places that inject it. The bodies
 * are the definition objects of this package.
 */
val repoModule = module {
    // Resources come from the application context and are kept for the app's lifetime.
    single<Resources>(definition = ResourcesDefinition)
    // These three values are read from the environment configuration once and shared app-wide.
    // Consumers must request them by qualifier, because an unqualified `get<String>()` does not
    // match any of these named bindings.
    single<String>(named("CLIENT_ID"), definition = ClientIdDefinition)
    single<String>(named("PROJECT_ID"), definition = ProjectIdDefinition)
    single<String>(named("REGION"), definition = RegionDefinition)

    // History and symptom history section repos are factories, so two screens that inject them get
    // separate instances and nothing cached in one is visible to the other.
    factory<HistorySectionRepo>(definition = HistorySectionRepoDefinition)
    // The "Factory" or "Definition" suffix on the object does not set the scope; only the
    // surrounding factory or single call does, so renaming an object changes nothing about
    // lifetime.
    factory<SymptomHistorySectionRepo>(definition = SymptomHistorySectionRepoFactory)
    factory<AboutSectionRepo>(definition = AboutSectionRepoFactory)
    factory<ScheduleSectionRepo>(definition = ScheduleSectionRepoFactory)
    // A new ReminderSectionRepo is built on each lookup, even though the converter factory
    // declared further down is shared.
    factory<ReminderSectionRepo>(definition = ReminderSectionRepoFactory)

    // Each definition below is registered as a single, so Koin builds it once on first request
    // and every consumer shares that instance.
    single<MedicationRepo>(definition = MedicationRepoDefinition)
    // Questionnaire, chart and media repos below are shared singles, so any state they hold lasts
    // for the whole app process.
    single<QuestionnaireRepo>(definition = QuestionnaireRepoDefinition)
    single<ChartSectionRepo>(definition = ChartSectionRepoDefinition)
    // LearnRepository is a single while LearnRemoteToLocalConverter further down is a factory; a
    // factory object handed to a single when the single is built stays with that single for its
    // whole life.
    single<LearnRepository>(definition = LearnRepositoryDefinition)
    single<MediaSectionRepo>(definition = MediaSectionRepoDefinition)
    single<ActionsRepository>(definition = ActionsRepositoryDefinition)
    single<ZScoreSectionRepo>(definition = ZScoreSectionRepoDefinition)
    // TaskResultRepoDefinition() is constructed here while the module is built, unlike the object
    // definitions above, which are passed without a call.
    single<TaskResultRepo>(definition = TaskResultRepoDefinition())
    // The device model string is read on the first lookup and cached; the qualifier is lowercase
    // "deviceName", unlike the uppercase ones above, and must be requested with exactly that
    // spelling.
    single<String>(named("deviceName")) {
        android.os.Build.MODEL
    }

    // The task result data source and converter are factories, so only consumers that call get()
    // again receive a fresh instance; one held by the single TaskResultRepo is kept as is.
    factory<TaskResultRemoteDataSource>(definition = TaskResultRemoteDataSourceDefinition())
    factory<TaskResultToPrimitiveCreateConverter>(definition = TaskResultToPrimitiveCreateConverterDefinition())
    // Reminder data source and reminder model converter are rebuilt on every lookup.
    factory<ReminderRemoteDataSource>(definition = ReminderRemoteDataSourceDefinition())
    // Bound as a single, so one instance serves every ReminderSectionRepo.
    single<ReminderToCreateReminderRequestConverterFactory>(definition = ReminderToCreateReminderRequestConverterFactoryDefinition())
    factory<ModuleUserReminderToReminderConverter>(definition = ModuleUserReminderToReminderConverterDefinition())


    // Medication
    factory<MedicationRemoteDataSource>(definition = MedicationRemoteDataSourceDefinition())
    // The two medication schedule converters cover opposite directions and are both factories, so
    // a consumer holds its own pair.
    factory<MedicationScheduleToMedicationScheduleData>(definition = MedicationScheduleToMedicationScheduleDataDefinition())
    factory<MedicationScheduleDataToMedicationScheduleConverter>(definition = MedicationScheduleDataToMedicationScheduleConverterDefinition())
    factory<MedicationModelToMedicationDataModelConverter>(definition = MedicationModelToMedicationDataModelConverterDefinition())
    factory<MedicationModelToCreateMedicationConverter>(definition = MedicationModelToCreateMedicationConverterDefinition())
    // Lookup goes by the declared type argument, so the shorter name of the definition object has
    // no effect on which consumers receive it.
    factory<MedicationDataModelToMedicationModelConverter>(definition = MedicationDataModelConverterDefinition)
    factory<KeyActionItemToKeyActionConverter>(definition = KeyActionConverterDefinition)

    // Deployment, user and profile remote data sources are factories, so each consumer holds its
    // own instance.
    factory<DeploymentRemoteDataSource>(definition = DeploymentRemoteDataSourceDefinition)
    factory<UserRemoteDataSource>(definition = UserRemoteDataSourceDefinition)
    factory<ProfileRemoteDataSource>(definition = ProfileRemoteDataSourceDefinition)
    // AppointmentRepository is a factory, unlike LearnRepository and ActionsRepository, so any
    // appointment data it caches is per consumer and not app-wide.
    factory<AppointmentRepository>(definition = AppointmentRepositoryDefinition)
    factory<AppointmentRemoteDataSource>(definition = AppointmentRemoteDataSourceDefinition)

    // The shared networking converter from the networking module is rebuilt per lookup, like the
    // other converters here.
    factory<NetworkResponseToStateConverter>(definition = NetworkResponseToStateConverterDefinition)
    factory<DeploymentRepository>(definition = DeploymentRepositoryDefinition)
    // Two distinct converters turn retrieve primitive responses into task results: one general,
    // one for questionnaires; each is resolved by its own type.
    factory<RetrievePrimitiveResponseToTaskResultConverter>(definition = RetrievePrimitiveResponseConverterDefinition)
    factory<QuestionnaireRetrievePrimitiveResponseToTaskResult>(definition = QuestionnaireRetrievePrimitiveResponseConverterDefinition)
    factory<QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult>(definition = QuestionnaireRetrievePrimitiveResponseToQuestionnaireResultDefinition)
    factory<TaskScheduleApiToScheduleModelConverter>(definition = TaskScheduleApiToScheduleModelConverterDefinition)

    // Remote to local converters for learn, features and profile data are stateless bindings here,
    // so a factory costs one new object per lookup.
    factory<LearnRemoteToLocalConverter>(definition = LearnRemoteToLocalConverterDefinition)
    factory<FeaturesRemoteToLocalConverter>(definition = FeaturesRemoteToLocalConverterDefinition)
    factory<ProfileRemoteToLocalConverter>(definition = ProfileRemoteToLocalConverterDefinition)
    factory<DeviceRemoteDataSource>(definition = DeviceRemoteDataSourceDefinition)

    // The word recall converters are factories that the repo binding below can obtain on each
    // construction.
    factory<WordsRecallTestModelToCompletedCountConverter>(definition = WordsRecallTestModelToCompletedCountConverterDefinition)
    factory<WordsRecallTestModelToTaskConverter>(definition = WordsRecallTestModelToTaskConverterDefinition)
    factory<WordsListDataModelToWordsModelConverter>(definition = WordsListDataModelToWordsModelConverterDefinition)
    // Bound by its concrete class, so a consumer must ask for WordRecallRepoImpl itself; a lookup
    // by any interface it implements will not find this binding.
    factory<WordRecallRepoImpl>(definition = WordRecallRepoImplDefinition)

    // Sign up, verification token and sign in converters are factories with no shared instance
    // between login screens.
    factory<SignUpInfoToSignUpConverter>(definition = SignUpInfoToSignUpConverterDefinition)
    factory<VerificationTokenInfoToSendVerificationTokenRequestConverter>(definition = VerificationTokenInfoToSendVerificationTokenRequestConverterDefinition)
    factory<SignInInfoToSignInRequestConverter>(definition = SignInInfoToSignInRequestConverterDefinition)

    // The task request converter is a factory like the other task result converters above.
    factory<TaskRequestToRetrievePrimitiveRequestConverter>(definition = TaskRequestToRetrievePrimitiveRequestConverterDefinition)

    // TrainingStateRepo is a factory, so training state kept inside it is not shared between
    // consumers; making it shared would require a single.
    factory<TrainingStateRepo>(definition = TrainingStateRepoFactory)
}
