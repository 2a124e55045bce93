package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Configuration service gives access to device configuration settings.
 */
interface ConfigurationService : DeviceService {
    /**
     * HFP wide band audio. Forward API to [hfpWideBand] feature.
     */
    @Deprecated(
            message = "This API is deprecated and will be removed with the next major release of the SDK",
            replaceWith = ReplaceWith("hfpWideBand.states"),
            level = DeprecationLevel.WARNING
    )
    /**
     * This forwards to hfpWideBand, so it exposes the same per-device map as hfpWideBand.states.
     * It is kept only for existing callers. The level is WARNING, so callers still compile and new
     * code should use the ReplaceWith target.
     */
    val hfpWideBandStates: Observable<Map<PairedDevice, HfpWideBandState>>

    /**
     * Access to the device feature [AcceptEndCallOrAcceptStreamDeviceFeature].
     */
    val acceptEndCallOrAcceptStream: AcceptEndCallOrAcceptStreamDeviceFeature

    /**
     * Access to the device feature [AutoOnDeviceFeature].
     */
    val autoOn: AutoOnDeviceFeature

    /**
     * Access to the device feature [BootTimestampDeviceFeature].
     */
    val bootTimestamp: BootTimestampDeviceFeature

    /**
     * Access to the device feature [DoubleTapActionDeviceFeature].
     */
    val doubleTapAction: DoubleTapActionDeviceFeature

    /**
     * Access to the device feature [HfpWideBandDeviceFeature].
     */
    val hfpWideBand: HfpWideBandDeviceFeature

    /**
     * Access to the device feature [IBeaconDeviceFeature].
     */
    val iBeacon: IBeaconDeviceFeature

    /**
     * Access to the device feature [TapSensitivityDeviceFeature].
     */
    val tapSensitivity: TapSensitivityDeviceFeature

    /**
     * Disable support of typical HFP over AG with wide-band audio.
     *
     * @param result Callback called asynchronously after attempting to disable AG wideband.
     */
    @Deprecated(
            message = "This API is deprecated and will be removed with the next major release of the SDK",
            replaceWith = ReplaceWith("hfpWideBand.disable"),
            level = DeprecationLevel.WARNING
    )
    /**
     * Same action as hfpWideBand.disable. While this method exists, both paths must keep the same
     * result and error behaviour so callers can move across without change.
     */
    fun disableHfpWideBand(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Enable support of typical HFP over AG with wide-band audio.
     *
     * @param result Callback called asynchronously after attempting to enable AG wideband.
     */
    @Deprecated(
            message = "This API is deprecated and will be removed with the next major release of the SDK",
            replaceWith = ReplaceWith("hfpWideBand.enable"),
            level = DeprecationLevel.WARNING
    )
    /**
     * Same action as hfpWideBand.enable. Keep it matching that feature until the deprecated method
     * is removed, since existing callers still rely on it.
     */
    fun enableHfpWideBand(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Get rendezvous ID.
     *
     * @param result Callback called asynchronously on each successful call, where the argument parameter represents the
     * rendezvous ID map as well as on error, where the error parameter represents the possible error and reason.
     */
    fun readRendezvousId(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?)

    /**
     * Read the user's activity data consent.
     */
    fun readActivityDataConsent(result: ((AsyncResult<Map<PairedDevice, ActivityLoggingConsent>, SMError>) -> Unit)?)

    /**
     * Give user's activity data consent.
     */
    fun giveActivityDataConsent(
            dataStatementKey: Int,
            result: ((AsyncResult<Unit, SMError>) -> Unit)?
    )

    /**
     * Withdraw user's activity data consent.
     */
    fun withdrawActivityDataConsent(
            dataStatementKey: Int,
            result: ((AsyncResult<Unit, SMError>) -> Unit)?
    )
}
