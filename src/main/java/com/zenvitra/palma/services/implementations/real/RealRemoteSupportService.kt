/*
 * Wraps the SDK remote support service for the app. It authenticates a RID from the active device
 * group, creates and starts the SDK service, and copies the SDK's observable states into read-only
 * StateFlows for the UI. Control runs start, then internalStart, startService, setupService (token
 * request and service creation) and startRsService, whose success callback calls registerEvents.
 * registerEvents attaches observers that post each SDK update through the UI handler into the
 * update methods. clearObservables resets most of the shared flows before each start, and
 * registerEvents drops old observer tokens before storing new ones.
 */
package com.zenvitra.palma.services.implementations.real

import android.graphics.Rect
import android.view.ViewGroup
import com.zenvitra.palma.common.AuthenticationRequest
import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.R
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.RemoteSupportService
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingServiceErrorType
import com.zenvitra.palma.services.interfaces.events.RemoteFittingServiceErrorEvent
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.remotesupport.CameraOrientation
import com.galvemex.mobilesdk.services.remotesupport.ConferenceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceStoppingReason
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Suppress("MagicNumber", "EmptyFunctionBlock")
class RealRemoteSupportService : BaseService(), RemoteSupportService {

    companion object {
        const val TAG = "RealRemoteSupportService"
    }

    /**
     * Keys for observerTokens, one per SDK observable registered in registerEvents, so each
     * registration can be found again and released by unregisterEvents.
     */
    private enum class Token {
        AudioMute,
        ConferenceState,
        DeviceState,
        ServiceState,
        VideoMute,
        FittingState,
        LocalVideoRect
    }

    /**
     * The SDK instance. It is null before setupService creates it, after a successful stop, and
     * when authentication or creation fails. The public wrappers use service?. and do nothing
     * while it is null.
     */
    private var service: com.galvemex.mobilesdk.services.remotesupport.RemoteSupportService? = null

    /**
     * Fed by updateServiceState from the SDK observer, and set back to STOPPED by clearObservables
     * before each start.
     */
    private val _serviceState = MutableStateFlow(ServiceState.STOPPED)
    override val serviceState = _serviceState.asStateFlow()

    /**
     * clearObservables does not reset this flow, so it keeps the last SDK conference state across
     * restarts until the new observer posts a value.
     */
    private val _conferenceState = MutableStateFlow<ConferenceState>(ConferenceState.Stopped)
    override val conferenceState = _conferenceState.asStateFlow()

    /**
     * Fed by updateFittingState; a STOPPING or STOPPED value also clears both device states.
     */
    private val _fittingState = MutableStateFlow(ServiceState.STOPPED)
    override val fittingState = _fittingState.asStateFlow()

    /**
     * Null means no state has arrived for that side yet, or it was cleared by a conference
     * Stopping, a fitting stop or a restart.
     */
    private val _leftDeviceState: MutableStateFlow<DeviceState?> = MutableStateFlow(null)
    override val leftDeviceState: StateFlow<DeviceState?> = _leftDeviceState.asStateFlow()

    private val _rightDeviceState: MutableStateFlow<DeviceState?> = MutableStateFlow(null)
    override val rightDeviceState: StateFlow<DeviceState?> = _rightDeviceState.asStateFlow()

    /**
     * Starts at LOBBY. It becomes CALLING at CallingHcp, SESSION after an accepted call and REJECT
     * on rejectCall, and it can also be set by setRemoteFittingScreen. clearObservables leaves it
     * unchanged.
     */
    private val _remoteFittingScreen: MutableStateFlow<RemoteFittingScreens> =
        MutableStateFlow(RemoteFittingScreens.LOBBY)
    override val remoteFittingScreen: StateFlow<RemoteFittingScreens> = _remoteFittingScreen.asStateFlow()

    /**
     * Stays an empty rect until the SDK reports the bounds of the local video view.
     */
    private val _localVideoViewRect = MutableStateFlow(Rect(0, 0, 0, 0))
    override val localVideoViewRect = _localVideoViewRect.asStateFlow()

