/*
 * Wires the QuestionnaireRepo by resolving eighteen collaborators from the Koin scope and passing
 * them positionally to QuestionnaireRepoImpl. These are assets, the remote data source, six
 * object-store repositories, four questionnaire converters, the user profile API, a Context,
 * preferences, fallback profile fields, one type-inferred dependency and feature toggles. Each
 * argument must stay at its constructor position. Definition parameters are ignored.
 */
package com.dalnolio.app.di

import android.content.Context
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnairePrimitiveCreateToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireRetrievePrimitiveResponseToTaskResult
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.remote.QuestionnaireRemoteDataSource
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.QuestionnaireRepo
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.repo.impl.QuestionnaireRepoImpl
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object QuestionnaireRepoDefinition : Function2<Scope, DefinitionParameters, QuestionnaireRepo> {
    /**
     * ProfileFields is fetched under named("profileFieldsFallback"), so an unqualified or
     * differently qualified ProfileFields definition is not used here. The bare scope.get() takes
     * its type from the matching QuestionnaireRepoImpl constructor parameter.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): QuestionnaireRepo {
        // Every argument except FeatureToggles is resolved eagerly, so an unmatched type fails
        // construction at once. FeatureToggles sits inside lazy and is resolved on the first read
        // of the Lazy, then cached. If it has no definition, the failure happens only at that
        // read.
        return QuestionnaireRepoImpl(
            scope.get<AssetManager>(),
            scope.get<QuestionnaireRemoteDataSource>(),
            scope.get<QuestionnaireObjectStoreRepository>(),
            scope.get<QuestionnaireResultObjectStoreRepository>(),
            scope.get<TaskResultObjectStoreRepository>(),
            scope.get<QuestionnaireViewDataToQuestionnairePrimitiveCreateConverter>(),
            scope.get<QuestionnairePrimitiveCreateToQuestionnaireResult>(),
            scope.get<QuestionnaireRetrievePrimitiveResponseToTaskResult>(),
            scope.get<QuestionnaireRetrievePrimitiveResponseToQuestionnaireResult>(),
            scope.get<TaskObjectStoreRepository>(),
            scope.get<UserObjectStoreRepository>(),
            scope.get<UserProfileApi>(),
            scope.get<Context>(),
            scope.get<PreferencesManager>(),
            scope.get<DeploymentObjectStoreRepository>(),
            scope.get<ProfileFields>(named("profileFieldsFallback")),
            scope.get(),
            lazy { scope.get<FeatureToggles>() }
        )
    }
}
