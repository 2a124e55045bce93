/*
 * Converts between generated communication types and mobile-core or sync models. Device object ids
 * and element selectors become core ObjectId and ArrayContext values, and id names are created or
 * listed. Log status objects become SeqNumbers, and heart-rate table rows become HeartRate. Each
 * function is a standalone mapping with no shared state.
 */
@file:JvmName("LibCommunicationExtensionsKt")

package com.galvemex.health.extensions

import android.util.Log
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import com.galvemex.communicationtypes.generated.ChargingPeriods
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.communicationtypes.generated.IntervalLogging
import com.galvemex.communicationtypes.generated.RollingLogStatus
import com.galvemex.communicationtypes.generated.UsagePeriods
import com.galvemex.communicationtypes.generated.createFrom
import com.galvemex.communicationtypes.generated.getRawName
import com.galvemex.health.component.service.sync.SeqNumbers
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.utils.convertFromSAM
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.ObjectId

fun DeviceObjectId.toObjectId(): ObjectId = ObjectId(value)

fun ElementSelector.toArrayContext(): ArrayContext = ArrayContext(offset, count)

/**
 * Each id maps to its raw name, keeping list order and duplicates.
 */
fun List<DeviceObjectId>.mapToObjectIdNames(): List<String> = map { it.getRawName() }

/**
 * Returns [DeviceObjectId] if success or null if failed to create.
 */
fun DeviceObjectId.Companion.safeCreateFrom(name: String): DeviceObjectId? = try {
    DeviceObjectId.createFrom(name)
} catch (e: Exception) {
    // A null message is logged as the text "null", and the exception itself is swallowed.
    Log.w("DefaultSupportedObjectsExtractor", e.message.toString())
    null
}

/**
 * Charging, usage, interval and rolling-log status all map their oldest and newest sequence
 * numbers and element count in the same way.
 */
fun ChargingPeriods.toSeqNumbers(): SeqNumbers = SeqNumbers(
    oldest = oldestSeqNo,
    newest = newestSeqNo,
    count = arrayElementCount
)

fun UsagePeriods.toSeqNumbers(): SeqNumbers = SeqNumbers(
    oldest = oldestSeqNo,
    newest = newestSeqNo,
    count = arrayElementCount
)

fun IntervalLogging.toSeqNumbers(): SeqNumbers = SeqNumbers(
    oldest = oldestSeqNo,
    newest = newestSeqNo,
    count = arrayElementCount
)

fun RollingLogStatus.toSeqNumbers(): SeqNumbers = SeqNumbers(
    oldest = oldestSeqNo,
    newest = newestSeqNo,
    count = arrayElementCount
)

/**
 * The heart rate is narrowed to Int, and the measurement mode goes through convertFromSAM.
 */
fun HeartRateMeasurementsTable.toHeartRate(): HeartRate = HeartRate(
    heartRate = heartRate.toInt(),
    qualityFactor = qualityFactor.value,
    measurementMode = measurementMode.convertFromSAM()
)
