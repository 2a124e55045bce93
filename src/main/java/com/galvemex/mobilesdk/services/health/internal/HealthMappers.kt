/*
 * Converts between the health component's model and the SDK's. User profiles convert both ways,
 * with gender mapped constant by constant. Component device info and intervals convert to the SDK
 * form, SDK intervals convert to the component form, and of the component health values only
 * energy converts.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.model.Side as CompSide
import com.galvemex.health.model.log.Energy as CompEnergy
import com.galvemex.health.profile.Gender as CompGender
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.services.common.DateInterval
import com.galvemex.mobilesdk.services.health.DeviceInfo
import com.galvemex.mobilesdk.services.health.Energy
import com.galvemex.mobilesdk.services.health.HealthUserProfile
import com.galvemex.mobilesdk.services.health.HealthValue
import com.galvemex.health.profile.HealthProfile

/**
 * Weight, height and date of birth pass through unchanged; only gender needs a case-by-case
 * mapping.
 */
internal fun HealthProfile.toSdkProfile(): HealthUserProfile = HealthUserProfile(
    weight, height,
    when (gender) {
        CompGender.MALE -> HealthUserProfile.Gender.MALE
        CompGender.FEMALE -> HealthUserProfile.Gender.FEMALE
        CompGender.OTHER -> HealthUserProfile.Gender.OTHER
    },
    dateOfBirth
)

/**
 * Builds the component profile through HealthProfile.create rather than a constructor.
 */
internal fun HealthUserProfile.toComponentProfile(): HealthProfile = HealthProfile.create(
    weight, height,
    when (gender) {
        HealthUserProfile.Gender.MALE -> CompGender.MALE
        HealthUserProfile.Gender.FEMALE -> CompGender.FEMALE
        HealthUserProfile.Gender.OTHER -> CompGender.OTHER
    },
    dateOfBirth
)

/**
 * The serial number and isPhoneEar carry over, and side maps LEFT and RIGHT one to one. The when
 * has no else branch, so a new component side stops compilation until it is mapped here.
 */
internal fun com.galvemex.health.model.DeviceInfo.toSdkDeviceInfo(): DeviceInfo = DeviceInfo(
    serialNumber,
    when (side) {
        CompSide.LEFT -> Side.LEFT
        CompSide.RIGHT -> Side.RIGHT
    },
    isPhoneEar
)

/**
 * Start and end are copied as they are.
 */
internal fun com.galvemex.health.common.DateInterval.toSdkDateInterval(): DateInterval = DateInterval(start, end)

/**
 * Goes through the component's DateInterval.create, whereas the opposite direction calls the SDK
 * constructor.
 */
internal fun DateInterval.toCompDateInterval(): com.galvemex.health.common.DateInterval =
    com.galvemex.health.common.DateInterval.create(start, end)

/**
 * Energy is the only metric with an SDK value type; any other value is an UnsupportedValueType.
 */
@Suppress("UNCHECKED_CAST")
internal fun <E : HealthValue> com.galvemex.health.model.log.HealthValue<*>.toSdkHealthValue(): E = when (this) {
    is CompEnergy -> Energy(normal, resting, exerciseAutomatic, exerciseManual)
    else -> throw SMException(SMError.InvalidArgument(InvalidArgumentReason.UnsupportedValueType()))
} as E
