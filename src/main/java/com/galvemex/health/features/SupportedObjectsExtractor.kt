package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

/**
 * Extractor of required device objects for features.
 */
interface SupportedObjectsExtractor {
    /**
     * Returns list of supported feature objects for product key and version.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun extract(productKey: String, productVersion: String): List<DeviceObjectId>

    /**
     * Returns list of supported feature objects for product key and latest product version.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun extractForLatestProductVersion(productKey: String): List<DeviceObjectId>
}
