/*
 * Runs the client side of a remote support session and exposes its progress as observables.
 * Commands such as start, stop, acceptCall, the mute setters and the connection reports are
 * forwarded to the models held by Factory. The models report back through the four observer
 * interfaces this class implements. Each callback maps the model's state onto ServiceState,
 * ConferenceState, DeviceState or a mute flag, and the private update helper writes a value only
 * when it differs. The fields transferredRid, stoppingReason, runtimeError and viewContainer carry
 * data from the commands into later calls and callbacks. For example, setViewContainer must come
 * before acceptCall, and transferRid takes effect on the next start.
 */
package com.galvemex.mobilesdk.services.remotesupport.internal

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.ViewGroup

import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.common.internal.toInternetReachabilityStatus
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.remotesupport.CameraOrientation
import com.galvemex.mobilesdk.services.remotesupport.ConferenceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceStoppingReason
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo
import com.galvemex.mobilesdk.services.remotesupport.HcpInfo
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportConfiguration
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportFailureReason
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportService
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState
import com.galvemex.remotesupport.common.error.RemoteSupportError
import com.galvemex.remotesupport.manager.liveswitch.conference.App
import com.galvemex.remotesupport.manager.liveswitch.conference.ConferenceManager
import com.galvemex.remotesupport.manager.liveswitch.fitting.FittingManagerDS
import com.galvemex.remotesupport.manager.liveswitch.fitting.LiveSwitchFittingApp
import com.galvemex.remotesupport.manager.liveswitch.presence.ConfigurationRequest
import com.galvemex.remotesupport.manager.liveswitch.presence.PresenceManager
import com.galvemex.remotesupport.model.conference.ConferenceAudioVideoObserver
import com.galvemex.remotesupport.model.connection.ConnectionObserver
import com.galvemex.remotesupport.model.device.Device
import com.galvemex.remotesupport.model.factory.Factory
import com.galvemex.remotesupport.model.fitting.FittingMediator
import com.galvemex.remotesupport.model.fitting.FittingObserver
import com.galvemex.remotesupport.model.remotesupport.RemoteSupportObserver
import com.galvemex.remotesupport.model.remotesupport.RemoteSupportState
import com.galvemex.remotesupport.model.remotesupport.RemoteSupportStatus
import java.util.UUID

/**
 * Remote support on the LiveSwitch stack, whose conference also carries the fitting data. Building
 * it wires the remote support models (Factory) with the managers; the paired devices of that
 * moment are the ones a session can fit. Model events arrive on the main looper and are applied on
 * the handler.
 */
