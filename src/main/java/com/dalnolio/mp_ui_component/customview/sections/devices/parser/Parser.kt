/*
 * Base for XML device readers: readData loads the string into the shared pull parser, checks the
 * root tag (returning null on a mismatch), passes each child start tag to the subclass's
 * parseRequiredField, then returns getDeviceData(). Subclasses keep fields between those calls and
 * move the cursor with readText, skip and getNextTag. Every read resets the one parser, so reads
 * must not overlap.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

abstract class Parser<T : DeviceData>(private val parser: XmlPullParser) {

    protected abstract val parentTag: String
    private val namespace: String? = null

    protected fun getNextTag() = parser.nextTag()

    fun readData(xmlData: String): T? {
        initialiseData(xmlData)

        if (isUnexpectedParentTag()) {
            return null
        }

        // Stops at the first END_TAG reached, so handled children must be consumed through their
        // own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            val name: String = parser.name
            parseRequiredField(name)
        }

        return getDeviceData()
    }

    protected abstract fun parseRequiredField(requiredTagName: String)

    protected abstract fun getDeviceData(): T

    private fun isUnexpectedParentTag(): Boolean {
        try {
            parser.require(XmlPullParser.START_TAG, namespace, parentTag)
        } catch (e: XmlPullParserException) {
            Timber.d(e)
            return true
        }

        return false
    }

    private fun initialiseData(xmlData: String) {
        parser.setInput(xmlData.reader())
        parser.nextTag()
    }

    /**
     * An empty element yields an empty string, e.g. <pulse>72</pulse> gives "72"; a nested child
     * element makes the END_TAG require throw.
     */
    protected fun readText(tag: String): String {

        var result = ""
        parser.require(XmlPullParser.START_TAG, namespace, tag)

        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }

        parser.require(XmlPullParser.END_TAG, namespace, tag)

        return result
    }

    /**
     * Counts depth, e.g. <a><b/></a> goes 1, 2, 1, 0, leaving the cursor on </a>.
     */
    protected fun skip() {
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }

        var depth = 1
        while (depth != 0) {

            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }
}
