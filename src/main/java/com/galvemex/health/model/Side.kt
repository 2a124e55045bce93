/*
 * The two sides a device can be worn on: left or right.
 */
package com.galvemex.health.model

enum class Side {
    LEFT,
    RIGHT
}
