/*
 * Wraps a SQLite database file shipped in the assets and copies it into the app's database
 * directory when it is missing or its version changed. The schema version given to
 * SQLiteOpenHelper comes from a string resource in a.b.c form, converted to an integer. onUpgrade
 * and onDowngrade only record the old version, which copyDatabaseIfNotUpToDate then checks. Each
 * query opens the database, reads versions or an item blob, and closes it again inside
 * synchronized(this), so calls on one helper don't interleave on the shared db field.
 */
package com.galvemex.sqliteinfodbprovider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zenvitra.palma.R
import java.io.File
import java.io.FileOutputStream

class DataBaseHelper(private val context: Context, private val dbName: String) :
    SQLiteOpenHelper(context, dbName, null, convertSemVerToInt(readDbVersionFromResources(context))) {
    private var db: SQLiteDatabase? = null
    /**
     * Set only by onUpgrade or onDowngrade during an open; null means the file's version already
     * matched.
     */
    private var oldVersion: Int? = null

    @Synchronized
    override fun close() {
        closeDataBase()
        super.close()
    }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        this.oldVersion = oldVersion
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        this.oldVersion = oldVersion
    }

    fun getInfoItemDataBlob(
        productKey: String,
        productVersion: String,
        itemKey: String
    ): ByteArray = synchronized(this) {
        val query = composeItemQueryString(productKey, productVersion, itemKey)
        // The bound args must line up with the ? marks, and the version placeholder is present
        // only when productVersion is non-empty.
        val queryArgs = if (productVersion.isNotEmpty()) {
            arrayOf(productKey, productVersion, itemKey)
        } else {
            arrayOf(productKey, itemKey)
        }
        openDataBase()

        val data = db?.rawQuery(query, queryArgs).use {
            // Only the first row's blob is taken. With no row or a null cursor the result is null,
            // and an Error is thrown after the database is closed.
            if (it != null && it.moveToFirst() && it.count > 0) {
                it.getBlob(0)
            } else {
                null
            }
        }
        closeDataBase()
        return data ?: throw Error("No data found for $productKey;$productVersion - $itemKey")
    }

    fun getProductVersions(productKey: String): ArrayList<String> = synchronized(this) {
        val rawQuery = " SELECT Version FROM Product WHERE Product.KeyAsString=? "
        val versions = ArrayList<String>()
        openDataBase()
        db?.rawQuery(rawQuery, arrayOf(productKey)).use {
            if (it != null) {
                while (it.moveToNext()) {
                    versions.add(it.getString(0))
                }
            }
        }
        closeDataBase()
        return versions
    }

    internal fun copyDatabaseIfNotUpToDate() {
        val isExists = dbExists()

        // Opening runs onUpgrade or onDowngrade when the stored version differs, which sets
        // oldVersion. If no file existed, SQLiteOpenHelper creates an empty one here, and
        // isExists, taken before the open, stays false.
        val newVersion = readableDatabase
        val newDbVersion = newVersion.version
        newVersion?.close()
        // Copying is skipped only when the file existed beforehand and the open recorded no
        // version change or the same version. In every other case the asset copy replaces the
        // file.
        if (isExists && (this.oldVersion == null || this.oldVersion == newDbVersion)) {
            return
        }

        this.copyDataBase()
    }

    private fun openDataBase() {
        if (db == null) {
            db = readableDatabase
        }
    }

    private fun closeDataBase() {
        db?.close()
        db = null
    }

    private fun dbExists(): Boolean = File(dbPath()).exists()

    private fun dbPath(): String = context.getDatabasePath(dbName).absolutePath

    private fun copyDataBase() {
        if (dbExists()) {
            File(dbPath()).delete()
        }

        FileOutputStream(dbPath()).use { myOutput ->
            context.assets.open(dbName).use { myInput -> myInput.copyTo(myOutput) }
        }
    }

    companion object {
        private fun composeItemQueryString(
            productKey: String,
            productVersion: String,
            itemKey: String
        ): String {
            val versionQuery = if (productVersion.isNotEmpty()) {
                " AND Product.Version=? "
            } else {
                ""
            }
            return " SELECT InfoItem.Data AS ItemData FROM\n                (SELECT XrefProductInfoItem.FkInfoItemId AS FkInfoItemId FROM XrefProductInfoItem\n                    INNER JOIN Product ON Product.Id=XrefProductInfoItem.FkProductId\n                        WHERE Product.KeyAsString=?" +
                    "$versionQuery) AS infoItemIds\n                INNER JOIN InfoItem ON InfoItem.Id=infoItemIds.FkInfoItemId WHERE InfoItem.KeyAsString=? "
        }

        private fun convertSemVerToInt(versionStr: String): Int {
            return try {
                val parts = versionStr.split(".").map { it.toInt() }
                if (parts.size != 3) {
                    throw NumberFormatException("Invalid semantic version format. Expected a.b.c.")
                }
                if (parts[0] > 2147 || parts[1] > 999 || parts[2] > 999) {
                    throw NumberFormatException("Semantic version exceeds the max supported version. Max supported version number 2147.999.999.")
                }
                // For 1.2.3 this gives 1000000 + 2000 + 3 = 1002003.
                100_0000 * parts[0] + 1000 * parts[1] + parts[2]
            } catch (e: Exception) {
                // Any parse or range failure, including non-numeric or missing parts, is rethrown
                // as NumberFormatException carrying the cause's message.
                throw NumberFormatException("The MobileInfoData version must be in format x.y.z (int.int.int). Versions such as 1.0.0-alpha.3 are not allowed. Details: ${e.message}")
            }
        }

        private fun readDbVersionFromResources(context: Context): String {
            // First try to resolve from the app module.
            return try {
                context.getString(R.string.mobileinfodata_version)
            } catch (e: NoClassDefFoundError) {
                // If the R class is unavailable, look the resource up by name
                context.getString(context.resources.getIdentifier("mobileinfodata_version", "string", context.applicationInfo.packageName))
            }
        }
    }
}
