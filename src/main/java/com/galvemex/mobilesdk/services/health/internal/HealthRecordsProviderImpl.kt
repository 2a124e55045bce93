package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.mobilesdk.services.health.HealthRecordsProvider

/**
 * The health logs of the service's devices; it offers no requests yet.
 */
internal class HealthRecordsProviderImpl(
    @Suppress("UNUSED_PARAMETER") serviceImpl: HealthServiceImpl,
    @Suppress("UNUSED_PARAMETER") healthCompLogs: HealthCompLogs
) : HealthRecordsProvider
