/*
 * Holds one device's activity-logging consent record, with every field nullable. Equality and
 * hashing are written by hand so that two records with equal identifier bytes count as equal.
 */
package com.galvemex.mobilesdk.services.configuration

import java.util.Date

data class ActivityLoggingConsent(
    val status: ActivityLoggingConsentStatus?,
    val identifier: ByteArray?,
    val dataStatementKey: Int?,
    val timeStamp: Date?,
    val schemaVersion: Byte?
) {
    // Compares the identifier by content instead of by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActivityLoggingConsent

        if (status != other.status) return false
        // Both identifiers null counts as a match, and exactly one null is a mismatch.
        if (identifier != null) {
            if (other.identifier == null) return false
            if (!identifier.contentEquals(other.identifier)) return false
        } else if (other.identifier != null) return false
        if (dataStatementKey != other.dataStatementKey) return false
        if (timeStamp != other.timeStamp) return false
        if (schemaVersion?.toInt() != other.schemaVersion?.toInt()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (identifier?.contentHashCode() ?: 0)
        // The key is added as its raw Int value. For example, with only dataStatementKey = 5 set,
        // the hash goes 0, 0, 5, 155, 4805.
        result = 31 * result + (dataStatementKey ?: 0)
        result = 31 * result + (timeStamp?.hashCode() ?: 0)
        result = 31 * result + (schemaVersion?.toInt() ?: 0)
        return result
    }
}
