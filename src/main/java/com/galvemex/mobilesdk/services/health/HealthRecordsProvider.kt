package com.galvemex.mobilesdk.services.health

/**
 * The health logs (records) kept for the devices.
 */
interface HealthRecordsProvider
