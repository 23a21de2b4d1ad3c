/*
 * Chains several sources into one questionnaire that keeps a single answer list. A cursor,
 * currentSourceIndex, marks the source in use. Page lookups try that source first, then move the
 * cursor onward or to whichever source owns the page. When one source runs out of pages, the first
 * page of the next source follows. Lookups therefore change shared state, so their order affects
 * later results.
 */
package com.dalnolio.mp_model.questionnaire.source

import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.SubmissionPage
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider

open class MergedSource(
    private val sources: List<BaseSource>,
    _type: String,
    answerProviders: List<AnswerProvider>,
) : BaseSource(sources[0].form, _type, answerProviders) {
    private var currentSourceIndex = 0
    private val currentSource: BaseSource
        get()  {
            return sources[currentSourceIndex]
        }

    override fun isJumpIdToSubmission(jumpId: String): Boolean {
        // A jump to any source's submission page counts as submission.
        return sources.any { it.form.submissionPage?.id == jumpId }
    }

    override fun provideSubmissionPage(jumpId: String?): SubmissionPage? {
        return sources.firstNotNullOfOrNull {
            if (it.form.submissionPage?.id == jumpId) {
                return it.form.submissionPage
            }
            return@firstNotNullOfOrNull null
        }
    }

    override fun provideFormPage(id: String): FormPage? {
        val formPage = currentSource.provideFormPage(id)
        return if (formPage != null) formPage
            else {
            if (currentSourceIndex + 1 < sources.size) {
                currentSourceIndex += 1
                // The next source is tried before a full scan. The cursor stays advanced if the
                // scan finds nothing.
                currentSource.provideFormPage(id) ?: searchInAllSources(id)
            } else {
                searchInAllSources(id)
            }
        }
    }

    override fun provideNextFormPage(formPage: FormPage): FormPage? {
        if (!currentSource.form.pages.contains(formPage)) {
            val ownerIndex = sources.indexOfFirst { it.form.pages.contains(formPage) }
            // The cursor is realigned to the page's owner, so the next page is taken from the
            // right form.
            if (ownerIndex >= 0) currentSourceIndex = ownerIndex
        }
        val formPageNext = currentSource.provideNextFormPage(formPage)
        if (formPageNext != null) return  formPageNext else {
            if (currentSourceIndex + 1 < sources.size) {
                currentSourceIndex += 1
               // When a source runs out, its successor's first page follows, so sources play one
               // after another.
               return currentSource.form.pages.firstOrNull()
            }
            return null
        }
    }

    override fun provideInfoForm(id: String): FormPage? {
        return currentSource.provideInfoForm(id)
    }

    override fun morePages(formPage: FormPage): FormPage? {
        // A jump to submission moves on to the next source unless the current source supplies more
        // pages itself. Only the last source completes.
        val formPageNext = currentSource.morePages(formPage)
        if (formPageNext != null) return  formPageNext else {
            if (currentSourceIndex + 1 < sources.size) {
                currentSourceIndex += 1
                return currentSource.form.pages.firstOrNull()
            }
            return null
        }
    }

    private fun searchInAllSources(id: String): FormPage? {
        var formPageAux: FormPage? = null
        for (source in sources) {
            formPageAux = source.provideFormPage(id)
            if (formPageAux != null) {
                // The cursor jumps to the owner found, which may lie before the current source.
                currentSourceIndex = sources.indexOf(source)
                break
            }
        }
        return formPageAux
    }

    override fun getAnalyticsNameForStep(step: QuestionnaireStepViewData): String? {
        // The first source that owns a page whose first item id matches the step supplies the
        // name. If none does, the name is null.
        val source : BaseSource? = sources.firstOrNull { source ->
                source.provideFormPage(step.id) != null
            }
        return source?.getAnalyticsNameForStep(step)
    }
}
