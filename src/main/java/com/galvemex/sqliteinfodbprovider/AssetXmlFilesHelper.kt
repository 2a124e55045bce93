/*
 * Locates and reads XML files in the app assets under the InfoData folder. A product key holding
 * InfoType= and HiType= tokens is turned into a subfolder name, and item files in that folder are
 * matched by prefix. Top-level folder names are parsed to list product versions. Folder strings
 * are normalised, with or without a trailing slash, before they are joined to the base folder.
 */
package com.galvemex.sqliteinfodbprovider

import android.content.Context

internal const val FOLDER_NAME = "InfoData/"
internal const val INFO_TYPE_PREFIX = "InfoType="
internal const val HI_TYPE_PREFIX = "HiType="

internal fun readXmlFileFromAssets(fileName: String, context: Context, folderName: String = ""): String {
    val pathWithTrailingSlash = folderNameToPathWithTrailingSlash(folderName)
    return context.assets.open(FOLDER_NAME + pathWithTrailingSlash + fileName).bufferedReader().use { it.readText() }
}

internal fun getFileNameIfExists(itemKey: String, context: Context, folderName: String = ""): String? {
    // Whitespace is stripped from the key, and the first asset name that starts with the result
    // wins. With several matches the order of the asset list decides, and null means none matched.
    val itemKeyQuery = itemKey.replace(Regex("""\s"""), "")
    val pathFolderWithoutTrailingSlash = folderNameToPathWithoutTrailingSlash(folderName)
    return getFileAndFolderNames(FOLDER_NAME + pathFolderWithoutTrailingSlash, context).find {
        it.startsWith(itemKeyQuery)
    }
}

internal fun getVersionsForHiType(productKey: String, context: Context): ArrayList<String> {
    val mobileProductIdentifier = "HiProductMobile;"
    val hiType = Regex("""$HI_TYPE_PREFIX(.+)""").find(productKey)?.groupValues?.get(1)
    // Matches names such as InfoType=HiProductMobile;2.1 # HiType=X, capturing the version and the
    // HiType value. Names that don't match, or that carry another HiType, are skipped, and a key
    // without a HiType= token yields an empty list.
    val mobileProductRegex = Regex("""^$INFO_TYPE_PREFIX$mobileProductIdentifier(.*)\s#\s$HI_TYPE_PREFIX(.+)${'$'}""")
    val resultVersions = ArrayList<String>()
    for (fileName in context.assets.list(FOLDER_NAME)!!) {
        val matchResult = mobileProductRegex.matchEntire(fileName) ?: continue
        val versionLine = matchResult.groupValues[1]
        val productType = matchResult.groupValues[2]
        if (productType != hiType) {
            continue
        }
        resultVersions.add(versionLine)
    }
    return resultVersions
}

internal fun buildFolderName(productKey: String, productVersion: String): String? {
    val splitKey = productKey.split(Regex("""\s"""))
    val splitInfoTypePart = splitKey.find { it.startsWith(INFO_TYPE_PREFIX) } ?: return null
    val splitHiTypePart = splitKey.find { it.startsWith(HI_TYPE_PREFIX) } ?: return null
    // For key "InfoType=A HiType=B" and version 1.0 this gives "InfoType=A;1.0 # HiType=B", the
    // same shape getVersionsForHiType parses; null if either token is missing.
    return "$splitInfoTypePart;$productVersion # $splitHiTypePart"
}

internal fun getFileAndFolderNames(pathToSubDirectory: String = "", context: Context): Array<String> {
    return context.assets.list(pathToSubDirectory) ?: arrayOf()
}

internal fun folderNameToPathWithTrailingSlash(folderName: String): String {
    var pathFolder = folderName
    if (pathFolder.isNotBlank()) {
        // A lone slash means the base folder itself, so it becomes empty.
        if (pathFolder == "/") {
            pathFolder = ""
        } else if (!pathFolder.endsWith("/")) {
            pathFolder += "/"
        }
    }
    return pathFolder
}

internal fun folderNameToPathWithoutTrailingSlash(folderName: String): String {
    var pathFolder = folderName
    if (pathFolder.isNotBlank()) {
        if (pathFolder == "/") {
            pathFolder = ""
        } else if (pathFolder.endsWith("/")) {
            pathFolder = pathFolder.removeSuffix("/")
        }
    }
    return pathFolder
}
