/*
 * Simulates a remote support and fitting session with java.util.Timer delays, exposing each phase
 * as a read-only StateFlow over a private MutableStateFlow. start seeds the device states and arms
 * a two-step timer chain that ends on the CALLING screen. acceptCall then moves the conference,
 * fitting and per-side device states forward on further timers. hcpEndCall and stop cancel the
 * pending start tasks and bump a session counter, so acceptCall timers already scheduled find a
 * different counter and make no more changes. Timer callbacks write the flows from timer threads,
 * not from the caller's thread.
 */
package com.zenvitra.palma.services.implementations.simulated

import android.graphics.Rect
import android.view.ViewGroup

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.RemoteSupportService
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.services.interfaces.events.RemoteFittingServiceErrorEvent
import com.zenvitra.palma.services.interfaces.helpers.SimulatedRemoteSupportServiceHelper
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceStoppingReason
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo

import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SimulatedRemoteSupportService: BaseService(), RemoteSupportService, SimulatedRemoteSupportServiceHelper {

    /**
     * Kept so hcpEndCall and stop can cancel the start chain; each start overwrites the reference,
     * so only the latest task is reachable.
     */
    private var _runningTask: TimerTask? = null
    /**
     * Assigned from the timer thread once the running task fires, so it stays at its previous
     * value until 1000 ms after start.
     */
    private var _callingTask: TimerTask? = null
    /**
     * Generation counter: acceptCall captures it, and every nested timer compares against it
     * before writing. It is volatile because timer threads read it while the caller's thread
     * increments it.
     */
    @Volatile
    private var _acceptSession = 0

    private val _sessionEndReason = MutableStateFlow<ConferenceStoppingReason?>(null)

    override val sessionEndReason: StateFlow<ConferenceStoppingReason?> = _sessionEndReason.asStateFlow()

    private val _serviceState = MutableStateFlow(ServiceState.STOPPED)
    override val serviceState: StateFlow<ServiceState> = _serviceState.asStateFlow()

    private val _conferenceState = MutableStateFlow<ConferenceState>(ConferenceState.Stopped)
    override val conferenceState: StateFlow<ConferenceState> = _conferenceState.asStateFlow()

    private val _fittingState = MutableStateFlow(ServiceState.STOPPED)
    override val fittingState: StateFlow<ServiceState> = _fittingState.asStateFlow()

    /**
     * A 250 by 350 rectangle; acceptCall resets it to the same bounds.
     */
    private val _localVideoViewRect = MutableStateFlow(Rect(100, 100, 350, 450))
    override val localVideoViewRect: StateFlow<Rect> = _localVideoViewRect.asStateFlow()

    private val _leftDeviceState = MutableStateFlow<DeviceState?>(null)
    override val leftDeviceState: StateFlow<DeviceState?> = _leftDeviceState.asStateFlow()

    private val _rightDeviceState = MutableStateFlow<DeviceState?>(null)
    override val rightDeviceState: StateFlow<DeviceState?> = _rightDeviceState.asStateFlow()

    private val _remoteFittingScreen = MutableStateFlow(RemoteFittingScreens.LOBBY)
    override val remoteFittingScreen: StateFlow<RemoteFittingScreens> = _remoteFittingScreen.asStateFlow()

    private val _isClientAudioDisabled = MutableStateFlow(false)
    override val isClientAudioDisabled: StateFlow<Boolean> = _isClientAudioDisabled.asStateFlow()

    private val _isClientVideoDisabled = MutableStateFlow(false)
    override val isClientVideoDisabled: StateFlow<Boolean> = _isClientVideoDisabled.asStateFlow()

    private val _onHCPHangUpCall = EventStateFlow()
    override val onHCPHangUpCall: StateFlow<Unit> = _onHCPHangUpCall.asStateFlow()

    private val _onRemoteFittingServiceError = MutableStateFlow<RemoteFittingServiceErrorEvent?>(null)
    override val onRemoteFittingServiceError: StateFlow<RemoteFittingServiceErrorEvent?> = _onRemoteFittingServiceError.asStateFlow()

    /**
     * Enters Stopping with HcpHungUp at once, then finishes 200 ms later. sessionEndReason is set
     * and observers are notified only after all three states read stopped.
     */
    override fun hcpEndCall() {

        _runningTask?.cancel()
        _callingTask?.cancel()
        // Any acceptCall timers still pending now see a different counter and return, so they
        // cannot overwrite the stopped states.
        _acceptSession++

        _conferenceState.value = ConferenceState.Stopping(ConferenceStoppingReason.HcpHungUp)
        _serviceState.value = ServiceState.STOPPING
        _fittingState.value = ServiceState.STOPPING

        // Timers are created as non-daemon, so their threads do not run as daemon threads.
        Timer("stopConference", false).schedule(object : TimerTask() {
            override fun run() {
                this@SimulatedRemoteSupportService._conferenceState.value = ConferenceState.Stopped
                this@SimulatedRemoteSupportService._fittingState.value = ServiceState.STOPPED
                this@SimulatedRemoteSupportService._serviceState.value = ServiceState.STOPPED
                _sessionEndReason.value = ConferenceStoppingReason.HcpHungUp
                this@SimulatedRemoteSupportService._onHCPHangUpCall.notifyObservers()
            }
        }, 200)

    }

    /**
     * These four setters accept their input and do nothing with it.
     */
    override fun setApplicationInBackground(isBackground: Boolean) {
    }

    override fun setInterruption(interruption: Boolean) {
    }

    override fun setConnectionInfo(connectionInfo: ConnectionInfo) {
    }

    override fun setMobileBatteryCharge(batteryLevel: Double) {
    }

    /**
     * Resets the error flow to null. The error flow is never set to a non-null value in this
     * class.
     */
    override fun clearRemoteFittingServiceError() {
        _onRemoteFittingServiceError.value = null
    }

    override fun setRemoteFittingScreen(session: RemoteFittingScreens) {
        _remoteFittingScreen.value = session
    }

    override fun setClientAudioMuted(isMuted: Boolean) {
        _isClientAudioDisabled.value = isMuted
    }

    override fun setClientVideoMuted(isMuted: Boolean) {
        _isClientVideoDisabled.value = isMuted
    }

    override fun switchCamera() {
    }

    /**
     * Returns without waiting; the state changes arrive later from timer threads.
     */
    override suspend fun start() {
        _sessionEndReason.value = null

        // A null active group, or a group without that side, leaves the side's state null. A
        // present side starts at STOPPED.
        if (ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice != null) {
            _leftDeviceState.value = DeviceState.STOPPED
        } else {
            _leftDeviceState.value = null
        }

        if (ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice != null) {
            _rightDeviceState.value = DeviceState.STOPPED
        } else {
            _rightDeviceState.value = null
        }

        // Fires at 1000 ms and sets RUNNING, then schedules CALLING 2000 ms later, so the screen
        // changes about 3000 ms after start.
        val task = object : TimerTask() {
            override fun run() {
                _serviceState.value = ServiceState.RUNNING

                val callingTask = object : TimerTask() {
                    override fun run() {
                        _remoteFittingScreen.value = RemoteFittingScreens.CALLING
                    }
                }
                Timer("startRemoteSupport", false).schedule(callingTask, 2000)
                _callingTask = callingTask
            }
        }
        Timer("startLooking", false).schedule(task, 1000)
        // Stored after scheduling. A stop before 1000 ms cancels this task, so the calling task is
        // never created.
        _runningTask = task
    }

    /**
     * Suspends until the 1000 ms timer resumes it. Unlike hcpEndCall, it does not set
     * sessionEndReason or notify the hang-up observers.
     */
    override suspend fun stop() {
        suspendCoroutine { continuation ->

            _runningTask?.cancel()
            _callingTask?.cancel()
            // Invalidates pending acceptCall timers the same way hcpEndCall does.
            _acceptSession++

            _conferenceState.value = ConferenceState.Stopping(ConferenceStoppingReason.ClientHungUp)
            _fittingState.value = ServiceState.STOPPING
            _serviceState.value = ServiceState.STOPPING

            Timer("stopConference", false).schedule(object : TimerTask() {
                override fun run() {
                    this@SimulatedRemoteSupportService._conferenceState.value = ConferenceState.Stopped
                    this@SimulatedRemoteSupportService._fittingState.value = ServiceState.STOPPED
                    this@SimulatedRemoteSupportService._serviceState.value = ServiceState.STOPPED
                    continuation.resume(Unit)
                }
            }, 1000)

        }
    }

    /**
     * Changes only the screen; the service state and any pending timers are left as they are.
     */
    override suspend fun rejectCall() {
        _remoteFittingScreen.value = RemoteFittingScreens.REJECT
    }

    /**
     * With no end call in between, the schedule runs from the call. The conference is Started at
     * 1700 ms and fitting is RUNNING at 3200 ms. The left side is STARTING at 3700 ms and RUNNING
     * at 4000 ms; the right side is STARTING at 3900 ms and RUNNING at 4600 ms. The caller resumes
     * at 1700 ms, while the later steps continue on their own.
     */
    override suspend fun acceptCall(container: ViewGroup) {
        // Captured before any state change, so an end call during the 1700 ms wait is detected.
        val session = _acceptSession
        _remoteFittingScreen.value = RemoteFittingScreens.SESSION

        _conferenceState.value = ConferenceState.Starting
        _localVideoViewRect.value = Rect(100, 100, 350, 450)

        _fittingState.value = ServiceState.STARTING

        suspendCoroutine { continuation ->

            Timer("startConference", false).schedule(object : TimerTask() {
                override fun run() {
                    // On a stale session, the continuation is still resumed so the caller is not
                    // left suspended, but Started is not published.
                    if (session != this@SimulatedRemoteSupportService._acceptSession) {
                        continuation.resume(Unit)
                        return
                    }
                    this@SimulatedRemoteSupportService._conferenceState.value = ConferenceState.Started

                    Timer("startFitting", false).schedule(object : TimerTask() {
                        override fun run() {
                            // Later checks only return, because no continuation waits on these
                            // steps.
                            if (session != this@SimulatedRemoteSupportService._acceptSession) return
                            this@SimulatedRemoteSupportService._fittingState.value = ServiceState.RUNNING

                            // The active group is read again here, at 3200 ms, so a side counts
                            // only if it is present at that moment.
                            if (ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice != null) {
                                Timer("startLeftDevice", false).schedule(object : TimerTask() {
                                    override fun run() {
                                        if (session != this@SimulatedRemoteSupportService._acceptSession) return
                                        this@SimulatedRemoteSupportService._leftDeviceState.value = DeviceState.STARTING

                                        Timer("startLeftDevice2", false).schedule(object : TimerTask() {
                                            override fun run() {
                                                if (session != this@SimulatedRemoteSupportService._acceptSession) return
                                                this@SimulatedRemoteSupportService._leftDeviceState.value = DeviceState.RUNNING
                                            }
                                        }, 300)
                                    }
                                }, 500)
                            }

                            if (ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice != null) {
                                Timer("startRightDevice", false).schedule(object : TimerTask() {
                                    override fun run() {
                                        if (session != this@SimulatedRemoteSupportService._acceptSession) return
                                        this@SimulatedRemoteSupportService._rightDeviceState.value = DeviceState.STARTING

                                        Timer("startRightDevice2", false).schedule(object : TimerTask() {
                                            override fun run() {
                                                if (session != this@SimulatedRemoteSupportService._acceptSession) return
                                                this@SimulatedRemoteSupportService._rightDeviceState.value = DeviceState.RUNNING
                                            }
                                        }, 700)
                                    }
                                }, 700)
                            }

                        }
                    }, 1500)

                    // Resumed after the fitting chain is scheduled, so the caller returns with the
                    // conference Started but fitting still STARTING.
                    continuation.resume(Unit)
                }
            }, 1700)

        }
    }

}