    // Notified when the HCP hangs up the call.
    private val _onHCPHangUpCall = EventStateFlow()
    override val onHCPHangUpCall: StateFlow<Unit> = _onHCPHangUpCall.asStateFlow()

    /**
     * Set from the Stopping reason. Only the public start clears it, so an internal restart keeps
     * the old reason.
     */
    private val _sessionEndReason = MutableStateFlow<ConferenceStoppingReason?>(null)
    override val sessionEndReason: StateFlow<ConferenceStoppingReason?> = _sessionEndReason.asStateFlow()

    /**
     * Holds only the latest error event, with null meaning none. Each new event replaces the
     * previous one, because a StateFlow keeps a single value and tryEmit on it always succeeds. It
     * is cleared by clearObservables and clearRemoteFittingServiceError.
     */
    private val _onRemoteFittingServiceError: MutableStateFlow<RemoteFittingServiceErrorEvent?> =
        MutableStateFlow(null)
    override val onRemoteFittingServiceError: StateFlow<RemoteFittingServiceErrorEvent?> =
        _onRemoteFittingServiceError.asStateFlow()

    /**
     * Reflects what the SDK clientAudioMuted observable reports, not what was requested.
     * setClientAudioMuted only forwards the request to the SDK.
     */
    private val _isClientAudioDisabled = MutableStateFlow(false)
    override val isClientAudioDisabled: StateFlow<Boolean> = _isClientAudioDisabled.asStateFlow()

    private val _isClientVideoDisabled = MutableStateFlow(false)
    override val isClientVideoDisabled: StateFlow<Boolean> = _isClientVideoDisabled.asStateFlow()

    /**
     * A value can be null when service was null at registration time.
     */
    private val observerTokens: MutableMap<Token, ObserverToken?> = mutableMapOf()
    /**
     * Distinct RIDs of the active device group. _currentAuthRIDIndex selects the one used for the
     * token request and for transferRid.
     */
    private var _ridList: MutableList<String> = mutableListOf()
    private var _currentAuthRIDIndex = 0

    /**
     * restoreAudio and restoreVideo record whether setInterruption muted that stream itself, so
     * that leaving the interruption unmutes only those streams.
     */
    private val restoreAudio = AtomicBoolean(false)
    private val restoreVideo = AtomicBoolean(false)
    private var isInInterruption = AtomicBoolean(false)

    /**
     * Example: video is already off and audio is on. Entering the interruption mutes audio and
     * sets restoreAudio true and restoreVideo false. Leaving it unmutes only audio. The early
     * return keeps a second true call from re-reading the now-muted audio and clearing
     * restoreAudio.
     */
    override fun setInterruption(interruption: Boolean) {
        if (isInInterruption.get() == interruption) {
            return
        }

        isInInterruption.set(interruption)

        if (isInInterruption.get()) {
            // These flags are copies posted asynchronously through the UI handler, so they reflect
            // the last state the SDK reported.
            if (!isClientVideoDisabled.value) {
                service?.setClientVideoMuted(true)
                restoreVideo.set(true)
            } else {
                restoreVideo.set(false)
            }

            if (!isClientAudioDisabled.value) {
                service?.setClientAudioMuted(true)
                restoreAudio.set(true)
            } else {
                restoreAudio.set(false)
            }
        } else {
            if (restoreAudio.get()) {
                service?.setClientAudioMuted(false)
                restoreAudio.set(false)
            }

            if (restoreVideo.get()) {
                service?.setClientVideoMuted(false)
                restoreVideo.set(false)
            }
        }
    }

