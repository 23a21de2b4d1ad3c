/*
 * Supplies Koin with a ChartSectionRepo backed by ChartSectionRepoImpl, whose sole dependency, the
 * TaskResultRepo, is looked up in the calling scope; the definition parameters go unused.
 */
package com.dalnolio.app.di

import com.dalnolio.mp_ui_component.customview.sections.chart.repo.ChartSectionRepo
import com.dalnolio.mp_ui_component.customview.sections.chart.repo.impl.ChartSectionRepoImpl
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChartSectionRepoDefinition : Function2<Scope, DefinitionParameters, ChartSectionRepo> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChartSectionRepo =
        ChartSectionRepoImpl(
            scope.get<TaskResultRepo>()
        )
}
