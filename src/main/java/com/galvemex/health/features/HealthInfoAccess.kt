package com.galvemex.health.features

/**
 * Provides access to Health relevant Info items from Info database.
 *
 */
interface HealthInfoAccess {

    /**
     * Returns actual Xml data for device info items like:
     * - Hi supported objects mobile
     *
     * @param productKey Product key related data (equipment key)
     * @param productVersion Product version identifier
     * @param itemKey Info item type identifier
     * @return Xml string with requested data or null if data not found
     */
    fun getInfoItemXml(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): String?

    /**
     * Returns product versions for selected product key
     *
     * @param productKey Product key related data (equipment key)
     * @return Product versions list
     */
    fun getProductVersions(productKey: String): List<String>
}
