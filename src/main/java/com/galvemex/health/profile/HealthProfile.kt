/*
 * Holds the weight, height, gender and birth date used to interpret health data. Because the
 * constructor is private, instances are built through the companion's create functions. The Date
 * overload converts the date and delegates to the internal overload, which checks the ranges
 * first. The birth date is stored as a LocalDate, and dateOfBirth and age are derived on each
 * read.
 */
package com.galvemex.health.profile

import com.galvemex.health.utils.toDate
import com.galvemex.health.utils.toLocalDate
import java.util.Date
import org.threeten.bp.LocalDate
import org.threeten.bp.Period

/**
 * User's Health profile for health data interpretation.
 */
class HealthProfile private constructor(
    val weight: Double,
    val height: Double,
    val gender: Gender,
    internal val dateOfBirthInternal: LocalDate
) {
    val dateOfBirth: Date
        get() = dateOfBirthInternal.toDate()

    /**
     * Recomputed from the current date on every read, so the value grows over time; equals and
     * hashCode ignore it.
     */
    val age: Int
        get() = Period.between(dateOfBirthInternal, LocalDate.now()).years

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HealthProfile

        if (weight != other.weight) return false
        if (height != other.height) return false
        if (gender != other.gender) return false
        if (dateOfBirthInternal != other.dateOfBirthInternal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + dateOfBirthInternal.hashCode()
        return result
    }

    companion object {

        fun create(weight: Double, height: Double, gender: Gender, dateOfBirth: Date) =
            create(weight, height, gender, dateOfBirth.toLocalDate())

        fun maxBirthDate() = getMaxBirthDate().toDate()

        private const val MIN_AGE_YEARS = 2L
        const val MIN_HEIGHT_CM = 1.0
        const val MAX_HEIGHT_CM = 1000.0
        const val MIN_WEIGHT_KG = 1.0
        const val MAX_WEIGHT_KG = 1000.0

        /**
         * The latest accepted birth date is now minus MIN_AGE_YEARS; callers can pass now to fix
         * the reference date.
         */
        internal fun getMaxBirthDate(now: LocalDate = LocalDate.now()): LocalDate = now.minusYears(MIN_AGE_YEARS)

        internal fun create(weight: Double, height: Double, gender: Gender, dateOfBirth: LocalDate,
                    now: LocalDate = LocalDate.now()): HealthProfile {
            // Both ranges are inclusive, so 1.0 and 1000.0 pass, while 0.5 throws
            // IllegalArgumentException.
            require(height in MIN_HEIGHT_CM..MAX_HEIGHT_CM) { "Height is out of allowed range: $MIN_HEIGHT_CM...$MAX_HEIGHT_CM " }
            require(weight in MIN_WEIGHT_KG..MAX_WEIGHT_KG) { "Weight is out of allowed range: $MIN_WEIGHT_KG...$MAX_WEIGHT_KG " }
            // The comparison is strict: a birth date exactly two years before now is rejected, and
            // one a day earlier is accepted.
            require(getMaxBirthDate(now) > dateOfBirth) { "Date of birth should be earlier than \$${maxBirthDate()}" }

            return HealthProfile(weight, height, gender, dateOfBirth)
        }
    }
}
