/*
 * Registers a Koin module of singletons: a Couchbase Lite Database and nine object-store
 * repositories. Each definition is built lazily on its first lookup and then reused, and every
 * repository receives the ObjectStore that the container resolves for it.
 */
package com.dalnolio.app.di

import android.content.Context
import com.couchbase.lite.Database
import com.dalnolio.mp_utils.object_store.common.ObjectStore
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.MedicationObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.QuestionnaireResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.ReminderObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TaskResultObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.TrainingObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import org.koin.dsl.module

val objectStoreModule = module {
    // Builds its own ObjectStore from the container's Context and keeps only its database, so a
    // Context must be resolvable when this Database is first requested.
    single<Database> {
        val context: Context = get()
        ObjectStore(context).database
    }

    // Each repository below follows this pattern: get() resolves ObjectStore by type, so creation
    // fails at first use unless an ObjectStore definition is reachable from the loaded modules.
    single<ReminderObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        ReminderObjectStoreRepository(objectStore)
    }

    single<TaskResultObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        TaskResultObjectStoreRepository(objectStore)
    }

    single<MedicationObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        MedicationObjectStoreRepository(objectStore)
    }

    single<QuestionnaireObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        QuestionnaireObjectStoreRepository(objectStore)
    }

    single<QuestionnaireResultObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        QuestionnaireResultObjectStoreRepository(objectStore)
    }

    single<UserObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        UserObjectStoreRepository(objectStore)
    }

    single<TaskObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        TaskObjectStoreRepository(objectStore)
    }

    single<DeploymentObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        DeploymentObjectStoreRepository(objectStore)
    }

    // The order of definitions does not matter, because Koin resolves dependencies by type when
    // each singleton is first requested.
    single<TrainingObjectStoreRepository> {
        val objectStore: ObjectStore = get()
        TrainingObjectStoreRepository(objectStore)
    }
}
