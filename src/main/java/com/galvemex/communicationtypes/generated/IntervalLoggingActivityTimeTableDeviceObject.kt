/*
 * Holds a table of IntervalLoggingActivityTime entries as a serializable device object with a
 * fixed id. Byte serialization is taken from ArrayDeviceObject, and equality and hashing compare
 * the array's elements instead of its reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class IntervalLoggingActivityTimeTableDeviceObject(
    public override val content: Array<IntervalLoggingActivityTime>,
    private val offset: Int = 0,
) : ArrayDeviceObject<IntervalLoggingActivityTime> {
	/**
	 * Built from the entry count and offset, so four entries at offset 2 give ElementSelector(4,
	 * 2).
	 */
	override val selector: ElementSelector = ElementSelector(content.size, offset)

	override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_ACTIVITY_TIME_TABLE

	/**
	 * Calls the ArrayDeviceObject default implementation directly.
	 */
	public override fun serialize(order: ByteOrder): Array<Byte> = super<ArrayDeviceObject>.serialize(order)

	public override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as IntervalLoggingActivityTimeTableDeviceObject

		// Offset is not compared, so equal entries at different offsets count as equal.
		if (!content.contentEquals(other.content)) return false
		if (id != other.id) return false

		return true
	}

	public override fun hashCode(): Int {
		// Element-based hashing matches equals and also leaves offset out.
		var result = content.contentHashCode()
		result = 31 * result + id.hashCode()
		return result
	}

	public override fun toString(): String {
		return "IntervalLoggingActivityTimeTableDeviceObject(" +
			"content=${content.contentToString()}, " +
			"offset=$offset" +
			")"
	}
}
