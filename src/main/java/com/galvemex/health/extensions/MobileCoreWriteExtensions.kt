/*
 * Writes object messages to a device and reports the outcome either as a Result or by suspending
 * and throwing. Each variant ends in the device's write call, which returns a failure reason or
 * null. Single-message overloads wrap the message in a list, and the transaction variants first
 * pass the messages through DeviceTransactionWrapper.createWriteTransaction and then write the
 * list it returns.
 */
package com.galvemex.health.extensions

import com.galvemex.health.common.Result
import com.galvemex.health.device.DeviceTransactionWrapper
import com.galvemex.health.exception.toDeviceCommunicationException
import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectMessage
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun Device.writeDeviceObjects(messages: List<ObjectMessage>): Result<Unit> {
    write(messages)?.let { error: CommunicationFailureReason -> return Result.Failure(error.toHealthError()) }

    return Result.Success(Unit)
}

suspend fun Device.suspendWrite(message: ObjectMessage) {
    suspendWrite(listOf(message))
}

suspend fun Device.suspendWrite(messages: List<ObjectMessage>) {
    // write runs synchronously inside the block, so the continuation is resumed at once with
    // either the exception or Unit.
    suspendCancellableCoroutine<Unit> {
        write(messages)?.let { error: CommunicationFailureReason ->
            it.resumeWithException(error.toDeviceCommunicationException(this@suspendWrite))
            // Returning here prevents a second resume, which the continuation would reject.
            return@suspendCancellableCoroutine
        }

        it.resume(Unit)
    }
}

fun Device.writeDeviceObject(message: ObjectMessage): Result<Unit> {
    return writeDeviceObjects(listOf(message))
}

/**
 * Writes particular set of data objects in transaction.
 */
fun Device.writeDeviceObjectsInTransaction(messages: List<ObjectMessage>): Result<Unit> {
    return writeDeviceObjects(DeviceTransactionWrapper.createWriteTransaction(messages))
}

fun Device.writeDeviceObjectInTransaction(message: ObjectMessage): Result<Unit> {
    return writeDeviceObjectsInTransaction(listOf(message))
}

suspend fun Device.suspendWriteInTransaction(message: ObjectMessage) {
    suspendWriteInTransaction(listOf(message))
}

suspend fun Device.suspendWriteInTransaction(messages: List<ObjectMessage>) {
    suspendWrite(DeviceTransactionWrapper.createWriteTransaction(messages))
}
