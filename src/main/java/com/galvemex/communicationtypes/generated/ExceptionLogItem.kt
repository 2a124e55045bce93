/*
 * Holds one exception log record and converts it to and from a fixed-layout byte form. Each
 * constructor value is wrapped at construction in a transient wrapper of fixed width. serialize
 * writes those wrappers, in declaration order, into a StreamSerializableStream. The companion
 * reads the same order back, either one record or a run of records laid end to end. The write and
 * read orders must stay identical, and SERIALIZED_BYTE_COUNT must equal their total width.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ExceptionLogItem(
    val logItemSeqNr: Long,

    val bootCycleId: Long,

    val timeSinceBoot: Long,


    val bootLevel: Short,

    val taskId: Short,

    val osError: Short,

    val exception: ErrorCode,

    val dspErrorStatus: Long,

    val shannonSysErrorClass: Short,

    val shannonSysErrorCode: Short,

    val shannonSysErrorParam: Int
) : StructureType {

    @Suppress("private")
    @Transient
    private val _logItemSeqNr = UInt32(logItemSeqNr)
    @Transient
    private val _bootCycleId = UInt32(bootCycleId)
    @Transient
    private val _timeSinceBoot = UInt32(timeSinceBoot)
    @Transient
    private val _bootLevel = UInt8(bootLevel)
    @Transient
    private val _taskId = UInt8(taskId)
    @Transient
    private val _osError = UInt8(osError)
    /**
     * Only the enum's numeric value is stored, so one byte-sized Enum8 carries the ErrorCode.
     */
    @Transient
    private val _exception = Enum8(exception.value)
    @Transient
    private val _dspErrorStatus = UInt32(dspErrorStatus)
    @Transient
    private val _shannonSysErrorClass = UInt8(shannonSysErrorClass)
    @Transient
    private val _shannonSysErrorCode = UInt8(shannonSysErrorCode)
    @Transient
    private val _shannonSysErrorParam = UInt16(shannonSysErrorParam)

    @Suppress("onlyapi")
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // The write order here defines the binary layout, and deserializeFrom must read fields in
        // exactly this sequence.
        return StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(_logItemSeqNr)
            serialize(_bootCycleId)
            serialize(_timeSinceBoot)
            serialize(_bootLevel)
            serialize(_taskId)
            serialize(_osError)
            serialize(_exception)
            serialize(_dspErrorStatus)
            serialize(_shannonSysErrorClass)
            serialize(_shannonSysErrorCode)
            serialize(_shannonSysErrorParam)
        }.getBytes()
    }

    companion object {

        /** Exact byte count when serialized. */
        
        const val SERIALIZED_BYTE_COUNT: Int = 24

        @Suppress("onlyapi")
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ExceptionLogItem {
            val reader = StreamSerializableStream(bytes, byteOrder)
            return ExceptionLogItem(
                logItemSeqNr = UInt32.deserializeFrom(reader).get(),
                bootCycleId = UInt32.deserializeFrom(reader).get(),
                timeSinceBoot = UInt32.deserializeFrom(reader).get(),
                bootLevel = UInt8.deserializeFrom(reader).get(),
                taskId = UInt8.deserializeFrom(reader).get(),
                osError = UInt8.deserializeFrom(reader).get(),
                exception = ErrorCode.createFromValue(Enum8.deserializeFrom(reader).get()),
                dspErrorStatus = UInt32.deserializeFrom(reader).get(),
                shannonSysErrorClass = UInt8.deserializeFrom(reader).get(),
                shannonSysErrorCode = UInt8.deserializeFrom(reader).get(),
                shannonSysErrorParam = UInt16.deserializeFrom(reader).get()
            )
        }

        @Suppress("onlyapi")
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ExceptionLogItem> {
            val list = mutableListOf<ExceptionLogItem>()
            val elementByteCount = SERIALIZED_BYTE_COUNT
            val reader = StreamSerializableStream(bytes, byteOrder)

            if (count > 0) {
                for (i in 0 until count) {
                    // Each pass takes the next 24-byte slice, so a count of 3 consumes 72 bytes. A
                    // count of zero or less returns an empty array.
                    val element = deserializeFrom(reader.getBytes(elementByteCount), byteOrder)
                    list.add(element)
                }
            }

            return list.toTypedArray()
        }

    }
}
