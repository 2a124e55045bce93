package com.galvemex.mobilesdk.requiredinterface

/**
 * Read access to the product information database.
 */
interface InfoRepository {
    fun getInfoItem(productKey: String, productVersion: String, itemKey: String): String

    fun getProductVersions(productKey: String): ArrayList<String>
}