    /**
     * An instance is created only when none exists. If creation throws, the error is logged and an
     * SDK_ERROR event is emitted, service stays null, and later service?. calls do nothing.
     */
    private fun createAndSetupService(configuration: RemoteSupportConfiguration) {
        ServiceRepository.shared.logger.info(TAG, "Starting RemoteSupportService")
        // When called from setupService, service has just been set to null there, so a new
        // instance is always created on that path.
        if (service == null)
            try {
                service = GalvemexMobile.shared.getRemoteSupportService(configuration)
            } catch (e: Exception) {
                ServiceRepository.shared.logger.error(TAG, "${e.message}\n$e")
                _onRemoteFittingServiceError.tryEmit(RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.SDK_ERROR, null))
            }
    }

    override suspend fun start() {
        // Only this entry point clears the previous end reason; internalStart leaves it as it is.
        _sessionEndReason.value = null
        internalStart()
    }

    private suspend fun internalStart() {
        val deviceGroupService = ServiceRepository.shared.deviceGroupService
        // Restarts authentication at the first RID, so each start tries every RID again from index
        // 0.
        _currentAuthRIDIndex = 0
        _ridList.clear()

        // With no active group or a null RID list, _ridList stays empty from the clear above.
        // distinct turns [A, B, A] into [A, B], so no RID is tried twice.
        deviceGroupService.activeGroup.value?.getAllRIDs()
            ?.distinct()?.toMutableList()?.let {
                _ridList = it
            }

        // An empty list must not reach setupService, which reads _ridList[_currentAuthRIDIndex].
        // Instead MISSING_RID is emitted and no service is created.
        if (_ridList.any()) {
            startService()
        } else {
            _onRemoteFittingServiceError.tryEmit(RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.MISSING_RID, null))
        }
    }

    /**
     * The Boolean from stopService is dropped here, and the mirrored flows are not reset.
     */
    override suspend fun stop() {
        stopService()
    }

    override suspend fun rejectCall() {
        stopService()
        // The screen becomes REJECT whatever stopService returned.
        _remoteFittingScreen.value = RemoteFittingScreens.REJECT
    }

    private suspend fun startService() {
        // A running service is stopped first. If that stop returns false, nothing is set up and
        // the old instance stays. A null or STOPPED service goes straight to setup, and
        // setupService disposes any leftover instance.
        if (service != null && serviceState.value != ServiceState.STOPPED) {
            if (stopService()) {
                ServiceRepository.shared.logger.info(TAG, "Setup service.")
                setupService()
                startRsService()
            }
        } else {
            setupService()
            startRsService()
        }
    }

    /**
     * Authenticates with the RID at _currentAuthRIDIndex. With 3 RIDs, a missing token at index 0
     * moves the index to 1 and authenticates again with that RID. A missing token at index 2
     * (2 + 1 == 3) emits RID_AUTHENTICATION_ERROR. Then service stays null, so the following startRsService
     * does nothing.
     */
    private suspend fun setupService() {
        if (service != null) {
            service?.dispose()
            service = null
        }
        // Precondition: _ridList is non-empty and the index is in range. internalStart and the
        // size check in the else branch below ensure this.
        val rid = _ridList[_currentAuthRIDIndex]

        val authorization = AuthenticationRequest()
        var accessToken: String? = null

        val authRequestResult = authorization.doRidRequest(
            ServiceRepository.shared.appContext.getString(R.string.token_server_url),
            ServiceRepository.shared.appContext.getString(R.string.client_id),
            ServiceRepository.shared.appContext.getString(R.string.client_secret),
            rid,
            ServiceRepository.shared.appContext.getString(R.string.grant_type)
        )

        // Only the access_token entry of the response is read. A missing entry gives null, which
        // leads to the next-RID branch.
        accessToken = authRequestResult["access_token"] as String?
        if (accessToken != null) {
            // Configure the service
            createAndSetupService(
                RemoteSupportConfiguration(
                    signalingServiceUrl = ServiceRepository.shared.appContext.getString(R.string.signaling_url),
                    rids = _ridList,
                    fittingApiKey = ServiceRepository.shared.appContext.getString(R.string.api_key),
                    rendezvousServiceUrl = ServiceRepository.shared.appContext.getString(R.string.rendezvous_server_url),
                    tokenAuthentication = accessToken
                )
            )
        } else {
            if (_currentAuthRIDIndex + 1 == _ridList.size) {
                _onRemoteFittingServiceError.emit(
                    RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.RID_AUTHENTICATION_ERROR, null)
                )
                ServiceRepository.shared.logger.error(TAG, "Failed authentication with RID: $rid ")
            } else {
                // Each recursion advances one RID, so the depth is at most the size of _ridList.
                _currentAuthRIDIndex += 1
                setupService()
            }
        }
    }

    /**
     * Turns the SDK stop callback into a suspend result. It returns true when there is no service,
     * when the SDK's own state is already STOPPED, or when stop succeeds; in that last case the
     * instance is disposed and set to null. On failure it returns false and keeps the instance.
     * The check reads the SDK state, not the _serviceState copy.
     */
    internal suspend fun stopService(): Boolean = suspendCoroutine { continuation ->
        if (service?.serviceState?.value == ServiceState.STOPPED || service == null) {
            continuation.resume(true)
        } else {
            service?.stop { result ->
                when (result) {
                    is AsyncResult.Success -> {
                        ServiceRepository.shared.logger.info(TAG, "Service stopped successfully")
                        service?.dispose()
                        service = null
                        continuation.resume(true)
                    }
                    is AsyncResult.Failure -> {
                        ServiceRepository.shared.logger.error(
                            TAG,
                            "Error stopping the service:\n ${result.error.description}\n$result"
                        )
                        continuation.resume(false)
                    }
                }
            }
        }
    }

    /**
     * Returns null and does nothing when service is null, for example after authentication failed.
     * transferRid passes the RID that produced the token.
     */
    private fun startRsService() = service?.let { rs ->
        rs.transferRid(_ridList[_currentAuthRIDIndex], null)
        // Clears stale values from a previous session before the new observers push their current
        // values.
        clearObservables()
        // The first lambda handles the start result and registers observers only on success. The
        // second handles errors raised while the service runs.
        service?.start(
            {
                when (it) {
                    is AsyncResult.Success -> {
                        ServiceRepository.shared.logger.info(TAG, "Remote support service start success")
                        registerEvents()
                    }
                    is AsyncResult.Failure -> {
                        ServiceRepository.shared.logger.error(
                            TAG,
                            "Error starting the service:\n ${it.error.description}\n$it"
                        )
                        _onRemoteFittingServiceError.tryEmit(RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.SDK_ERROR, it.error))
                    }
                }
            },
            {
                // Reads the conference state through ServiceRepository's remoteSupportService.
                // Runtime errors become SDK_ERROR events only while looking for, calling, starting
                // or in a call. During Stopping or Stopped they are only logged, and any other
                // state is ignored.
                val conferenceState = ServiceRepository.shared.remoteSupportService.conferenceState.value
                if (conferenceState == ConferenceState.LookingForHcp
                    || conferenceState == ConferenceState.CallingHcp
                    || conferenceState == ConferenceState.Starting
                    || conferenceState == ConferenceState.Started
                ) {
                    val msg = "Error while running the service:\n ${it.description}\n$it"
                    _onRemoteFittingServiceError.tryEmit(RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.SDK_ERROR, it))
                    ServiceRepository.shared.logger.error(
                        TAG,
                        msg
                    )
                } else if (conferenceState is ConferenceState.Stopping || conferenceState == ConferenceState.Stopped
                ) {
                    val msg = "Received error while service was stopped or stopping:\n ${it.description}\n$it"
                    ServiceRepository.shared.logger.error(
                        TAG,
                        msg
                    )
                }
            }
        )
    }

    /**
     * Leaves conferenceState, remoteFittingScreen, sessionEndReason and localVideoViewRect
     * untouched.
     */
    private fun clearObservables() {
        _onRemoteFittingServiceError.value = null
        _leftDeviceState.value = null
        _rightDeviceState.value = null
        _isClientAudioDisabled.value = false
        _isClientVideoDisabled.value = false
        _serviceState.value = ServiceState.STOPPED
        _fittingState.value = ServiceState.STOPPED
    }

    private fun registerEvents() {
        // Unregistering first keeps a repeated start from leaving two observers on the same SDK
        // observable.
        unregisterEvents()

        observerTokens[Token.ServiceState] = service?.serviceState?.register(
            {
                // Every observer callback posts its update through uiHandler.asyncCond, so the
                // flows are written from there and not from the SDK callback directly.
                ServiceRepository.shared.uiHandler.asyncCond {
                    updateServiceState(it)
                }
            },
            true
        )

        observerTokens[Token.ConferenceState] = service?.conferenceState?.register(
            {
                ServiceRepository.shared.uiHandler.asyncCond {
                    updateConferenceState(it)
                }
            },
            true
        )

        observerTokens[Token.FittingState] = service?.fittingState?.register(
            {
                ServiceRepository.shared.uiHandler.asyncCond {
                    updateFittingState(it)
                }
            },
            true
        )

        observerTokens[Token.AudioMute] =
            service?.clientAudioMuted?.register(
                {
                    ServiceRepository.shared.uiHandler.asyncCond {
                        _isClientAudioDisabled.value = it
                    }
                },
                true
            )

        observerTokens[Token.VideoMute] =
            service?.clientVideoMuted?.register(
                {
                    ServiceRepository.shared.uiHandler.asyncCond {
                        _isClientVideoDisabled.value = it
                    }
                },
                true
            )

        observerTokens[Token.DeviceState] =
            service?.deviceStates?.register(
                { deviceState ->
                    ServiceRepository.shared.uiHandler.asyncCond {
                        updateDeviceState(deviceState)
                    }
                },
                false
            )

        observerTokens[Token.LocalVideoRect] =
            service!!.localVideoViewRect.register(
                {
                    ServiceRepository.shared.uiHandler.asyncCond {
                        _localVideoViewRect.value = it
                    }
                },
                true
            )
    }

    internal fun updateServiceState(serviceState: ServiceState) {
        _serviceState.value = serviceState
    }

    /**
     * A repeated state is logged but still handled again, so a second Stopping with HcpHungUp
     * notifies again.
     */
    internal fun updateConferenceState(confState: ConferenceState) {
        if (_conferenceState.value == confState) {
            ServiceRepository.shared.logger.info(TAG, "Conference state is the same as before")
        }
        _conferenceState.value = confState
        ServiceRepository.shared.logger.info(TAG, "Conference state : $confState")
        when (conferenceState.value) {
            ConferenceState.Started -> {
            }

            ConferenceState.CallingHcp -> {
                _remoteFittingScreen.value = RemoteFittingScreens.CALLING
            }

            is ConferenceState.Stopping -> {
                // The when tests the flow value, not confState, so no smart cast applies and the
                // explicit cast is needed to read the reason.
                _sessionEndReason.value = (confState as ConferenceState.Stopping).reason
                _leftDeviceState.value = null
                _rightDeviceState.value = null
                // Only an HCP hang-up notifies onHCPHangUpCall; other reasons are only logged.
                if (confState.reason == ConferenceStoppingReason.HcpHungUp) {
                    _onHCPHangUpCall.notifyObservers()
                }
                else {
                    ServiceRepository.shared.logger.info(TAG, "Other stopping of conference $confState")
                }
            }

            else -> {}
        }
    }

    internal fun updateFittingState(state: ServiceState) {
        if (_fittingState.value == state) {
            ServiceRepository.shared.logger.info(TAG, "Fitting state is the same as before")
        }
        _fittingState.value = state
        ServiceRepository.shared.logger.info(TAG, "Fitting state : ${state.name}")

        when (state) {
            ServiceState.STOPPING,
            ServiceState.STOPPED -> {
                _leftDeviceState.value = null
                _rightDeviceState.value = null
            }
            else -> {}
        }
    }

    /**
     * Each entry is routed by its side, and sides other than LEFT and RIGHT are ignored. A side
     * absent from the map keeps its previous value. For example, a map holding only a RIGHT device
     * updates only _rightDeviceState.
     */
    internal fun updateDeviceState(deviceStates: Map<PairedDevice, DeviceState>) {
        for (deviceState in deviceStates) {
            if (deviceState.key.side == Side.LEFT) {
                _leftDeviceState.value = deviceState.value
            } else if (deviceState.key.side == Side.RIGHT)
                _rightDeviceState.value = deviceState.value
        }
    }

    override fun setClientAudioMuted(isMuted: Boolean) {
        service?.setClientAudioMuted(isMuted)
    }

    override fun switchCamera() {
        // The new orientation is the opposite of the current one, and FRONT when the SDK reports
        // none. With no service this does nothing.
        val cameraOrientation = service?.clientCameraOrientation?.value
        val newCameraOrientation = when (cameraOrientation) {
            CameraOrientation.BACK -> {
                CameraOrientation.FRONT
            }

            CameraOrientation.FRONT -> {
                CameraOrientation.BACK
            }

            null -> {
                CameraOrientation.FRONT
            }
        }
        service?.setClientCameraOrientation(newCameraOrientation)
    }

    override fun setClientVideoMuted(isMuted: Boolean) {
        service?.setClientVideoMuted(isMuted)
    }

    override fun setApplicationInBackground(isBackground: Boolean) {
        service?.setApplicationInBackground(isBackground)
    }

    override fun setRemoteFittingScreen(session: RemoteFittingScreens) {
        _remoteFittingScreen.value = session
    }

    override fun clearRemoteFittingServiceError() {
        _onRemoteFittingServiceError.value = null
    }

    /**
     * Sets the view container, then suspends until the SDK reports the accept result. The caller
     * resumes on success and on failure alike, with no result returned. On success SESSION is
     * posted through the UI handler, so it may be applied after the caller resumes.
     */
    override suspend fun acceptCall(container: ViewGroup) {
        service?.setViewContainer(container)
        suspendCoroutine<Unit> { cont ->
            service?.acceptCall {
                ServiceRepository.shared.logger.info("RealRemoteService", "Call Accepted")
                when (it) {
                    is AsyncResult.Success -> {
                        ServiceRepository.shared.uiHandler.asyncCond {
                            _remoteFittingScreen.value = RemoteFittingScreens.SESSION
                        }
                    }

                    is AsyncResult.Failure -> {
                        ServiceRepository.shared.logger.error(
                            TAG,
                            "Error accepting call:\n${it.error.description}\n$it"
                        )
                        // The callback is not a suspend context, so stopService runs in its own IO
                        // coroutine. The SDK_ERROR below is emitted without waiting for that stop
                        // to finish.
                        CoroutineScope(Dispatchers.IO + Job()).launch {
                            stopService()
                        }
                        _onRemoteFittingServiceError.tryEmit(RemoteFittingServiceErrorEvent(RemoteFittingServiceErrorType.SDK_ERROR, null))
                    }
                }
                cont.resume(Unit)
            } ?: cont.resume(Unit) // No service to accept on: the caller continues at once.
        }
    }

    override fun setMobileBatteryCharge(batteryLevel: Double) {
        service?.setMobileBatteryCharge(batteryLevel)
    }

    override fun setConnectionInfo(connectionInfo: ConnectionInfo) {
        service?.setConnectionInfo(connectionInfo)
    }

    /**
     * Releases each non-null registration, then empties the map so the next registerEvents starts
     * fresh.
     */
    private fun unregisterEvents() {
        for (token in observerTokens.values) {
            token?.let { it.unregister() }
        }
        observerTokens.clear()
    }
}
