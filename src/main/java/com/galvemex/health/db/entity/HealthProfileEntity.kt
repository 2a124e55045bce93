/*
 * Row form of a health profile that takes effect at startDateTime. create copies weight, height,
 * gender and date of birth, or leaves all four null when the profile is null.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.profile.Gender
import com.galvemex.health.profile.HealthProfile
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * A health profile in effect from startDateTime on. A saved null profile leaves the profile
 * columns null.
 */
data class HealthProfileEntity(
    val id: Long,
    val startDateTime: Instant,
    val weight: Double?,
    val height: Double?,
    val gender: Gender?,
    val dateOfBirth: LocalDate?
) {

    companion object {
        const val TABLE_NAME = "health_profile"
        const val COL_ID = "id"
        const val COL_START_DATE_TIME = "start_date_time"

        /**
         * New rows start with id 0; the three-argument form keeps a given id.
         */
        fun create(healthProfile: HealthProfile?, startDateTime: Instant): HealthProfileEntity =
            create(0L, healthProfile, startDateTime)

        /**
         * dateOfBirth comes from dateOfBirthInternal. Every profile field is read through ?., so a
         * null profile yields a row with only id and startDateTime set.
         */
        fun create(id: Long, healthProfile: HealthProfile?, startDateTime: Instant): HealthProfileEntity {
            return HealthProfileEntity(
                id = id,
                startDateTime = startDateTime,
                weight = healthProfile?.weight,
                height = healthProfile?.height,
                gender = healthProfile?.gender,
                dateOfBirth = healthProfile?.dateOfBirthInternal
            )
        }
    }
}
