/*
 * Reads per-step sequence numbers from the device and splits array reads into chunk-sized
 * requests. A sync step selects the matching device service, and its answer is converted to
 * SeqNumbers. Feature-gated reads skip the device entirely when the request lacks the feature.
 * Chunked reads call the reader once per chunk, one chunk after another, and concatenate the lists
 * in chunk order.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.extensions.divided
import com.galvemex.health.extensions.toSeqNumbers
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.features.HealthFeatureSync
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.mobilecore.ArrayContext

/**
 * The when has no else branch, so every SyncStep value needs its own branch here.
 */
internal suspend fun readSeqNumbersForSyncStep(step: SyncStep, deviceService: DeviceDataService): SeqNumbers {
    return when (step) {
        SyncStep.ChargingPeriods -> deviceService.chargingPeriodsService.readChargingPeriodsSeqNumbers().toSeqNumbers()
        SyncStep.UsagePeriods -> deviceService.usagePeriodsService.readUsagePeriodsSeqNumbers().toSeqNumbers()
        SyncStep.IntervalLogging -> deviceService.intervalLoggingService.readIntervalLoggingSeqNumbers().toSeqNumbers()
        SyncStep.HeartRateLogging -> deviceService.heartRateLoggingService.readHeartRateLoggingSeqNumbers().toSeqNumbers()
    }
}

/**
 * An unsupported feature gives an empty list, so callers cannot tell it apart from a supported log
 * with no entries.
 */
internal suspend fun <T> SyncDataRequest.safeRead(
    feature: HealthFeatureSync,
    readOperation: suspend DeviceDataService.() -> List<T>
): List<T> = if (hasFeature(feature)) service.readOperation() else emptyList()

/**
 * A chunk that throws aborts the whole read.
 */
internal suspend fun <T> readByChunks(
    context: ArrayContext,
    chunkSize: Int,
    reader: suspend (ArrayContext) -> List<T>
): List<T> = normalizeRequest(context, chunkSize).flatMap { reader(it) }

internal fun normalizeRequest(context: ArrayContext, perChunk: Int) = normalizeRequests(listOf(context), perChunk)

/**
 * Each context is split independently by divided and the pieces are kept in input order.
 */
internal fun normalizeRequests(
    contexts: List<ArrayContext>,
    perChunk: Int
) : List<ArrayContext> = contexts.flatMap { it.divided(perChunk) }
