package com.galvemex.mobilesdk.common

/**
 * An object holding resources that dispose() releases. It is unusable afterwards.
 */
public interface Disposable {
    public val disposed: Boolean

    public fun dispose()
}
