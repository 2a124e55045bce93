/*
 * Gives Room paired conversions between text columns and Instant, LocalDate, Gender and Side. Each
 * reader reverses its writer, and a null value maps to null everywhere except Side.
 */
package com.galvemex.health.db.converters

import androidx.room.TypeConverter
import com.galvemex.health.model.Side
import com.galvemex.health.profile.Gender
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class Converters {
    @TypeConverter
    fun stringToInstant(string: String?): Instant? {
        return string?.let {
            // Expects the ISO-8601 text that instantToString writes. Any other text throws
            // DateTimeParseException while the row is read.
            Instant.parse(it)
        }
    }

    @TypeConverter
    fun instantToString(instant: Instant?): String? {
        return instant?.toString()
    }

    @TypeConverter
    fun stringToLocalDate(string: String?): LocalDate? {
        return string?.let {
            LocalDate.parse(it)
        }
    }

    @TypeConverter
    fun localDateToString(localDate: LocalDate?): String? {
        return localDate?.toString()
    }

    @TypeConverter
    fun genderToString(gender: Gender?) : String? {
        return gender?.name
    }

    @TypeConverter
    fun stringToGender(string: String?) : Gender? {
        return string?.let {
            // valueOf throws IllegalArgumentException when the stored name matches no Gender
            // constant, so renaming a constant breaks reading existing rows.
            Gender.valueOf(it)
        }
    }

    @TypeConverter
    fun deviceSideToString(side: Side) : String {
        return side.name
    }

    @TypeConverter
    fun stringToDeviceSide(string: String) : Side {
        return Side.valueOf(string)
    }
}
