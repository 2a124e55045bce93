/*
 * Describes a feature with one observable value, a range that may be null, and an asynchronous
 * setter that reports through an optional callback.
 */
package com.galvemex.mobilesdk.services.common

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.Range
import com.galvemex.mobilesdk.common.SMError

/**
 * A modifier with one value for both sides.
 */
interface SideIndependentModifier : Feature {
    val value: Observable<Double>

    val range: Observable<Range<Double>?>

    fun setValue(value: Double, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
