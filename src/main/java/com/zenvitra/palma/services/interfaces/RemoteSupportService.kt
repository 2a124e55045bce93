/*
 * Handles remote support calls. It starts and stops the service, accepts or rejects a call,
 * switches the camera and mutes the client's audio or video. Setters push the app's context to it:
 * battery charge, interruption, background state, the current remote fitting screen and connection
 * info. Per-side device states, the conference, fitting and service states, the local video
 * rectangle, hang-up and error events are exposed as StateFlows.
 */
package com.zenvitra.palma.services.interfaces

import android.graphics.Rect
import android.view.ViewGroup
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.services.interfaces.events.RemoteFittingServiceErrorEvent
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceStoppingReason
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo
import kotlinx.coroutines.flow.StateFlow

interface RemoteSupportService {
    val leftDeviceState: StateFlow<DeviceState?>
    val rightDeviceState: StateFlow<DeviceState?>
    fun setClientAudioMuted(isMuted: Boolean)
    fun setClientVideoMuted(isMuted: Boolean)

    fun setMobileBatteryCharge(batteryLevel: Double)
    fun setInterruption(interruption: Boolean)

    fun setRemoteFittingScreen(session: RemoteFittingScreens)

    fun setConnectionInfo(connectionInfo: ConnectionInfo)


    val localVideoViewRect: StateFlow<Rect>
    val isClientAudioDisabled: StateFlow<Boolean>
    val isClientVideoDisabled: StateFlow<Boolean>

    val onHCPHangUpCall: StateFlow<Unit>

    suspend fun rejectCall()

    /**
     * Takes an Android ViewGroup as the container for the call, and suspends, so it runs inside a
     * coroutine.
     */
    suspend fun acceptCall(container: ViewGroup)
    val serviceState: StateFlow<ServiceState>
    val remoteFittingScreen: StateFlow<RemoteFittingScreens>
    suspend fun stop()
    val conferenceState: StateFlow<ConferenceState>
    val onRemoteFittingServiceError: StateFlow<RemoteFittingServiceErrorEvent?>
    /**
     * Pairs with the nullable onRemoteFittingServiceError flow.
     */
    fun clearRemoteFittingServiceError()
    fun setApplicationInBackground(isBackground: Boolean)

    suspend fun start()

    val fittingState: StateFlow<ServiceState>
    val sessionEndReason: StateFlow<ConferenceStoppingReason?>

    fun switchCamera()
}
