/*
 * Serves info items and product versions, preferring XML files in the assets over the SQLite
 * database. The database helper is created lazily under a lock and copies the bundled database on
 * first use, so a call answered from the assets does not touch the database. Version lists merge
 * database rows with versions found in asset folder names.
 */
package com.galvemex.sqliteinfodbprovider

import android.content.Context

class SqLiteInfoDbProvider(private val context: Context, private val dbName: String = "MobileInfoData.sqlite3") {
    private val dbHelper: DataBaseHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DataBaseHelper(context, dbName).also { it.copyDatabaseIfNotUpToDate() }
    }

    fun getInfoItemString(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): String {
        val folderName = buildFolderName(productKey, productVersion)
        if (folderName != null) {
            val fileName = getFileNameIfExists(itemKey, context, folderName)
            if (fileName != null) {
                return readXmlFileFromAssets(fileName, context, folderName)
            }
        }

        val infoData = dbHelper.getInfoItemDataBlob(productKey, productVersion, itemKey)
        return decompressUtf8Text(infoData)
    }

    fun getProductVersions(productKey: String): ArrayList<String> {
        val versions = dbHelper.getProductVersions(productKey)
        versions += getVersionsForHiType(productKey, context)
        return versions
    }
}
