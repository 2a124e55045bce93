/*
 * Lists the device objects a product supports: InfoRepository supplies the product's
 * supported-objects XML, InfoDataXmlParser pulls out the object names, and each name becomes a
 * DeviceObjectId. Names for which safeCreateFrom gives null are dropped.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.health.extensions.safeCreateFrom

class DefaultSupportedObjectsExtractor(
    private val infoRepository: InfoRepository,
    private val infoDataXmlParser: InfoDataXmlParser = InfoDataXmlParser
) : SupportedObjectsExtractor {

    override fun extract(productKey: String, productVersion: String): List<DeviceObjectId> {
        val xmlString = infoRepository.getDeviceSupportedObjectsXml(productKey, productVersion)

        xmlString?.let {
            infoDataXmlParser.extractHiSupportedObjectsList(xmlString)?.map {
                DeviceObjectId.safeCreateFrom(it)
            }?.also {
                // This return leaves extract itself, so the emptyList below is reached only when
                // the repository gives no XML.
                return it.filterNotNull()
            }
        }

        return emptyList()
    }

    override fun extractForLatestProductVersion(productKey: String): List<DeviceObjectId> {
        // InfoRepositoryImpl returns versions in ascending order, so lastOrNull picks the newest;
        // with no versions the result is empty.
        infoRepository.getDeviceProductVersions(productKey).lastOrNull()?.let { latestProductVersion ->
            return extract(productKey, latestProductVersion)
        }

        return emptyList()
    }
}
