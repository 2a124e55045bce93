/*
 * Holds two license records, a schoolAdult02 group and an adult03 group, and converts them to and
 * from a fixed binary layout. Each group is an Enum8 category, a 10-element UInt8 id array, Enum8
 * status and last-event values, a 10-element UInt8 serial-number array and a UInt8 counter. That
 * makes 24 values per group and 48 in all, the same figure as SERIALIZED_BYTE_COUNT. The
 * constructor keeps the plain values for the getters, equality and kotlinx.serialization, and also
 * wraps them into transient Enum8 and UInt8 mirrors that serialize writes out. deserializeFrom
 * reads the same sequence back, and deserializeArrayFrom cuts a buffer into 48-byte slices and
 * parses each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Array parameters are expected to hold exactly 10 elements each, but nothing here enforces that.
 * Short carries each UInt8 value, and the enum parameters carry their raw value through their
 * value property.
 */
@Serializable
data class RogerLicenses(private val schoolAdult02RxCategory: RogerLicenseRxCategory, private val schoolAdult02RogerInstallationLicenseId: Array<Short>, private val schoolAdult02LicenseStatus: RogerLicenseStatus, private val schoolAdult02LastEvent: RogerLicenseLastEvent, private val schoolAdult02PeerDisplayedSerialNumber: Array<Short>, private val schoolAdult02TransactionCounter: Short, private val adult03RxCategory: RogerLicenseRxCategory, private val adult03RogerInstallationLicenseId: Array<Short>, private val adult03LicenseStatus: RogerLicenseStatus, private val adult03LastEvent: RogerLicenseLastEvent, private val adult03PeerDisplayedSerialNumber: Array<Short>, private val adult03TransactionCounter: Short) : StructureType {
    @Transient
    private val _schoolAdult02RxCategory = Enum8(schoolAdult02RxCategory.value)

    /**
     * map builds a new Array<UInt8>. Writing into the Short array returned by the getter
     * afterwards changes equals, hashCode and toString, but not what serialize emits.
     */
    @Transient
    private val _schoolAdult02RogerInstallationLicenseId = schoolAdult02RogerInstallationLicenseId.map { UInt8(it) }.toTypedArray()

    @Transient
    private val _schoolAdult02LicenseStatus = Enum8(schoolAdult02LicenseStatus.value)

    @Transient
    private val _schoolAdult02LastEvent = Enum8(schoolAdult02LastEvent.value)

    @Transient
    private val _schoolAdult02PeerDisplayedSerialNumber = schoolAdult02PeerDisplayedSerialNumber.map { UInt8(it) }.toTypedArray()

    /**
     * The counter is a single UInt8 value, not an array.
     */
    @Transient
    private val _schoolAdult02TransactionCounter = UInt8(schoolAdult02TransactionCounter)

    /**
     * The adult03 mirrors repeat the schoolAdult02 pattern field for field.
     */
    @Transient
    private val _adult03RxCategory = Enum8(adult03RxCategory.value)

    @Transient
    private val _adult03RogerInstallationLicenseId = adult03RogerInstallationLicenseId.map { UInt8(it) }.toTypedArray()

    @Transient
    private val _adult03LicenseStatus = Enum8(adult03LicenseStatus.value)

    @Transient
    private val _adult03LastEvent = Enum8(adult03LastEvent.value)

    @Transient
    private val _adult03PeerDisplayedSerialNumber = adult03PeerDisplayedSerialNumber.map { UInt8(it) }.toTypedArray()

    @Transient
    private val _adult03TransactionCounter = UInt8(adult03TransactionCounter)

