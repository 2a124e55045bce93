package com.galvemex.mobilesdk.common

/**
 * The side on which a hearing device is fitted.
 */
public enum class Side {
    LEFT,
    RIGHT
}
