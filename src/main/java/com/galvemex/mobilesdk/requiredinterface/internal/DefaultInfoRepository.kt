/*
 * Answers product info lookups by passing each call unchanged to one SQLite-backed provider, which
 * is created with the repository from the application context and a fixed file name.
 */
package com.galvemex.mobilesdk.requiredinterface.internal

import android.content.Context
import com.galvemex.mobilesdk.requiredinterface.InfoRepository
import com.galvemex.sqliteinfodbprovider.SqLiteInfoDbProvider

internal class DefaultInfoRepository(applicationContext: Context) : InfoRepository {

  private val infoDbProvider =
    SqLiteInfoDbProvider(applicationContext, INFO_DB_NAME)

  override fun getInfoItem(productKey: String, productVersion: String, itemKey: String): String =
    infoDbProvider.getInfoItemString(productKey, productVersion, itemKey)

  override fun getProductVersions(productKey: String): ArrayList<String> =
    infoDbProvider.getProductVersions(productKey)


  companion object {
    // Every instance passes this same name, so they all open the same database file.
    private const val INFO_DB_NAME = "MobileInfoData.sqlite3"
  }
}
