/*
 * Renames the preset behind a program after a fixed chain of checks. The first failing check
 * reports a Failure through the optional `result` and stops. The order is: name validity, service
 * state, device states, preset kit, preset. With a null `result`, failures are only visible in the
 * log, where they are logged at all.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.remotecontrol.Program

internal class RenameLambda(
    private val name: String,
    private val service: BasicRemoteControlServiceImpl,
    private val result: ((AsyncResult<Unit, SMError>) -> Unit)?,
    private val program: Program,
) : () -> Unit {
    override fun invoke() {
        // The validation error is returned unchanged and, unlike the later checks, is not logged.
        AdvancedRemoteControlServiceImpl.validateName(name)?.let { error ->
            result?.invoke(AsyncResult.Failure(error))
            return
        }

        // State problems are reported as InvalidRequest with InvalidState, carrying the same text
        // as the log line.
        if (service.serviceState.value != ServiceState.RUNNING) {
            val reason = "Cannot rename, reason: Service not running."
            service.logger.error(
                tag = service.getTAG(),
                message = reason
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InvalidRequest(
                        InvalidRequestReason.InvalidState(
                            reason
                        )
                    )
                )
            )
            return
        }

        // ignoreCROSTX is passed as true, so devices covered by that flag do not block the rename.
        if (!service.areAllDevicesInState(
                state = DeviceState.RUNNING,
                ignoreCROSTX = true
            )
        ) {
            val reason = "Cannot rename, reason: At least one device not running."
            service.logger.error(
                tag = service.getTAG(),
                message = reason
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InvalidRequest(
                        InvalidRequestReason.InvalidState(
                            reason
                        )
                    )
                )
            )
            return
        }

        // A missing feature or preset is reported as InternalError, not InvalidRequest, and logged
        // only as a warning.
        if (service.presetKit == null) {
            val reason = "Cannot rename, reason: PresetKit feature is not available."
            service.logger.warning(
                tag = service.getTAG(),
                message = reason
            )
            result?.invoke(
                AsyncResult.Failure(SMError.InternalError(reason))
            )
            return
        }

        // The preset is looked up by the program's id in the current kit. The Program object
        // itself is never changed.
        val preset = service.presetKit
            ?.presets
            ?.firstOrNull { it.id == program.id }

        if (preset == null) {
            val reason = "Cannot rename, reason: Preset id not found."
            service.logger.warning(
                tag = service.getTAG(),
                message = reason
            )
            result?.invoke(
                AsyncResult.Failure(SMError.InternalError(reason))
            )
            return
        }

        // Renaming to the current custom name reports Success without calling rename. For example,
        // customName "Music" with name "Music" changes nothing.
        if (name == program.customName) {
            service.logger.info(
                tag = service.getTAG(),
                message = "Cannot rename, reason: new program name is equal to the old name."
            )
            result?.invoke(AsyncResult.Success(Unit))
            return
        }

        service.logger.info(
            tag = service.getTAG(),
            message = "Renaming preset in RemoteControl."
        )
        // Success is reported as soon as rename returns.
        preset.rename(name)
        result?.invoke(AsyncResult.Success(Unit))
    }
}
