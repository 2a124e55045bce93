/*
 * Adapts an InfoRepository to the HealthInfoAccess interface and passes both lookups straight to
 * the repository.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.features.HealthInfoAccess
import com.galvemex.mobilesdk.requiredinterface.InfoRepository

internal class InfoDbGlueHealth(
    private val infoRepository: InfoRepository
) : HealthInfoAccess {

    override fun getInfoItemXml(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): String {
        return try {
            infoRepository.getInfoItem(productKey, productVersion, itemKey)
        } catch (e: Throwable) {
            e.message ?: "Unknown exception while getting info item"
        }
    }

    override fun getProductVersions(productKey: String): ArrayList<String> {
        // No catch here, so repository exceptions reach the caller.
        return infoRepository.getProductVersions(productKey)
    }
}
