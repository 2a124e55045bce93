package com.galvemex.mobilesdk.services.remotecontrol

/**
 * Information about a streaming source.
 *
 * @property sourceType The type of the streaming source.
 * @property sourceInstanceNumber The instance number of the source.
 */
data class StreamingSourceInfo(
    val sourceType: StreamingSourceType,
    val sourceInstanceNumber: Int,
)
