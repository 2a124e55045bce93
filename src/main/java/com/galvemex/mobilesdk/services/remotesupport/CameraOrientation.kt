package com.galvemex.mobilesdk.services.remotesupport

/**
 * The camera that the client's video is taken with.
 */
enum class CameraOrientation {
    FRONT,
    BACK
}
