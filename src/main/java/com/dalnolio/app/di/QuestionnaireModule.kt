/*
 * Registers the questionnaire feature with Koin: its view models, the remote data source, the
 * converters between questionnaire view data and primitives, the alcohol widget factories and the
 * answer providers. Koin builds each object lazily the first time it is requested and resolves its
 * dependencies by type at that moment. `single` entries are built once per Koin container and
 * shared, while `factory` entries are built anew on every request. Several converters share one
 * `String` registered under the qualifier "deviceName"; if no such binding exists, resolution
 * fails when the converter is first created.
 */
package com.dalnolio.app.di

import android.content.Context
import com.dalnolio.app.ui.activity.questionnaire.HorizontalQuestionnaireViewModel
import com.dalnolio.app.ui.activity.questionnaire.VerticalQuestionnaireViewModel
import com.dalnolio.app.ui.activity.questionnaire.conveter.DailyCheckInResultToQuestionnaireResultConverter
import com.dalnolio.app.ui.activity.questionnaire.edit.EditQuestionNavigationViewModel
import com.dalnolio.app.ui.activity.questionnaire.exit.ExitQuestionnaireNavigationViewModel
import com.dalnolio.app.ui.activity.questionnaire.review.QuestionnaireReviewViewModel
import com.dalnolio.app.ui.feature.alcohol.ui.AlcoholViewModel
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider
import com.dalnolio.mp_networking.questionnaire.answer.provider.HealthScoreAnswerProviderImpl
import com.dalnolio.mp_networking.questionnaire.answer.provider.ProfileAnswerProviderImpl
import com.dalnolio.mp_networking.questionnaire.answer.provider.RiskScoreAnswerProviderImpl
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnairePrimitiveCreateToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireResponseToQuestionnaireViewDataConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToHealthScorePrimitiveList
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToRiskScorePrimitive
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToUserConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.remote.QuestionnaireRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory.AlcoholQuestionAnswerItemListFactory
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory.AlcoholQuestionAnswerSectionFactory
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import com.dalnolio.time.InstantProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module

val questionnaireModule = module {
    // Declared as a factory, so every injection site gets its own VerticalQuestionnaireViewModel,
    // whereas the horizontal one below is a single instance that every requester shares.
    factory { VerticalQuestionnaireViewModel(get<QuestionnaireRepo>()) }
    single { HorizontalQuestionnaireViewModel(get<QuestionnaireRepo>()) }
    // These navigation view models are singletons, so any state they hold is seen by every class
    // that injects them.
    single { EditQuestionNavigationViewModel() }
    single { ExitQuestionnaireNavigationViewModel() }
    // The converter it receives is declared as a factory. Because the review view model is built
    // only once, it keeps the single converter instance created at that moment.
    single {
        QuestionnaireReviewViewModel(
            get<QuestionnaireRepo>(),
            get<TaskResultRepo>(),
            get<DailyCheckInResultToQuestionnaireResultConverter>()
        )
    }
    single {
        // The final argument is positional after named ones, which Kotlin accepts only in its own
        // position. So the constructor parameter that follows `taskRepo` must take an
        // InstantProvider, and reordering the parameters breaks this call.
        QuestionnaireRemoteDataSource(
            modulesApi = get<ModulesApi>(),
            primitiveCreateConverter = get<QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter>(),
            primitiveHealthCreateConverter = get<QuestionnaireViewDataToHealthScorePrimitiveList>(),
            primitiveRiskCreateConverter = get<QuestionnaireViewDataToRiskScorePrimitive>(),
            questionnaireToUserConverter = get<QuestionnaireViewDataToUserConverter>(),
            userLocalDS = get<UserObjectStoreRepository>(),
            userRemoteDS = get<UserProfileApi>(),
            userProfileToUserConverter = get<UserProfileToUserConverter>(),
            dailyCheckInConverter = get<QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter>(),
            taskRepo = get<TaskObjectStoreRepository>(), get<InstantProvider>()
        )
    }
    // The four arguments are positional, so their order must match the converter's constructor
    // exactly.
    single {
        QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter(
            get<Context>(),
            get<DeploymentObjectStoreRepository>(),
            get<DateTimeUtils>(),
            get<String>(named("deviceName"))
        )
    }
    single {
        // The type of `deviceName` is inferred from the parameter, so the same qualified String
        // binding is used as in the other converters.
        QuestionnaireViewDataToHealthScorePrimitiveList(
            deploymentRepository = get<DeploymentObjectStoreRepository>(),
            deviceName = get(named("deviceName"))
        )
    }

    single {
        QuestionnaireViewDataToRiskScorePrimitive(
            get<DeploymentObjectStoreRepository>(),
            get<UserObjectStoreRepository>(),
            get<String>(named("deviceName"))
        )
    }
    // Stateless-looking converters with no dependencies are shared as singletons.
    single {
        QuestionnaireViewDataToUserConverter()
    }
    single {
        QuestionnaireResponseToQuestionnaireViewDataConverter()
    }

    single { QuestionnairePrimitiveCreateToQuestionnaireResult() }

    single { AlcoholQuestionAnswerItemListFactory() }

    single { AlcoholQuestionAnswerSectionFactory() }

    // Answer providers, ordered by their priority
    factory {
        // Each `get()` pair is resolved by the provider constructor's parameter types. `sortedBy`
        // puts the lowest `priority` value first, and because the sort is stable, providers with
        // equal priority keep this listing order. Being a factory, the list and its providers are
        // rebuilt on every injection.
        listOf<AnswerProvider>(
            RiskScoreAnswerProviderImpl(get(), get()),
            HealthScoreAnswerProviderImpl(get(), get()),
            ProfileAnswerProviderImpl(get(), get())
        ).sortedBy { it.priority }
    }

    factory {
        // A new AlcoholViewModel is created on each request, yet all of them share the same two
        // singleton factories.
        AlcoholViewModel(
            get<AlcoholQuestionAnswerSectionFactory>(),
            get<AlcoholQuestionAnswerItemListFactory>(),
        )
    }

    factory {
        // A factory, so each resolution creates a fresh converter. The singleton remote data
        // source, however, holds only the one created when it was built.
        QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter(
            get<DeploymentObjectStoreRepository>(),
            get<String>(named("deviceName"))
        )
    }

    factory {
        // Needs an Android Context bound in the container, or creation fails on first request.
        DailyCheckInResultToQuestionnaireResultConverter(
            get<Context>()
        )
    }
}
