package com.dalnolio.app.di

import org.koin.dsl.module

/**
 * Each definition is registered as a single, so Koin builds it once on first request and every
 * consumer shares that instance.
 */
val repoModule = module {
    single(definition = ResourcesDefinition)
    single(definition = MedicationRepoDefinition)
    single(definition = QuestionnaireRepoDefinition)
    single(definition = ChartSectionRepoDefinition)
    single(definition = LearnRepositoryDefinition)
    single(definition = MediaSectionRepoDefinition)
    single(definition = ActionsRepositoryDefinition)
    single(definition = ZScoreSectionRepoDefinition)
}
