package com.galvemex.health.features

interface InfoRepository {

    /**
     * Returns sorted list of available equipment product versions
     */
    fun getDeviceProductVersions(productKey: String): List<String>

    /**
     * Returns actual Xml data for Hi supported objects mobile item
     *
     * @return Xml string with requested data or null if data not found
     */
    fun getDeviceSupportedObjectsXml(productKey: String, productVersion: String): String?
}