internal class RemoteSupportServiceImpl(
    context: Context,
    handler: Handler,
    logger: Logger,
    val configuration: RemoteSupportConfiguration
) : DisposableServiceImpl(logger, handler), RemoteSupportService, RemoteSupportObserver, ConnectionObserver,
    FittingObserver, ConferenceAudioVideoObserver, FittingMediator.Session {

    /**
     * Goes from STOPPED to STARTING in start. It becomes RUNNING on any model state other than
     * STOPPED or STOPPING, becomes STOPPING in stop, and returns to STOPPED from the model or from
     * the post in stop.
     */
    override val serviceState = Observable(ServiceState.STOPPED, handler, logger)
    override val devices = Observable<Set<PairedDevice>>(GalvemexMobile.shared.pairingService.pairedDevices.value, handler, logger)
    /**
     * Keyed by PairedDevice and matched to model devices by serial number. A model device with no
     * matching entry in devices is never recorded.
     */
    override val deviceStates = Observable<Map<PairedDevice, DeviceState>>(emptyMap(), handler, logger)
    /**
     * Assigned directly rather than through update, so a repeated model state notifies observers
     * again.
     */
    override val conferenceState = Observable<ConferenceState>(ConferenceState.Stopped, handler, logger)
    /**
     * Only setClientCameraOrientation changes this value; no model callback reports the camera.
     */
    override val clientCameraOrientation = Observable(CameraOrientation.FRONT, handler, logger)
    override val clientVideoMuted = Observable(false, handler, logger)
    override val clientAudioMuted = Observable(false, handler, logger)
    /**
     * Stays empty until an audio or video callback carries a non-null rect. A null rect keeps the
     * last one.
     */
    override val localVideoViewRect = Observable(Rect(), handler, logger)
    /**
     * Follows only the fitting model's GeneralState, independently of serviceState.
     */
    override val fittingState = Observable(ServiceState.STOPPED, handler, logger)
    private val hcpInfo = Observable(HcpInfo(), handler, logger)

    private var viewContainer: ViewGroup? = null
    /**
     * Nothing in this class clears it, so every later start puts it first in the RID list.
     */
    private var transferredRid: String? = null
    /**
     * Why stop() ends the conference; an error reported by the model takes precedence, and
     * without either the HCP hung up.
     */
    private var stoppingReason: ConferenceStoppingReason? = null
    /**
     * Replaced by each start call. It receives only errors that come with a remote support status,
     * not fitting or device errors.
     */
    private var runtimeError: ((SMError) -> Unit)? = null

    init {
        // The one adapter fills both logging slots of Factory.set and also goes into the fitting
        // app.
        val loggingFacility = LoggingFacilityAdapter(TAG, logger)
        // The presence, conference and fitting managers share one fitting app: the conference's
        // peer connection carries its data stream.
        val fittingApp = LiveSwitchFittingApp(loggingFacility)
        App.getInstance(context).fittingApp = fittingApp
        val deviceConnectionManager = DeviceConnectionManager(logger, handler)
        Factory.configuration.setParameters(
            mapOf(
                "ESOL_SIGNALING_URL" to configuration.signalingServiceUrl,
                "ESOL_SIGNALING_CHANNEL_NAME_PREFIX" to configuration.signalingChannelNamePrefix,
                "ESOL_SIGNALING_SESSION_ID_PREFIX" to configuration.signalingSessionIdPrefix,
                "ESOL_SIGNALING_RID_CHANNEL_NAME_PREFIX" to configuration.signalingRidChannelNamePrefix,
                "ESOL_SIGNALING_RID_SESSION_ID_PREFIX" to configuration.signalingRidSessionIdPrefix,
                "DSM_PARAM_PRESENCE_INSTANCE_ID_KEY" to UUID.randomUUID().toString(),
                ConfigurationRequest.RENDEZVOUS_URL_PARAMETER to configuration.rendezvousServiceUrl,
                ConfigurationRequest.API_KEY_PARAMETER to configuration.fittingApiKey
            )
        )
        // The same DeviceConnectionManager fills four of these slots, so that one object serves
        // all of those roles.
        Factory.set(
            ConferenceManager(context),
            deviceConnectionManager,
            FittingManagerDS(fittingApp),
            deviceConnectionManager,
            deviceConnectionManager,
            PresenceManager(fittingApp, context.contentResolver),
            deviceConnectionManager,
            loggingFacility,
            loggingFacility
        )
    }

    override fun getHcpInfo(): Observable<HcpInfo> = hcpInfo

    override fun start(result: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((SMError) -> Unit)?) =
        asyncCondCheckDisposed("Cannot start RemoteSupportService, reason: service disposed.") {
            // STARTING, RUNNING and STOPPING all count as started, so a start made while a stop is
            // pending also fails.
            if (serviceState.value != ServiceState.STOPPED) {
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Remote support is already started."))))
                return@asyncCondCheckDisposed
            }
            runtimeError = error
            // Clears the previous session's reason, so an end the model reports on its own
            // defaults to HcpHungUp.
            stoppingReason = null
            serviceState.value = ServiceState.STARTING
            // The transferred RID is entered first, so its room is the one the conference takes.
            val rids = (listOfNotNull(transferredRid) + configuration.rids.orEmpty()).distinct()
            // Example: transferredRid "A" with configured rids ["B", "A"] gives ["A", "B"],
            // because distinct keeps the first occurrence. StartAction reports through result,
            // while RUNNING comes only from the model's status callback.
            StartAction(this, configuration.tokenAuthentication, rids, configuration.subscriptionIds.orEmpty()) { result?.invoke(it) }()
        }

    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) =
        asyncCondCheckDisposed("Cannot stop RemoteSupportService, reason: service disposed.") {
            // Declined applies only while the HCP is being called; any other state, including no
            // conference at all, counts as the client hanging up.
            stoppingReason = if (conferenceState.value == ConferenceState.CallingHcp) {
                ConferenceStoppingReason.ClientDeclined
            } else {
                ConferenceStoppingReason.ClientHungUp
            }
            // An already stopped service is not moved to STOPPING. The model is still asked to
            // stop, and result still succeeds.
            if (serviceState.value != ServiceState.STOPPED) serviceState.value = ServiceState.STOPPING
            Factory.remoteSupportService?.stop()
            // Posted behind the model's own STOPPED update.
            handler.post {
                // Going through update avoids a second notification when the model has already
                // reported STOPPED.
                serviceState.update(ServiceState.STOPPED)
                result?.invoke(AsyncResult.Success(Unit))
            }
        }

    /**
     * The check and the stop call run in one syncCond block on the handler, so two dispose calls
     * cannot both get past the disposed check.
     */
    override fun dispose() = handler.syncCond {
        if (!disposed) {
            // Called while disposed is still false, before super.dispose, so stop's own disposed
            // check lets it through.
            stop(null)
            // Each ?. call does nothing when Factory holds no such model.
            Factory.remoteSupportService?.unregisterObserver(this)
            Factory.connection?.unregisterObserver(this)
            Factory.fitting?.unregisterObserver(this)
            Factory.conference?.unregisterAudioVideoObserver(this)
            super.dispose()
        }
    }

    override fun acceptCall(result: ((AsyncResult<Unit, SMError>) -> Unit)?) =
        asyncCondCheckDisposed("Cannot accept the call, reason: service disposed.") {
            // Read into a local so that the null check and AcceptCallHandler see the same
            // container.
            val container = viewContainer
            if (container == null) {
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("No view container is set."))))
            } else {
                AcceptCallHandler(container, this, result)()
            }
        }

    /**
     * The last container set wins. Only acceptCall reads it.
     */
    override fun setViewContainer(container: ViewGroup) = asyncCondCheckDisposed { viewContainer = container }

    /**
     * The conference toggles from the state it reports, which clientAudioMuted and
     * clientVideoMuted follow.
     */
    override fun setClientAudioMuted(muted: Boolean) = asyncCondCheckDisposed {
        // Toggling flips the current state, so calling it when the value already matches would
        // invert it. clientAudioMuted changes only once the conference reports back through
        // didChangeAudioState.
        if (clientAudioMuted.value != muted) Factory.conference?.toggleAudio()
    }

    override fun setClientVideoMuted(muted: Boolean) = asyncCondCheckDisposed {
        // Same comparison as for audio; clientVideoMuted follows through didChangeVideoState.
        if (clientVideoMuted.value != muted) Factory.conference?.toggleVideo()
    }

    /**
     * There are two cameras, so the next video device is the other one; it can be switched only
     * while the conference runs.
     */
    override fun setClientCameraOrientation(orientation: CameraOrientation) = asyncCondCheckDisposed {
        // Outside Started the request is dropped and nothing is reported. Inside Started the
        // orientation is recorded at once, with no confirmation from the conference.
        if (clientCameraOrientation.value != orientation && conferenceState.value == ConferenceState.Started) {
            Factory.conference?.useNextVideoDevice()
            clientCameraOrientation.value = orientation
        }
    }

    override fun setConnectionInfo(connectionInfo: ConnectionInfo) = asyncCondCheckDisposed {
        // Reachability is converted from ConnectionInfo, while the signal strength is passed on
        // unchanged.
        Factory.remoteSupportService?.setInternetReachability(connectionInfo.toInternetReachabilityStatus())
        Factory.remoteSupportService?.setConnectionStrength(connectionInfo.signalStrength)
    }

    override fun setApplicationInBackground(background: Boolean) = asyncCondCheckDisposed {
        // This setter and the two below only forward their value; with no remote support model in
        // Factory the value is dropped.
        Factory.remoteSupportService?.setApplicationInBackground(background)
    }

    override fun setInterruption(interruption: Boolean) = asyncCondCheckDisposed {
        Factory.remoteSupportService?.setInterruption(interruption)
    }

    override fun setMobileBatteryCharge(charge: Double) = asyncCondCheckDisposed {
        // The charge is forwarded as given; no range is checked here.
        Factory.remoteSupportService?.setBatteryStatus(charge)
    }

    /**
     * The LiveSwitch stack has no service that validates a RID.
     */
    override fun validateRid(rid: String, result: ((AsyncResult<Boolean, SMError>) -> Unit)?) = asyncCondCheckDisposed {
        // Always a Failure, so result never carries a Boolean.
        result?.invoke(AsyncResult.Failure(SMError.RemoteSupportFailure(RemoteSupportFailureReason.NotAvailable())))
    }

    /**
     * The RID the token was issued for; the next start enters its room first.
     */
    override fun transferRid(rid: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?) = asyncCondCheckDisposed {
        // Overwrites any earlier RID. A session that is already running is unaffected; only the
        // next start uses it.
        transferredRid = rid
        result?.invoke(AsyncResult.Success(Unit))
    }

    //region RemoteSupportObserver
    override fun initializeRemoteSupportStatus(status: RemoteSupportStatus): Boolean {
        // The initial status goes through the same path as a change that has no error.
        didChangeRemoteSupportStatus(status, null)
        return true
    }

    override fun didChangeRemoteSupportStatus(status: RemoteSupportStatus, error: RemoteSupportError?) =
        asyncCondLogDisposed("Remote support status ${status.state} after disposal.") {
            // A null error message becomes an empty string; the original error travels along
            // inside the reason.
            val smError = error?.let { SMError.RemoteSupportFailure(RemoteSupportFailureReason.Error(it.message.orEmpty(), it)) }
            // The error goes out before the states, which it explains.
            smError?.let { runtimeError?.invoke(it) }
            // Example: stop during CallingHcp sets ClientDeclined, and a following STOPPING
            // without an error gives Stopping(ClientDeclined). The same STOPPING with an error
            // gives Stopping(Error) instead.
            val reason = smError?.let { ConferenceStoppingReason.Error(it) } ?: stoppingReason ?: ConferenceStoppingReason.HcpHungUp
            when (status.state) {
                RemoteSupportState.STOPPED -> {
                    // A stop the model reports without STOPPING first still shows its reason.
                    if (conferenceState.value != ConferenceState.Stopped) {
                        // An existing Stopping keeps its reason, and Stopped then follows it.
                        if (conferenceState.value !is ConferenceState.Stopping) conferenceState.value = ConferenceState.Stopping(reason)
                        conferenceState.value = ConferenceState.Stopped
                    }
                    // The STOPPED reported on registering, before the rooms are entered, ends no start.
                    if (smError != null || serviceState.value != ServiceState.STARTING) serviceState.update(ServiceState.STOPPED)
                }
                // The four active model states map one to one onto conference states.
                RemoteSupportState.LOOKING_FOR_HCP -> conferenceState.value = ConferenceState.LookingForHcp
                RemoteSupportState.CALLING_HCP -> conferenceState.value = ConferenceState.CallingHcp
                RemoteSupportState.STARTING -> conferenceState.value = ConferenceState.Starting
                RemoteSupportState.CONFERENCE -> conferenceState.value = ConferenceState.Started
                RemoteSupportState.STOPPING -> {
                    // A second STOPPING keeps the reason set by the first.
                    if (conferenceState.value !is ConferenceState.Stopping) conferenceState.value = ConferenceState.Stopping(reason)
                }
            }
            // Any state from LOOKING_FOR_HCP to CONFERENCE means the service is running. STOPPING
            // leaves serviceState alone, since stop sets STOPPING itself.
            if (status.state != RemoteSupportState.STOPPED && status.state != RemoteSupportState.STOPPING) serviceState.update(ServiceState.RUNNING)
        }
    //endregion

    //region FittingObserver
    override fun initializeFittingState(generalState: GeneralState): Boolean {
        // The initial state is handled like a change that has no error.
        didChangeFittingState(generalState, null)
        return true
    }

    override fun didChangeFittingState(generalState: GeneralState, error: RemoteSupportError?) =
        asyncCondLogDisposed("Fitting state $generalState after disposal.") {
            // Fitting errors are only logged; they do not reach runtimeError or change the mapped
            // state.
            error?.let { logger.error(TAG, "Fitting error: $it") }
            // Each of the four GeneralState values has its own ServiceState; STARTED maps to
            // RUNNING.
            fittingState.update(
                when (generalState) {
                    GeneralState.STOPPED -> ServiceState.STOPPED
                    GeneralState.STARTING -> ServiceState.STARTING
                    GeneralState.STARTED -> ServiceState.RUNNING
                    GeneralState.STOPPING -> ServiceState.STOPPING
                }
            )
        }
    //endregion

    //region ConnectionObserver
    override fun initializeDevices(devices: List<Device>): Boolean {
        // Each device present at registration is treated as a change without an error.
        devices.forEach { didChangeDevice(it, null) }
        return true
    }

    /**
     * The device object keeps changing, so its state is read at once.
     */
    override fun didChangeDevice(device: Device, error: String?) {
        val serialNumber = device.serialNumber
        // DeviceState mirrors the connection state one to one, with CONNECTED mapping to RUNNING.
        val state = when (device.state) {
            Device.State.DISCONNECTED -> DeviceState.STOPPED
            Device.State.CONNECTING -> DeviceState.STARTING
            Device.State.CONNECTED -> DeviceState.RUNNING
            Device.State.DISCONNECTING -> DeviceState.STOPPING
        }
        asyncCondLogDisposed("Device $serialNumber state $state after disposal.") {
            error?.let { logger.error(TAG, "Device $serialNumber error: $it") }
            // Adding with + replaces an existing entry for the same PairedDevice, so every device
            // keeps exactly one state.
            devices.value.find { it.serialNumber == serialNumber }?.let { deviceStates.value = deviceStates.value + (it to state) }
        }
    }

    /**
     * A new device is recorded the same way as a changed one.
     */
    override fun didAddDevice(device: Device) = didChangeDevice(device, null)

    override fun didRemoveDevice(device: Device) {
        val serialNumber = device.serialNumber
        asyncCondLogDisposed("Device $serialNumber removed after disposal.") {
            // Filtering by serial number means that removing an unknown device leaves the map
            // unchanged.
            deviceStates.value = deviceStates.value.filterKeys { it.serialNumber != serialNumber }
        }
    }
    //endregion

    //region ConferenceAudioVideoObserver
    override fun initialize(audioState: ConferenceAudioVideoObserver.State, videoState: ConferenceAudioVideoObserver.State, localVideoViewRectOnWindow: Rect?): Boolean {
        // Both calls get the same rect, so the order of the two calls does not affect
        // localVideoViewRect.
        didChangeAudioState(audioState, localVideoViewRectOnWindow)
        didChangeVideoState(videoState, localVideoViewRectOnWindow)
        return true
    }

    override fun didChangeAudioState(audioState: ConferenceAudioVideoObserver.State, localVideoViewRectOnWindow: Rect?) =
        asyncCondLogDisposed("Audio state $audioState after disposal.") {
            // MUTED maps to true, and every other audio state maps to false.
            clientAudioMuted.update(audioState == ConferenceAudioVideoObserver.State.MUTED)
            localVideoViewRectOnWindow?.let { localVideoViewRect.update(it) }
        }

    override fun didChangeVideoState(videoState: ConferenceAudioVideoObserver.State, localVideoViewRectOnWindow: Rect?) =
        asyncCondLogDisposed("Video state $videoState after disposal.") {
            // MUTED maps to true, and every other video state maps to false; the rect is handled
            // as for audio.
            clientVideoMuted.update(videoState == ConferenceAudioVideoObserver.State.MUTED)
            localVideoViewRectOnWindow?.let { localVideoViewRect.update(it) }
        }
    //endregion

    //region FittingMediator.Session
    override fun didStartConnect() = logger.debug(TAG, "The fitting software connects the devices.")

    /**
     * These session callbacks only log, and none of them changes any observable.
     */
    override fun didStopConnect() = logger.debug(TAG, "The fitting software stopped connecting the devices.")

    override fun didReboot(serialNumber: String) = logger.debug(TAG, "Device $serialNumber reboots.")

    override fun didSend(serialNumber: String, length: Int) = logger.debug(TAG, "Sent $length bytes to device $serialNumber.")

    override fun didDisconnectDevice(serialNumber: String) = logger.debug(TAG, "Device $serialNumber disconnected.")

    override fun didReceive(serialNumber: String, length: Int) = logger.debug(TAG, "Received $length bytes from device $serialNumber.")
    //endregion

    /**
     * Observable notifies on every assignment; states are assigned only when they change.
     */
    private fun <T> Observable<T>.update(value: T) {
        // The comparison uses equals, so an equal Rect or Map is not reassigned even when it is a
        // new object.
        if (this.value != value) this.value = value
    }
}
