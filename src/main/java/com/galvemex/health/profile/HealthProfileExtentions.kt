/*
 * Derives basal metabolic rate and moderate and vigorous heart-rate thresholds from a
 * HealthProfile. Each quantity has a current-age form and an On form that uses the age at a given
 * instant. Both forms feed the same private calculators, which round the result to the nearest Int
 * before passing it through positiveOrZero.
 */
package com.galvemex.health.profile

import com.galvemex.health.utils.positiveOrZero
import com.galvemex.health.utils.toLocalDate
import kotlin.math.roundToInt
import org.threeten.bp.Instant
import org.threeten.bp.Period
import org.threeten.bp.ZoneId

private const val BMR_AGE_MULTIPLIER = 5
private const val BMR_FEMALE_COEFFICIENT = 161
private const val BMR_HEIGHT_MULTIPLIER = 6.25
private const val BMR_MALE_COEFFICIENT = 5
private const val BMR_WEIGHT_MULTIPLIER = 10
private const val MODERATE_COEFFICIENT = 0.64
private const val THRESHOLDS_AGE_MULTIPLIER = 0.7
private const val THRESHOLDS_OFFTAKE_VALUE = 208
private const val VIGOROUS_COEFFICIENT = 0.76

fun HealthProfile.hrThresholdsModerate(): Int = calculateHrThresholdsModerate(age)

fun HealthProfile.hrThresholdsVigorous(): Int = calculateThresholdsVigorous(age)

fun HealthProfile.bmr(): Int = calculateBmr(age, weight, height, gender)

/**
 * Age is taken on the instant's calendar day in the system default zone, so one instant can give
 * different ages in different zones.
 */
fun HealthProfile.ageOn(time: Instant): Int {

    val zoneId = ZoneId.systemDefault()
    val timeLocalDate = time.toLocalDate(zoneId)

    return if (timeLocalDate.isBefore(dateOfBirthInternal)) {
        // any time point before the date of birth of the profile owner counts as age 0
        0
    } else {
        Period.between(dateOfBirthInternal, timeLocalDate).years
    }
}

fun HealthProfile.bmrOn(time: Instant) = calculateBmr(ageOn(time), weight, height, gender)

fun HealthProfile.hrThresholdsModerateOn(time: Instant) = calculateHrThresholdsModerate(ageOn(time))

fun HealthProfile.hrThresholdsVigorousOn(time: Instant) = calculateThresholdsVigorous(ageOn(time))

/**
 * For age 30: 208 - 0.7 * 30 = 187, and 187 * 0.64 = 119.68, which rounds to 120.
 */
private fun calculateHrThresholdsModerate(age: Int): Int {
    val hrThresholdsValue = ((THRESHOLDS_OFFTAKE_VALUE - THRESHOLDS_AGE_MULTIPLIER * age) * MODERATE_COEFFICIENT).roundToInt()
    return hrThresholdsValue.positiveOrZero()
}

/**
 * Uses the same base with a larger coefficient: at age 30, 187 * 0.76 = 142.12, which rounds to
 * 142.
 */
private fun calculateThresholdsVigorous(age: Int): Int {
    val hrThresholdsValue = ((THRESHOLDS_OFFTAKE_VALUE - THRESHOLDS_AGE_MULTIPLIER * age) * VIGOROUS_COEFFICIENT).roundToInt()
    return hrThresholdsValue.positiveOrZero()
}

private fun calculateBmr(age: Int, weight: Double, height: Double, gender: Gender): Int {
    // Only MALE uses the male formula; every other Gender value falls through to the female one.
    val bmrValue = when (gender) {
        Gender.MALE -> maleBmr(weight, height, age)

        else -> femaleBmr(weight, height, age)
    }

    return bmrValue.roundToInt().positiveOrZero()
}

/**
 * The two formulas differ only in the final constant: 70 kg, 175 cm and age 30 give 1648.75 for
 * male (+5) and 1482.75 for female (-161).
 */
private fun femaleBmr(weight: Double, height: Double, age: Int) = BMR_WEIGHT_MULTIPLIER * weight + height * BMR_HEIGHT_MULTIPLIER - age * BMR_AGE_MULTIPLIER - BMR_FEMALE_COEFFICIENT

private fun maleBmr(weight: Double, height: Double, age: Int) = BMR_WEIGHT_MULTIPLIER * weight + height * BMR_HEIGHT_MULTIPLIER - age * BMR_AGE_MULTIPLIER + BMR_MALE_COEFFICIENT
