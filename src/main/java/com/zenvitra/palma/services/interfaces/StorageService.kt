/*
 * Stores all groups as one string, and stores named boolean values with a default used on read.
 */
package com.zenvitra.palma.services.interfaces

interface StorageService {
    fun loadAllGroups(): String
    fun storeAllGroups(value: String)
    fun storeBool(valueName: String, value: Boolean)
    fun getBool(valueName: String, defaultValue: Boolean): Boolean
}
