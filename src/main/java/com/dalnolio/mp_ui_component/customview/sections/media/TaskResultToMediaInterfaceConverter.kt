package com.dalnolio.mp_ui_component.customview.sections.media

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.PhotoResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.VideoResultValue
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaInterface
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaTitle
import com.dalnolio.mp_utils.DateTimeUtils
import org.koin.core.context.KoinContextHandler
import org.threeten.bp.Instant
import java.util.ArrayList
import java.util.LinkedHashMap

class TaskResultToMediaInterfaceConverter : Converter<List<TaskResult>, List<MediaInterface>> {
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()
    override fun invoke(source: List<TaskResult>): List<MediaInterface> {
        // LinkedHashMap keeps insertion order, so the title groups come out in the order their dates
        // first appear in the input; items inside a group keep their input order.
        val list = LinkedHashMap<MediaTitle, ArrayList<MediaObject>>()
        // Group the results under a title built from their date
        source.forEach {
            // Results whose dates map to equal titles share one group, which needs MediaTitle
            // equality to follow its text.
            val title = mapToTitle(it.date)
            if (!list.containsKey(title)) {
                list[title] = arrayListOf()
            }
            list[title]?.add(mapTaskResult(it))
        }
        // Flatten into title, items, title, items...
        val result = arrayListOf<MediaInterface>()
        list.forEach {
            result.add(it.key)
            result.addAll(it.value)
        }
        // Empty input gives an empty list, with no titles.
        return result
    }

    private fun mapToTitle(takenDate: Instant): MediaTitle {
        return MediaTitle(dateTimeUtil.convertMediaServerToUser(takenDate))
    }

    /**
     * Every result body must be a PhotoResultValue or a VideoResultValue (the video's file stands
     * for both its original and its thumbnail); any other body throws ClassCastException and fails
     * the whole conversion.
     */
    private fun mapTaskResult(result: TaskResult): MediaObject {
        (result.body as? VideoResultValue)?.let {
            return MediaObject(result.id, result.date, it.note, it.url, it.url)
        }
        return MediaObject(
            result.id,
            result.date,
            (result.body as PhotoResultValue).note,
            (result.body as PhotoResultValue).urlOriginal,
            (result.body as PhotoResultValue).urlThumbnail,
            bucket = (result.body as PhotoResultValue).bucket
        )
    }
}
