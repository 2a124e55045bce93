/*
 * Serves info items for both the InfoAccessPoint and InfoDbAccess interfaces by forwarding each
 * lookup to a SqLiteInfoDbProvider. getInfoItemString turns any exception into an error result
 * instead of throwing it.
 */
package com.galvemex.remotecontrol.emulation.implementation.mobilecore

import android.content.Context
import com.galvemex.mobilecore.InfoAccessPoint
import com.galvemex.mobilecore.StringResultOrError
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.InfoDbAccess
import com.galvemex.sqliteinfodbprovider.SqLiteInfoDbProvider

class InfoAccessPointImpl(applicationContext: Context): InfoAccessPoint, InfoDbAccess {
    private val infoDbProvider = SqLiteInfoDbProvider(applicationContext)

    override fun getProductVersions(productKey: String): java.util.ArrayList<String> {
        return infoDbProvider.getProductVersions(productKey)
    }

    override fun getInfoItemXml(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): String {
        // Exceptions from the provider propagate to the caller here; only getInfoItemString
        // catches them.
        return infoDbProvider.getInfoItemString(productKey, productVersion, itemKey)
    }

    override fun getInfoItemString(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): StringResultOrError {
        return try {
            StringResultOrError(getInfoItemXml(productKey, productVersion, itemKey), null)
        } catch (e: Exception) {
            // The error text is the exception's message, which may itself be null.
            StringResultOrError(null, e.message)
        }
    }
}
