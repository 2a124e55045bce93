/*
 * Turns the device's callback-based readAsync into suspend functions and a Result callback, and
 * splits array object requests into consecutive chunks. suspendReadObject and
 * suspendReadObjectsGreedy both pass their requests to suspendReadObjects, which issues one
 * readAsync for the whole list. suspendReadObjectsOptimised instead issues one suspending read per
 * request, in sequence. Chunking relies on getNumberOfChunks, calculateChunkOffset and
 * calculateChunkCount, which the ObjectRequest and ArrayContext variants of divided share, as do
 * the deprecated normalize functions.
 */
package com.galvemex.health.extensions

import com.galvemex.health.common.Result
import com.galvemex.health.exception.toDeviceCommunicationException
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectAccessPriority
import com.galvemex.mobilecore.ObjectRequest
import com.galvemex.mobilecore.ObjectResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.ceil
import kotlin.math.roundToInt

suspend fun Device.suspendReadObject(
    request: ObjectRequest,
    priority: ObjectAccessPriority = ObjectAccessPriority.Background,
): List<ObjectResponse> {
    return suspendReadObjects(listOf(request), priority)
}

/**
 * Sends every request in a single readAsync call, unlike the one-per-request variant below.
 */
suspend fun Device.suspendReadObjectsGreedy(
    requests: List<ObjectRequest>,
    priority: ObjectAccessPriority = ObjectAccessPriority.Background,
): List<ObjectResponse> {
    return suspendReadObjects(requests, priority)
}

suspend fun Device.suspendReadObjectsOptimised(
    requests: List<ObjectRequest>,
    priority: ObjectAccessPriority = ObjectAccessPriority.Background,
): List<ObjectResponse> {
    // Each request is awaited before the next one starts, so responses are concatenated in request
    // order; an exception from any read leaves the fold and the responses gathered so far are
    // lost.
    return requests
        .fold(emptyList()) { accumulator: List<ObjectResponse>, request: ObjectRequest ->
            val response: List<ObjectResponse> =
                suspendReadObject(request = request, priority = priority)
            accumulator.plus(response)
        }
}

suspend fun Device.suspendReadObjects(
    requests: List<ObjectRequest>,
    priority: ObjectAccessPriority = ObjectAccessPriority.Background,
): List<ObjectResponse> {
    // Resumes with the response list when no failure reason is reported, otherwise with an
    // exception built from the reason and this device.
    return suspendCancellableCoroutine {
        readAsync(requests, priority) { result ->
            result.communicationFailureReason.run {
                if (this == null) {
                    it.resume(result.response)
                } else {
                    it.resumeWithException(this.toDeviceCommunicationException(this@suspendReadObjects))
                }
            }
        }
    }
}

fun Device.readDeviceObjects(
    objects: List<ObjectRequest>,
    priority: ObjectAccessPriority = ObjectAccessPriority.Background,
    completion: (Result<List<ObjectResponse>>) -> Unit,
) {
    readAsync(objects, priority) { result ->
        result.communicationFailureReason?.let { error: CommunicationFailureReason ->
            completion(Result.Failure(error.toHealthError()))
            // Returning here keeps completion from also being called with Success.
            return@readAsync
        }
        completion(Result.Success(result.response))
    }
}

@Deprecated("")
fun normalizeRequest(
    source: ObjectRequest,
    perChunk: Int,
): List<ObjectRequest> {
    return normalizeRequests(listOf(source), perChunk)
}

@Deprecated("")
fun normalizeRequests(
    source: List<ObjectRequest>,
    perChunk: Int,
): List<ObjectRequest> {
    // Each source request must carry a non-null array context; the chunks of all requests are
    // concatenated in source order.
    return source
        .fold(emptyList<ObjectRequest>()) { accumulator, request ->
            accumulator.plus(request.divided(perChunk))
        }
}

private fun getNumberOfChunks(
    count: Int,
    maxCount: Int,
): Int {
    // Ceiling division, e.g. count 10 with maxCount 3 gives ceil(3.33) = 4 chunks, and count 0
    // gives 0 chunks.
    return ceil(count.toDouble().div(maxCount)).roundToInt()
}

/**
 * Sequentially divides object request to multiple object requests
 * ```
 * Example: parentRequest{offset:5, count:10} -> [childRequest{offset:5, count:1}, childRequest{offset:6, count:1} ...]
 * ```
 *
 * @param perChunk transactions size
 */
fun ObjectRequest.divided(perChunk: Int): List<ObjectRequest> {
    // Throws IllegalArgumentException when the request has no array context.
    val arrayContext: ArrayContext = requireNotNull(context)
    val chunkCount: Int = getNumberOfChunks(arrayContext.count, perChunk)

    // With offset 5, count 10 and perChunk 3 this yields offsets 5, 8, 11, 14 with counts 3, 3, 3,
    // 1; a count of 0 yields an empty list.
    return List(chunkCount) { i: Int ->
        ObjectRequest(
            id,
            ArrayContext(
                offset = calculateChunkOffset(i, perChunk, arrayContext.offset),
                count = calculateChunkCount(i, perChunk, arrayContext.count),
            ),
        )
    }
}

/**
 * Sequentially divides array to multiple arrays
 *
 * @param perChunk transactions size
 */
fun ArrayContext.divided(perChunk: Int): List<ArrayContext> {
    val chunkCount: Int = getNumberOfChunks(count, perChunk)

    return List(chunkCount) { i: Int ->
        ArrayContext(
            offset = calculateChunkOffset(i, perChunk, offset),
            count = calculateChunkCount(i, perChunk, count),
        )
    }
}

fun calculateChunkCount(
    chunkIndex: Int,
    chunkSize: Int,
    basicCount: Int,
): Int {
    // Elements left from this chunk's start; only the last chunk can be shorter than chunkSize,
    // e.g. index 3, size 3, count 10 gives 1.
    val count = basicCount - (chunkIndex * chunkSize)
    return if (chunkSize >= count) count else chunkSize
}

private fun calculateChunkOffset(
    chunkIndex: Int,
    chunkSize: Int,
    basicOffset: Int,
): Int {
    return (chunkIndex * chunkSize) + basicOffset
}
