/*
 * Reads product info from HealthInfoAccess under a key made by appending the product key to a
 * fixed prefix. Version lists come back ordered through Version, and failed XML reads become null.
 */
package com.galvemex.health.features

import android.util.Log

import com.galvemex.health.utils.Version

/**
 * Info repository backed by [HealthInfoAccess].
 */
class InfoRepositoryImpl(private val infoAccess: HealthInfoAccess) : InfoRepository {

    companion object {
        private const val INFO_DATA_TAG = "InfoRepositoryImpl"
        private const val SUPPORTED_OBJECTS_ITEM_NAME = "InfoType=HiSupportedObjectsMobile"
        private const val PRODUCT_ITEM_KEY_START = "InfoType=HiProductMobile | HiType="
    }

    override fun getDeviceProductVersions(productKey: String): List<String> {
        // Sorting goes through Version's comparison rather than string order, and each result is
        // its number property.
        return infoAccess.getProductVersions("$PRODUCT_ITEM_KEY_START$productKey")
            .map { Version(it) }
            .sorted()
            .map { it.number }
    }

    override fun getDeviceSupportedObjectsXml(productKey: String, productVersion: String): String? {
        // Catching Throwable means any failure in the access layer reaches callers as null, the
        // same value as data not found.
        return try {
            infoAccess.getInfoItemXml(
                "$PRODUCT_ITEM_KEY_START$productKey",
                productVersion,
                SUPPORTED_OBJECTS_ITEM_NAME
            )
        } catch (e: Throwable) {
            Log.e(INFO_DATA_TAG, "Info DB data read Failed. Reason: ${e.message}")
            null
        }
    }
}
