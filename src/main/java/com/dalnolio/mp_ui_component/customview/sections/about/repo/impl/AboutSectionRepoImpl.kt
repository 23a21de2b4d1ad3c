/*
 * Builds about-section content from stored tasks. It fetches all tasks, keeps the first whose type
 * name equals the given string, and turns that task into a title and HTML-style text. An error
 * from the task store is returned unchanged.
 */
package com.dalnolio.mp_ui_component.customview.sections.about.repo.impl

import android.content.res.Resources
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.about.AboutModel
import com.dalnolio.mp_ui_component.customview.sections.about.repo.AboutSectionRepo
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

class AboutSectionRepoImpl(private val taskRepo: TaskObjectStoreRepository, private val resources: Resources):
    AboutSectionRepo {

    /**
     * When no task matches, the result is still Ok, with both title and aboutText set to "".
     */
    override suspend fun getAboutInfo(type: String): Result<AboutModel, Error> =
        when (val tasksResult = taskRepo.getTasks()) {
            is Ok -> Ok(tasksResult.value.firstOrNull {
                // The match is exact and case-sensitive, and when several tasks share the type,
                // the first one in the list is used.
                it.type.name == type
            })
            is Err -> tasksResult
        }.run {
            when (this) {
                is Ok -> {
                    val task: Task? = this.value
                    val aboutText = if (task != null) {
                        resources.getString(R.string.detail_section_about)
                    } else {
                        ""
                    }

                    // The literal two-character "\n" is replaced first so that the second replace
                    // catches it as well. For example, the text a\nb becomes a<br />b. A task
                    // whose about is null gives "".
                    val about = task?.about?.replace("\\n", "\n")?.replace("\n", "<br />") ?: ""

                    Ok(AboutModel(title = aboutText, aboutText = about))
                }
                is Err -> this
            }
        }
}
