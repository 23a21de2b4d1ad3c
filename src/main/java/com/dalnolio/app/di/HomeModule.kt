/*
 * Koin module that wires the home, splash, journal, symptom, consent, user-profile, module-task
 * and step-counter classes into the app's dependency graph. Each get() is resolved by the type of
 * the constructor parameter when Koin builds the definition, so every requested type must be
 * declared here or in another loaded module. Single definitions are built once and shared, factory
 * definitions are built anew on every request, and viewModel definitions are kept in the
 * ViewModelStore of the screen that asks for them.
 */
package com.dalnolio.app.di

import androidx.room.Room
import com.dalnolio.app.consent.data.converter.ConsentReviewToConsentReviewConverter
import com.dalnolio.app.consent.data.converter.ConsentSectionOptionsToConsentSharingOptionsConverter
import com.dalnolio.app.consent.data.converter.ConsentToConsentFormConverter
import com.dalnolio.app.data.converter.ModuleConfigToTaskConverter
import com.dalnolio.app.data.converter.ModuleScheduleToTaskScheduleConverter
import com.dalnolio.app.data.converter.UserToUserProfileUpdateConverter
import com.dalnolio.app.data.local.HomeRepository
import com.dalnolio.app.data.local.SplashRepository
import com.dalnolio.app.data.local.impl.HomeRepositoryImpl
import com.dalnolio.app.step.database.StepCounterDatabase
import com.dalnolio.app.viewmodel.ActionsViewModel
import com.dalnolio.app.viewmodel.AddJournalViewModel
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.app.viewmodel.HomeViewModel
import com.dalnolio.app.viewmodel.ModuleDetailViewModel
import com.dalnolio.app.viewmodel.ModuleInputViewModel
import com.dalnolio.app.viewmodel.SplashViewModel
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileBiologicalSexToUserBiologicalSexConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileBloodGroupToUserBloodGroupConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileEthnicityToUserEthnicityConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileGenderToUserGenderConverter
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter.UserProfileToUserConverter
import com.dalnolio.mp_utils.AssetManager
import com.dalnolio.mp_utils.DateManager
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import com.dalnolio.mp_utils.tts.Tts
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    single {
        DateTimeUtils(get())
    }
    single {
        AssetManager(get())
    }
    single {
        // androidContext() only works if the Android context was given when Koin was started;
        // without it, building this definition throws.
        DateManager(androidContext().resources)
    }
    single {
        SplashRepository(get(), get(), get())
    }
    viewModel {
        SplashViewModel(get())
    }
    // Bound to the HomeRepository interface, so anything asking for HomeRepository gets this
    // implementation, while asking for HomeRepositoryImpl by its own type would not resolve.
    single<HomeRepository> {
        HomeRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Declared as single rather than viewModel, so one HomeViewModel is shared by the whole
    // container instead of one per screen; the last two arguments get null when no definition of
    // their type exists, instead of failing.
    single {
        HomeViewModel(get(), get(), get(), get(), get(), getOrNull(), getOrNull())
    }
    // Also a container-wide single, so every screen that injects it shares the same instance and
    // state.
    single {
        ActionsViewModel(get())
    }
    single {
        ModuleDetailViewModel(get(), get())
    }
    viewModel {
        ModuleInputViewModel(get(), get(), get(), get())
    }

    viewModel {
        AddSymptomViewModel(
            get(),
            get(), get()
        )
    }

    // As a factory, each injection builds a fresh AddJournalViewModel that no ViewModelStore
    // keeps, so it does not survive configuration changes.
    factory {
        AddJournalViewModel(get(), get())
    }
    single {
        ObjectStore(get())
    }
    single {
        PreferencesManager(get())
    }

    // Consent converters are factories, so each injection builds a new converter.
    factory {
        ConsentToConsentFormConverter(get(), get())
    }

    factory {
        ConsentSectionOptionsToConsentSharingOptionsConverter()
    }

    factory {
        ConsentReviewToConsentReviewConverter()
    }

    // Profile converters are singles, built once and reused by every definition that needs them.
    single {
        UserProfileBloodGroupToUserBloodGroupConverter()
    }

    single {
        UserProfileToUserConverter(get(), get(), get(), get())
    }

    single {
        UserProfileGenderToUserGenderConverter()
    }

    single {
        UserProfileBiologicalSexToUserBiologicalSexConverter()
    }

    single {
        UserProfileEthnicityToUserEthnicityConverter()
    }

    factory {
        UserToUserProfileUpdateConverter()
    }

    factory {
        ModuleConfigToTaskConverter(get())
    }

    factory {
        ModuleScheduleToTaskScheduleConverter()
    }

    single {
        // Single scope runs databaseBuilder once, opening the database file named "StepCount" a
        // single time for the whole container.
        Room.databaseBuilder(get(), StepCounterDatabase::class.java, "StepCount").build()
    }
    factory {
        // Each DAO request resolves the database definition again, so all DAOs share the one
        // database instance.
        get<StepCounterDatabase>().stepCounterDao()
    }
    // One Tts instance is shared by everything that injects it.
    single {
        Tts()
    }
}
