package com.dalnolio.app.di

import android.content.Context
import android.content.res.Resources
import com.dalnolio.app.R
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
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin graph for repositories, data sources and converters. A `single` gives one shared instance
 * for the app's lifetime, while a `factory` gives a fresh instance on every `get()`, so any state
 * kept inside a factory-bound object is not shared between the places that inject it.
 */
val repoModule = module {
    // Resources come from the Context in the graph and are kept for the app's lifetime as a
    // single. That Context should therefore be the application context, so no Activity is held for
    // the whole app.
    single<Resources> {
        get<Context>().resources
    }
    // These three values are read from string resources once and shared app-wide. Consumers must
    // request them by qualifier, because an unqualified `get<String>()` does not match any of
    // these named bindings.
    single<String>(named("CLIENT_ID")) { (androidContext().getString(R.string.client_id)) }
    single<String>(named("PROJECT_ID")) { (androidContext().getString(R.string.project_id)) }
    single<String>(named("REGION")) { (androidContext().getString(R.string.region)) }

    // Section repos are factories, so each screen or section that injects one gets its own
    // instance.
    factory<HistorySectionRepo> {
        HistorySectionRepoImpl(
            actionsSource = get(),
        )
    }
    factory<SymptomHistorySectionRepo> {
        SymptomHistorySectionRepoImpl(
            actionsSource = get(),
        )
    }

    factory<AboutSectionRepo> {
        AboutSectionRepoImpl(
            actionsSource = get(),
        )
    }

    factory<ScheduleSectionRepo> {
        ScheduleSectionRepoImpl(
            taskResultRepo = get(),
            scheduleConverter = get(),
        )
    }
    factory<ReminderSectionRepo> {
        ReminderSectionRepoImpl(
            reminderRemoteDataSource = get(),
            reminderToCreateReminderRequestConverterFactory = get(),
            moduleUserReminderToReminderConverter = get(),
        )
    }
    // Every dispatcher here is resolved by the qualifier "ioDispatcher". That named binding must
    // be declared in some module loaded alongside this one, or resolution fails the first time
    // this repo is created.
    factory<MedicationRepo> {
        MedicationRepoImpl(
            remoteDataSource = get(),
            medicationScheduleToMedicationScheduleDataConverter = get(),
            medicationScheduleDataToMedicationScheduleConverter = get(),
            medicationModelToMedicationDataModelConverter = get(),
            medicationModelToCreateMedicationConverter = get(),
            medicationDataModelToMedicationModelConverter = get(),
            localScheduleConverter = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }
    factory<QuestionnaireRepo> {
        QuestionnaireRepoImpl(
            taskResultRepo = get(),
            questionnaireRetrievePrimitiveResponseToTaskResult = get(),
            questionnaireRetrievePrimitiveResponseToQuestionnaireResult = get(),
        )
    }
    factory<ChartSectionRepo> {
        ChartSectionRepoImpl(
            zScoreSectionRepo = get(),
            scoreSource = get(),
            actionsSource = get(),
        )
    }
    factory<LearnRepository> {
        LearnRepositoryImpl(
            actionsSource = get(),
            zScoreSectionRepo = get(),
        )
    }
    // Bound as a single, so every section that injects MediaSectionRepo sees the same instance and
    // whatever it holds in memory, unlike the factory-bound section repos above.
    single<MediaSectionRepo> {
        MediaSectionRepoImpl(
            actionsSource = get(),
        )
    }
    // One shared ActionsRepository for the whole app, so state kept inside it is visible to every
    // consumer.
    single<ActionsRepository> {
        ActionsRepositoryImpl(
            actionsSource = get(),
            profileSource = get(),
            keyActionItemToKeyActionConverter = get(),
        )
    }
    // Shared instance. ChartSectionRepo and LearnRepository are factories but both inject this
    // same ZScoreSectionRepo, so they share its state.
    single<ZScoreSectionRepo> {
        ZScoreSectionRepoImpl(
            taskResultRepo = get(),
            retrievePrimitiveResponseToTaskResultConverter = get(),
            taskRequestToRetrievePrimitiveRequestConverter = get(),
            zScoreSource = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }
    // Shared instance used by the schedule, questionnaire, z-score, reminder and medication
    // wiring. Swapping it to a factory would give each of them a separate TaskResultRepo.
    single<TaskResultRepo> {
        TaskResultRepoImpl(
            remoteDataSource = get(),
            primitiveCreateConverter = get(),
            historyConverter = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }
    // Device model string from the platform build info, read once and kept because it is a single.
    // It is injected by the qualifier "deviceName".
    single<String>(named("deviceName")) {
        android.os.Build.MODEL
    }

    factory<TaskResultRemoteDataSource> { TaskResultRemoteDataSourceImpl(get()) }
    factory<TaskResultToPrimitiveCreateConverter> {
        TaskResultToPrimitiveCreateConverterImpl()
    }
    factory<ReminderRemoteDataSource> {
        ReminderRemoteDataSourceImpl(
            networkResponseToStateConverter = get(),
            taskResultRepo = get(),
        )
    }
    // Bound as a single because it takes no arguments, so one instance serves every
    // ReminderSectionRepo.
    single<ReminderToCreateReminderRequestConverterFactory> {
        ReminderToCreateReminderRequestConverterFactoryImpl()
    }
    factory<ModuleUserReminderToReminderConverter> { ModuleUserReminderToReminderConverterImpl() }


    // Medication
    factory<MedicationRemoteDataSource> {
        MedicationRemoteDataSourceImpl(
            gamClient = get(),
            taskResultRepo = get(),
            profileSource = get(),
        )
    }
    factory<MedicationScheduleToMedicationScheduleData> { MedicationScheduleToMedicationScheduleDataImpl() }
    factory<MedicationScheduleDataToMedicationScheduleConverter> { MedicationScheduleDataToMedicationScheduleConverterImpl() }
    // Several converters take positional `get()` arguments. Here Koin infers the type from the
    // constructor parameter, so changing that parameter's type changes which binding is resolved.
    factory<MedicationModelToMedicationDataModelConverter> {
        MedicationModelToMedicationDataModelConverterImpl(get())
    }
    factory<MedicationModelToCreateMedicationConverter> {
        MedicationModelToCreateMedicationConverterImpl(get())
    }
    factory<MedicationDataModelToMedicationModelConverter> {
        MedicationDataModelToMedicationModelConverterImpl(get())
    }
    factory<KeyActionItemToKeyActionConverter> {
        KeyActionItemToKeyActionConverterImpl()
    }

    factory<DeploymentRemoteDataSource> { DeploymentRemoteDataSourceImpl(get()) }
    factory<UserRemoteDataSource> { UserRemoteDataSourceImpl(get()) }
    factory<ProfileRemoteDataSource> { ProfileRemoteDataSourceImpl(get()) }
    factory<AppointmentRepository> {
        AppointmentRepositoryImpl(
            remoteDataSource = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }
    factory<AppointmentRemoteDataSource> { AppointmentRemoteDataSourceImpl(get()) }

    // An anonymous object with an empty body compiles only if every member of
    // NetworkResponseToStateConverter has a default implementation. Adding an abstract member
    // there breaks this binding.
    factory<NetworkResponseToStateConverter> {
        object: NetworkResponseToStateConverter {}
    }
    // `networkResponseToState` resolves to the anonymous converter below, and a new one is built
    // each time.
    factory<DeploymentRepository> {
        DeploymentRepoImpl(
            remoteDataSource = get(),
            networkResponseToState = get(),
        )
    }
    factory<RetrievePrimitiveResponseToTaskResultConverter> {
        RetrievePrimitiveResponseToTaskResultConverterImpl()
    }
    // The `taskRepo`, `primitiveToCompletionTaskResultConverter` and `gamConverter` dependencies
    // are resolved from bindings in other modules. This module alone is not enough to construct
    // it.
    factory<QuestionnaireRetrievePrimitiveResponseToTaskResult> {
        QuestionnaireRetrievePrimitiveResponseToTaskResultConverterImpl(
            taskRepo = get(),
            primitiveResponseConverter = get(),
            primitiveToCompletionTaskResultConverter = get(),
            gamConverter = get(),
        )
    }
    factory<QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult> {
        QuestionnaireRetrievePrimitiveResponseToQuestionnaireResultConverterImpl(
            taskRepo = get(),
            primitiveResponseConverter = get(),
        )
    }
    factory<TaskScheduleApiToScheduleModelConverter> {
        TaskScheduleApiToScheduleModelConverterImpl()
    }

    factory<LearnRemoteToLocalConverter> { LearnRemoteToLocalConverterImpl() }
    factory<FeaturesRemoteToLocalConverter> { FeaturesRemoteToLocalConverterImpl() }
    // Built from the two converters just above, both factories, so each
    // ProfileRemoteToLocalConverter gets its own instances of them.
    factory<ProfileRemoteToLocalConverter> {
        ProfileRemoteToLocalConverterImpl(
            learnRemoteToLocalConverter = get(),
            featuresRemoteToLocalConverter = get(),
        )
    }
    factory<DeviceRemoteDataSource> { DeviceRemoteDataSourceImpl(get()) }

    factory<WordsRecallTestModelToCompletedCountConverter> {
        WordsRecallTestModelToCompletedCountConverterImpl()
    }
    factory<WordsRecallTestModelToTaskConverter> { WordsRecallTestModelToTaskConverterImpl() }
    factory<WordsListDataModelToWordsModelConverter> { WordsListDataModelToWordsModelConverterImpl(get()) }
    // Bound under the concrete type rather than an interface, so it can be injected only as
    // WordRecallRepoImpl. A request for any interface it implements will not resolve.
    factory<WordRecallRepoImpl> {
        WordRecallRepoImpl(
            taskRepo = get(),
            wordsRecallTestModelToCompletedCountConverter = get(),
            wordsRecallTestModelToTaskConverter = get(),
            wordsListDataModelToWordsModelConverter = get(),
        )
    }

    factory<SignUpInfoToSignUpConverter> { SignUpInfoToSignUpConverterImpl() }
    factory<VerificationTokenInfoToSendVerificationTokenRequestConverter> { VerificationTokenInfoToSendVerificationTokenRequestConverterImpl() }
    factory<SignInInfoToSignInRequestConverter> { SignInInfoToSignInRequestConverterImpl() }

    factory<TaskRequestToRetrievePrimitiveRequestConverter> { TaskRequestToRetrievePrimitiveRequestConverterImpl() }

    factory<TrainingStateRepo> {
        TrainingStateRepoImpl(
            remoteDataSource = get(),
            scheduleRepo = get(),
            ioDispatcher = get(named("ioDispatcher"))
        )
    }
}
