/*
 * Decodes item blobs made of a one-byte header followed by GZip data into UTF-8 text. The header
 * byte and the GZip magic bytes are checked first. Then the stream after the header byte is
 * inflated, read in full and stripped of a leading byte order mark.
 */
package com.galvemex.sqliteinfodbprovider

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream

const val ChinookFormatHeaderGZip = 3
const val ChinookFormatHeaderSize = 1
const val UTF8_BOM = "\uFEFF"

internal fun decompressUtf8Text(bytes: ByteArray): String {
    assertGzippedText(bytes)

    // Skip the Chinook format header byte
    return ByteArrayInputStream(bytes, ChinookFormatHeaderSize, bytes.size - ChinookFormatHeaderSize).use {
        GZIPInputStream(it).use { gzipInputStream ->
            BufferedReader(InputStreamReader(gzipInputStream, StandardCharsets.UTF_8)).use { reader ->
                removeUtf8bom(reader.readText())
            }
        }
    }
}

private fun assertGzippedText(bytes: ByteArray) {
    if (bytes.size < 1 || bytes[0] != ChinookFormatHeaderGZip.toByte()) {
        // Thrown as Error rather than Exception, so callers that catch only Exception will not
        // intercept it.
        throw Error("The returned item blob data does not match the Chinook header for GZip")
    }
    // The GZip magic number follows the Chinook header byte
    if (bytes.size < 3 || bytes[1] != 0x1f.toByte() || bytes[2] != 0x8b.toByte()) {
        throw Error("The returned item blob data does not provide the GZip magic number in the header")
    }
}

private fun removeUtf8bom(text: String): String {
    return if (text.startsWith(UTF8_BOM)) {
        // The BOM is a single UTF-16 char, so substring(1) removes exactly it.
        text.substring(1)
    } else {
        text
    }
}
