package com.galvemex.health.features

import java.io.StringReader

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import timber.log.Timber

/**
 * Supported Objects Extractor
 *
 */
object InfoDataXmlParser {

    private const val SUPPORTED_OBJECT_TAG_NAME = "SupportedObject"
    private const val SUPPORTED_OBJECT_ATTRIBUTE_NAME_KEY = "Name"

    /**
     * Reads actual Xml data for:
     *
     * - Hi supported objects mobile
     *
     * Then it gets actual list of supported IDs
     *
     * @return Actual Hi supported objects list
     */
    fun extractHiSupportedObjectsList(xml: String): List<String> {
        Timber.d("extractHiSupportedObjectsList:")
        val result = mutableListOf<String>()
        val factory = XmlPullParserFactory.newInstance()
        // With namespaces on, xpp.name is the local name, so a prefixed SupportedObject tag still
        // matches.
        factory.isNamespaceAware = true

        val xpp = factory.newPullParser()
        xpp.setInput(StringReader(xml))
        var event = xpp.eventType

        // Every SupportedObject start tag at any depth adds its Name in document order, and
        // duplicates are kept. Malformed XML throws from next() and is not caught here.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && xpp.name == SUPPORTED_OBJECT_TAG_NAME) {
                // A tag without a Name attribute throws here, because the declared non-null String
                // rejects null.
                val supportedObjectName: String = xpp.getAttributeValue(null, SUPPORTED_OBJECT_ATTRIBUTE_NAME_KEY)
                result.add(supportedObjectName)
                Timber.d(supportedObjectName)
            }
            event = xpp.next()
        }
        return result
    }
}
