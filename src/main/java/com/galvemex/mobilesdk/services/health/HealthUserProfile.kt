package com.galvemex.mobilesdk.services.health

import java.util.Date

/**
 * The user's body data that health values such as energy and distance are computed with; weight in
 * kilograms, height in centimetres.
 */
data class HealthUserProfile(val weight: Double, val height: Double, val gender: Gender, val dateOfBirth: Date) {
    enum class Gender {
        MALE,
        FEMALE,
        OTHER
    }
}
