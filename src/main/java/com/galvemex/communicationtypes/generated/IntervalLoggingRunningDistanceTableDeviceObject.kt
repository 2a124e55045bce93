package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table of running distance intervals.
 *
 * The element selector defaults to all elements of [content], starting at [offset].
 * Equality and hash code only take [content] and [id] into account.
 */
@Serializable
data class IntervalLoggingRunningDistanceTableDeviceObject(override val content: Array<IntervalLoggingRunningDistance>, private val offset: Int = 0) : ArrayDeviceObject<IntervalLoggingRunningDistance> {
	override val selector: ElementSelector = ElementSelector(
		content.size,
		offset
	)
	override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_RUNNING_DISTANCE_TABLE

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false
		other as IntervalLoggingRunningDistanceTableDeviceObject
		// Data-class equality would compare arrays by reference, so elements are compared here.
		// Offset is ignored, so tables differing only in offset are equal.
		if (!content.contentEquals(other.content)) return false
		return id == other.id
	}

	override fun hashCode(): Int {
		// Built from the same fields as equals, so equal tables share a hash code.
		return content.contentHashCode() * 31 + id.hashCode()
	}
}
