package com.galvemex.health.device.service

import com.galvemex.mobilecore.ArrayContext

/**
 * Definition used for chunked reading of arrays represents the bounds used during reading.
 *
 * @param context the [ArrayContext] defining the bounds of an array
 * @param chunkSize the chunk size to read in
 */
class ReadBounds(
    val context: ArrayContext,
    val chunkSize: Int
)
