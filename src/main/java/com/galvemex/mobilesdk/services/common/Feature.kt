package com.galvemex.mobilesdk.services.common

import com.galvemex.mobilesdk.common.Observable

/**
 * A feature of a service that is available or not.
 */
interface Feature {
    val available: Observable<Boolean>
}
