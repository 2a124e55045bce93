/*
 * The gender options a profile can hold.
 */
package com.galvemex.health.profile

enum class Gender {
    MALE,
    FEMALE,
    OTHER
}
