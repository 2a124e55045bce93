package com.galvemex.health.model

/**
 * Where logged data came from: read from a device, or written by the app.
 */
enum class Source {
    DEVICE,
    EXTERNAL
}
