package com.galvemex.health.model.log

import com.galvemex.health.utils.getDate
import com.galvemex.health.utils.getInstant
import org.threeten.bp.Instant
import java.util.Date

/**
 * Represents the date accuracy of stored data. "Exact" accuracy is used for data linked to exact dates and
 * "Approximate" accuracy for data that can only be assigned to an approximate date range.
 *
 * @property start Minimum start date
 * @property end End date
 * @property accuracy Determines whether the date or range is [EXACT] or [APPROXIMATE]
 */
class ReconstructedTime(
    internal val start: Instant?,
    internal val end: Instant,
    val accuracy: Accuracy
) {

    /**
     * Null when only an upper bound is known, as with approximate intervals created from an end
     * date alone.
     */
    val minStart: Date?
        get() {
            return if (start != null)
                getDate(start)
            else
                null
        }

    val maxEnd: Date
        get() = getDate(end)

    /**
     * Compares start, end and accuracy; two instances with null starts are equal if end and
     * accuracy match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReconstructedTime
        if (start != other.start) return false
        if (end != other.end) return false
        if (accuracy != other.accuracy) return false
        return true
    }

    /**
     * A null start hashes as 0, so this stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = start?.hashCode() ?: 0
        result = 31 * result + end.hashCode()
        result = 31 * result + accuracy.hashCode()
        return result
    }

    /**
     * Accuracy is kept as is; startUpdate receives null when start is unknown and may return null.
     */
    internal fun update(
        startUpdate: (Instant?) -> Instant?,
        endUpdate: (Instant) -> Instant
    ): ReconstructedTime {
        return ReconstructedTime(
            start = startUpdate(start),
            end = endUpdate(end),
            accuracy = accuracy
        )
    }

    /**
     * Only the end changes; start and accuracy are carried over.
     */
    internal fun updateEndTime(update: (Instant) -> Instant): ReconstructedTime {
        return ReconstructedTime(
            start = start,
            end = update(end),
            accuracy = accuracy
        )
    }

    override fun toString(): String {
        return "ReconstructedTime(start=$start, end=$end, accuracy=$accuracy)"
    }

    enum class Accuracy {
        EXACT,
        APPROXIMATE
    }

    companion object {
        /**
         * Creates a ReconstructedTime instance based on provided parameters.
         *
         * @param start minimal Date when data could have been created
         * @param end the exact Date of creation or maximum Date when data could have been created
         * @param accuracy determines whether the date or range is [EXACT] or [APPROXIMATE]
         */
        fun create(start: Date?, end: Date, accuracy: Accuracy) =
            ReconstructedTime(start?.let { getInstant(it) }, getInstant(end), accuracy)

        /**
         * Creates a ReconstructedTime instance with minStart value = null and accuracy = APPROXIMATE.
         *
         * @param end Maximum date when data could have been created
         */
        fun create(end: Date) = createApproximateInterval(getInstant(end))

        /**
         * Start equals end, marking a single known instant.
         */
        internal fun createExactPoint(point: Instant) = ReconstructedTime(point, point, Accuracy.EXACT)
        internal fun createExactInterval(start: Instant, end: Instant) = ReconstructedTime(start, end, Accuracy.EXACT)
        /**
         * No lower bound is known, so start stays null.
         */
        internal fun createApproximateInterval(end: Instant) = ReconstructedTime(null, end, Accuracy.APPROXIMATE)
        internal fun createApproximateInterval(start: Instant, end: Instant) =
            ReconstructedTime(start, end, Accuracy.APPROXIMATE)
    }
}
