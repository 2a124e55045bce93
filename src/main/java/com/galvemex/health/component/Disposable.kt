package com.galvemex.health.component

/**
 * Something that holds resources until dispose is called.
 */
interface Disposable {
    val disposed: Boolean

    fun dispose()
}
