package com.galvemex.health.storage

/**
 * Outcome of clearing the health records that were stored without a start time.
 */
enum class ClearLegacyHealthRecordsResult {
    RECORDS_CLEARED,
    RECORDS_NOT_FOUND
}
