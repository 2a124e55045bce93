package com.galvemex.mobilesdk.common

/**
 * A object that is used to assign two values of common type to the 'first' (left) and 'second' (right) ear.
 */
public data class SideRelatedPair<T>(val left: T, val right: T)