    companion object {
        /**
         * The serialized size of the structure in bytes.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 48

        /**
         * This number of elements in the array field "schoolAdult02RogerInstallationLicenseId".
         */
        const val SCHOOL_ADULT02_ROGER_INSTALLATION_LICENSE_ID_COUNT = 10

        /**
         * This number of elements in the array field "schoolAdult02PeerDisplayedSerialNumber".
         */
        const val SCHOOL_ADULT02_PEER_DISPLAYED_SERIAL_NUMBER_COUNT = 10

        /**
         * This number of elements in the array field "adult03RogerInstallationLicenseId".
         */
        const val ADULT03_ROGER_INSTALLATION_LICENSE_ID_COUNT = 10

        /**
         * This number of elements in the array field "adult03PeerDisplayedSerialNumber".
         */
        const val ADULT03_PEER_DISPLAYED_SERIAL_NUMBER_COUNT = 10

        /**
         * Parses this data type from byte stream using a specific byte order.
         *
         * @param bytes     the serialized type
         * @param byteOrder byte order to be used for deserialization
         * @return the deserialized object
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): RogerLicenses {
            // The stream is consumed strictly in sequence, so each read below starts where the
            // previous one stopped.
            val input = StreamSerializableStream(bytes, byteOrder)

            // Kotlin evaluates arguments in the order they are written, even when they are named.
            // That keeps this reading order aligned with the write order in serialize: one enum,
            // 10 values, two enums, 10 values and a counter for each group. Reordering either list
            // without the other shifts every later field.
            return RogerLicenses(schoolAdult02RxCategory = RogerLicenseRxCategory.createFromValue(Enum8.Companion.deserializeFrom(input).get()), schoolAdult02RogerInstallationLicenseId = UInt8.Companion.deserializeArrayFrom(input, count = 10).get(), schoolAdult02LicenseStatus = RogerLicenseStatus.createFromValue(Enum8.Companion.deserializeFrom(input).get()), schoolAdult02LastEvent = RogerLicenseLastEvent.createFromValue(Enum8.Companion.deserializeFrom(input).get()), schoolAdult02PeerDisplayedSerialNumber = UInt8.Companion.deserializeArrayFrom(input, count = 10).get(), schoolAdult02TransactionCounter = UInt8.Companion.deserializeFrom(input).get(), adult03RxCategory = RogerLicenseRxCategory.createFromValue(Enum8.Companion.deserializeFrom(input).get()), adult03RogerInstallationLicenseId = UInt8.Companion.deserializeArrayFrom(input, count = 10).get(), adult03LicenseStatus = RogerLicenseStatus.createFromValue(Enum8.Companion.deserializeFrom(input).get()), adult03LastEvent = RogerLicenseLastEvent.createFromValue(Enum8.Companion.deserializeFrom(input).get()), adult03PeerDisplayedSerialNumber = UInt8.Companion.deserializeArrayFrom(input, count = 10).get(), adult03TransactionCounter = UInt8.Companion.deserializeFrom(input).get())
        }

        /**
         * Parses the specified amount of data type instances (determined by [count]) from the [bytes] using the specified [byteOrder].
         *
         * @return the read elements
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<RogerLicenses> {
            // If count is zero or negative, the loop never runs and an empty array is returned.
            val result = mutableListOf<RogerLicenses>()

            // This outer stream only hands out slices; deserializeFrom parses each slice with its
            // own fresh stream.
            val input = StreamSerializableStream(bytes, byteOrder)

            if (count > 0) {
                for (unused in 0 until count) {
                    // Each pass takes the next SERIALIZED_BYTE_COUNT bytes. For example, count = 3
                    // parses bytes 0–47, 48–95 and 96–143 as three separate records.
                    result += deserializeFrom(input.getBytes(RogerLicenses.SERIALIZED_BYTE_COUNT), byteOrder)
                }
            }

            // Records come back in the same order as they appear in the input bytes.
            return result.toTypedArray()
        }
    }

    /**
     * These getters return the stored constructor values. The array getters hand out the same
     * array object, not a copy.
     */
    fun getSchoolAdult02RxCategory(): RogerLicenseRxCategory {
        return this.schoolAdult02RxCategory
    }

    /**
     * The returned array is the one that equals, hashCode and toString read.
     */
    fun getSchoolAdult02RogerInstallationLicenseId(): Array<Short> {
        return this.schoolAdult02RogerInstallationLicenseId
    }

    fun getSchoolAdult02LicenseStatus(): RogerLicenseStatus {
        return this.schoolAdult02LicenseStatus
    }

    fun getSchoolAdult02LastEvent(): RogerLicenseLastEvent {
        return this.schoolAdult02LastEvent
    }

    fun getSchoolAdult02PeerDisplayedSerialNumber(): Array<Short> {
        return this.schoolAdult02PeerDisplayedSerialNumber
    }

    fun getSchoolAdult02TransactionCounter(): Short {
        return this.schoolAdult02TransactionCounter
    }

    fun getAdult03RxCategory(): RogerLicenseRxCategory {
        return this.adult03RxCategory
    }

    fun getAdult03RogerInstallationLicenseId(): Array<Short> {
        return this.adult03RogerInstallationLicenseId
    }

    fun getAdult03LicenseStatus(): RogerLicenseStatus {
        return this.adult03LicenseStatus
    }

    fun getAdult03LastEvent(): RogerLicenseLastEvent {
        return this.adult03LastEvent
    }

    fun getAdult03PeerDisplayedSerialNumber(): Array<Short> {
        return this.adult03PeerDisplayedSerialNumber
    }

    fun getAdult03TransactionCounter(): Short {
        return this.adult03TransactionCounter
    }

    /**
     * Writes the transient mirrors in the exact order deserializeFrom reads them back. The chosen
     * byteOrder is passed to the output stream.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val output = StreamSerializableStream(byteOrder = byteOrder)

        output.serialize(_schoolAdult02RxCategory)
        // count of 10 matches the *_COUNT constants and the fixed 48-byte layout. The
        // constructor does not check array lengths, so a different length first shows up here.
        output.serializeArray(_schoolAdult02RogerInstallationLicenseId, count = 10)
        // Status and last event are written back to back, directly after the first id array.
        output.serialize(_schoolAdult02LicenseStatus)
        output.serialize(_schoolAdult02LastEvent)
        // The serial-number array is fixed at 10 elements, like the id array above.
        output.serializeArray(_schoolAdult02PeerDisplayedSerialNumber, count = 10)
        output.serialize(_schoolAdult02TransactionCounter)
        // The adult03 group starts here, at value index 24, and repeats the first group's layout.
        output.serialize(_adult03RxCategory)
        output.serializeArray(_adult03RogerInstallationLicenseId, count = 10)
        output.serialize(_adult03LicenseStatus)
        output.serialize(_adult03LastEvent)
        output.serializeArray(_adult03PeerDisplayedSerialNumber, count = 10)
        output.serialize(_adult03TransactionCounter)

        // The result is whatever the stream has accumulated across the twelve writes above.
        return output.bytes
    }


    /**
     * Overridden because a data class's generated equals compares array properties by reference,
     * which would make two objects with equal contents unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // When other is null, the let yields null, which never equals this::class. Subclass
        // instances are rejected as well, because their class differs.
        if (this::class != other?.let { it::class }) return false

        other as RogerLicenses

        if (schoolAdult02RxCategory != other.schoolAdult02RxCategory) return false
        // contentEquals compares the arrays element by element. The length must match too.
        if (!schoolAdult02RogerInstallationLicenseId.contentEquals(other.schoolAdult02RogerInstallationLicenseId)) return false
        if (schoolAdult02LicenseStatus != other.schoolAdult02LicenseStatus) return false
        if (schoolAdult02LastEvent != other.schoolAdult02LastEvent) return false
        if (!schoolAdult02PeerDisplayedSerialNumber.contentEquals(other.schoolAdult02PeerDisplayedSerialNumber)) return false
        if (schoolAdult02TransactionCounter != other.schoolAdult02TransactionCounter) return false
        if (adult03RxCategory != other.adult03RxCategory) return false
        if (!adult03RogerInstallationLicenseId.contentEquals(other.adult03RogerInstallationLicenseId)) return false
        if (adult03LicenseStatus != other.adult03LicenseStatus) return false
        if (adult03LastEvent != other.adult03LastEvent) return false
        if (!adult03PeerDisplayedSerialNumber.contentEquals(other.adult03PeerDisplayedSerialNumber)) return false
        if (adult03TransactionCounter != other.adult03TransactionCounter) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the twelve fields with the usual 31 multiplier. contentHashCode is used for the
        // arrays, so objects that equals treats as the same always hash alike.
        var result = schoolAdult02RxCategory.hashCode()
        result = 31 * result + schoolAdult02RogerInstallationLicenseId.contentHashCode()
        result = 31 * result + schoolAdult02LicenseStatus.hashCode()
        result = 31 * result + schoolAdult02LastEvent.hashCode()
        result = 31 * result + schoolAdult02PeerDisplayedSerialNumber.contentHashCode()
        result = 31 * result + schoolAdult02TransactionCounter.hashCode()
        result = 31 * result + adult03RxCategory.hashCode()
        result = 31 * result + adult03RogerInstallationLicenseId.contentHashCode()
        result = 31 * result + adult03LicenseStatus.hashCode()
        result = 31 * result + adult03LastEvent.hashCode()
        result = 31 * result + adult03PeerDisplayedSerialNumber.contentHashCode()
        result = 31 * result + adult03TransactionCounter.hashCode()

        return result
    }


    /**
     * contentToString prints the array elements, such as [1, 2, …], instead of the array's
     * identity string.
     */
    override fun toString(): String {
        return "RogerLicenses(schoolAdult02RxCategory=" + schoolAdult02RxCategory + ", " +
                "schoolAdult02RogerInstallationLicenseId=" + schoolAdult02RogerInstallationLicenseId.contentToString() + ", " +
                "schoolAdult02LicenseStatus=" + schoolAdult02LicenseStatus + ", " +
                "schoolAdult02LastEvent=" + schoolAdult02LastEvent + ", " +
                "schoolAdult02PeerDisplayedSerialNumber=" + schoolAdult02PeerDisplayedSerialNumber.contentToString() + ", " +
                "schoolAdult02TransactionCounter=" + schoolAdult02TransactionCounter + ", " +
                "adult03RxCategory=" + adult03RxCategory + ", " +
                "adult03RogerInstallationLicenseId=" + adult03RogerInstallationLicenseId.contentToString() + ", " +
                "adult03LicenseStatus=" + adult03LicenseStatus + ", " +
                "adult03LastEvent=" + adult03LastEvent + ", " +
                "adult03PeerDisplayedSerialNumber=" + adult03PeerDisplayedSerialNumber.contentToString() + ", " +
                "adult03TransactionCounter=" + adult03TransactionCounter + ")"
    }
}
