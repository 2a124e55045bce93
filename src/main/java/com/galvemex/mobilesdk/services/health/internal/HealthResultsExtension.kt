/*
 * Converts health component results and errors into the SDK's own result and error types. Success
 * values go through a caller-supplied transform, and failures go through toSMError. toSMError maps
 * each listed HealthError case and reason to a matching SMError, and any other case becomes an
 * InternalError. The per-device variant rewrites map keys with toSdkDeviceInfo before transforming
 * each value.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.common.Result as CompAsyncResult
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.model.DeviceInfo as CompDeviceInfo
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.Result
import com.galvemex.mobilesdk.services.health.DeviceInfo
import com.galvemex.mobilesdk.services.health.HealthFailureReason

/**
 * The transform runs only in the success branch. A failure never calls it and carries just the
 * converted error.
 */
internal fun <T, E> CompAsyncResult<T>.toAsyncResult(transform: (T) -> E): AsyncResult<E, SMError> {
    return when (this) {
        is CompAsyncResult.Success -> AsyncResult.Success(transform(result))
        is CompAsyncResult.Failure -> AsyncResult.Failure(error.toSMError())
    }
}

/**
 * Same mapping as toAsyncResult, but it yields the SDK's Result type instead of AsyncResult, so
 * callers can pick whichever type their API returns.
 */
internal fun <T, E> CompAsyncResult<T>.toSdkResult(transform: (T) -> E): Result<E, SMError> {
    return when (this) {
        is CompAsyncResult.Success -> Result.Success(transform(result))
        is CompAsyncResult.Failure -> Result.Failure(error.toSMError())
    }
}

/**
 * Keys are converted first, then values. If two component keys convert to equal SDK DeviceInfo
 * values, mapKeys keeps the later entry, so one device's value is dropped. For example, two
 * devices with values 10 and 20 and transform toString give "10" and "20" under their SDK devices.
 */
internal fun <T, E> CompAsyncResult<Map<CompDeviceInfo, T>>.toAsyncResults(transform: (T) -> E): AsyncResult<Map<DeviceInfo, E>, SMError> {
    return this.toAsyncResult { compResult: Map<CompDeviceInfo, T> ->
        compResult.mapKeys { (key, _) -> key.toSdkDeviceInfo() }
            .mapValues { (_, value) -> transform(value) }
    }
}

/**
 * No error is a success.
 */
internal fun HealthError?.toAsyncResult(): AsyncResult<Unit, SMError> =
    this?.let { AsyncResult.Failure(it.toSMError()) } ?: AsyncResult.Success(Unit)

/**
 * Each nested when on reason picks the SDK reason of the same name, and InternalFailure keeps its
 * message. For example, DataSyncFailure with SyncDisabled becomes
 * HealthFailure(DataSyncFailureReason.SyncDisabled()). Unlisted subtypes fall to else, whose
 * reason embeds the error's toString.
 */
internal fun HealthError.toSMError(): SMError = when (this) {
    is HealthError.InvalidArgument ->
        when(reason) {
            is HealthError.InvalidArgumentReason.UnsupportedValueType ->
                SMError.InvalidArgument(InvalidArgumentReason.UnsupportedValueType())
            is HealthError.InvalidArgumentReason.IncorrectDateInterval ->
                SMError.InvalidArgument(InvalidArgumentReason.IncorrectDateInterval())
        }
    is HealthError.InternalFailure ->
        SMError.InternalError(reason = message)
    is HealthError.CommunicationFailure ->
        when(reason) {
            is HealthError.CommunicationFailureReason.OperationFailure ->
                SMError.HealthFailure(HealthFailureReason.CommunicationFailureReason.OperationFailure())
            is HealthError.CommunicationFailureReason.NotConnected ->
                SMError.HealthFailure(HealthFailureReason.CommunicationFailureReason.NotConnected())
        }
    is HealthError.DataSyncFailure ->
        when(reason) {
            is HealthError.DataSyncFailureReason.SyncInProgress ->
                SMError.HealthFailure(HealthFailureReason.DataSyncFailureReason.SyncInProgress())
            is HealthError.DataSyncFailureReason.SyncDisabled ->
                SMError.HealthFailure(HealthFailureReason.DataSyncFailureReason.SyncDisabled())
            is HealthError.DataSyncFailureReason.SyncUnsupported ->
                SMError.HealthFailure(HealthFailureReason.DataSyncFailureReason.SyncUnsupported())
        }
    is HealthError.LiveValueFailure ->
        when(reason) {
            HealthError.LiveValueFailureReason.NoPhoneEarDevice ->
                SMError.HealthFailure(HealthFailureReason.LiveValueFailureReason.NoPhoneEarDevice())
            is HealthError.LiveValueFailureReason.DeviceInCharger ->
                SMError.HealthFailure(HealthFailureReason.LiveValueFailureReason.DeviceInCharger())
            is HealthError.LiveValueFailureReason.SyncDisabled -> {
                SMError.HealthFailure(HealthFailureReason.LiveValueFailureReason.SyncDisabled())
            }
        }
    else -> SMError.InternalError(reason = "InternalError, reason: $this")
}
