/*
 * Mirrors the remote support service's session flows into Compose state for the remote fitting
 * session screen, and reacts to phone calls and to the app going to or returning from the
 * background. `init` calls `subscribe`, which collects every flow for the life of the view model.
 * Each conference state update sets the progress flags and starts or stops a 30-second timer. On
 * each tick the timer samples network type, signal level and battery charge, and pushes only
 * changed values to the service. Deactivation interrupts the session and posts an ongoing
 * notification; activation cancels it, and `resumeCommand` lifts the interruption once call events
 * allow it.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.ViewGroup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope

import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.NotificationActivity
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.remotesupport.ConferenceState
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo
import com.galvemex.mobilesdk.services.remotesupport.ConnectionType

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

class RemoteFittingSessionScreenViewModel: BaseViewModel() {

    /**
     * Guards `acceptCall` so the service is asked to accept only once; only `onCleared` resets it.
     */
    private var _isInitDone: Boolean = false
    /**
     * The same id is used to post and to cancel the notification, so the cancel on activation
     * removes exactly the notification posted on deactivation.
     */
    private val _notificationId = 955
    /**
     * Serves as both the channel id and the channel's visible name.
     */
    private val _channelId = "Palma"
    /**
     * Non-null means a timer is scheduled; `manageConnectionStatusUpdate` checks this so repeated
     * `Started` emissions do not stack timers.
     */
    private var connectionUpdater: Timer? = null
    /**
     * Last battery fraction sent to the service; starting at 0.0 means a first reading of exactly
     * 0.0 is never sent.
     */
    private var _oldBatteryLevel = 0.0
    /**
     * Last connection info sent; null makes the first comparison count as a change.
     */
    private var _oldInfo: ConnectionInfo? = null

    var conferenceState by mutableStateOf<ConferenceState>(ConferenceState.Stopped)
    var fittingState by mutableStateOf(ServiceState.STOPPED)
    /**
     * Set on deactivation and cleared only by `resumeCommand`, not by reactivation, so the screen
     * stays in its background state until the user resumes.
     */
    var isInBackground by mutableStateOf(false)
        private set

    var progressVisible by mutableStateOf(true)
        private set
    var stoppingVisible by mutableStateOf(false)
        private set
    var clientAudioDisabled by mutableStateOf(false)
        private set
    var clientVideoDisabled by mutableStateOf(false)
        private set
    var controlsAreHidden by mutableStateOf(false)
        private set
    var isPhoneCallActive by mutableStateOf(false)
        private set
    var localVideoViewRect by mutableStateOf(Rect(0,0,0,0))
        private set
    var leftDeviceState: DeviceState? by mutableStateOf(null)
        private set
    var rightDeviceState: DeviceState? by mutableStateOf(null)
        private set

    /**
     * Clears the call and background flags and lifts the interruption set by a call or by
     * deactivation. Its `canExecute` is false from call acceptance until the call ends, or until
     * activation with no call flagged.
     */
    val resumeCommand = Command {
        isPhoneCallActive = false
        isInBackground = false
        ServiceRepository.shared.remoteSupportService.setInterruption(false)
    }

    init {
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.remoteSupportService.fittingState) {
            fittingState = it
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.conferenceState) {
            updateConferenceState(it)
        }

        // `stopSession` is suspending, so the hang-up event launches it in `viewModelScope`.
        subscribeToCollect(ServiceRepository.shared.remoteSupportService.onHCPHangUpCall) {
            viewModelScope.launch {
                stopSession()
            }
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.isClientVideoDisabled) {
            clientVideoDisabled = it
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.isClientAudioDisabled) {
            clientAudioDisabled = it
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.leftDeviceState, true) {
            leftDeviceState = it
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.rightDeviceState, true) {
            rightDeviceState = it
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.localVideoViewRect) {
            localVideoViewRect = it
        }

        // An accepted call marks the session interrupted and blocks resuming until `onCallEnded`
        // fires.
        subscribeToCollect(ServiceRepository.shared.systemStatusService.onCallAcceptedOrStarted) {
            isPhoneCallActive = true
            resumeCommand.canExecute = false
            ServiceRepository.shared.remoteSupportService.setInterruption(true)
        }

        // Only re-enables resuming; `isPhoneCallActive` stays true until `resumeCommand` runs.
        subscribeToCollect(ServiceRepository.shared.systemStatusService.onCallEnded) {
            resumeCommand.canExecute = true
        }

        // `context.get()!!` throws if the helper's context reference is empty when the app comes
        // back.
        subscribeToCollect(ServiceRepository.shared.systemStatusService.onApplicationActivated) {
            ServiceRepository.shared.remoteSupportService.setApplicationInBackground(false)
            if(!isPhoneCallActive){
                resumeCommand.canExecute = true
            }

            ContextCompat.getSystemService(
                NativeControlsHelper.shared.context.get()!!,
                NotificationManager::class.java
            )?.cancel(_notificationId)
        }

        // The flag is set after the notification is posted; `showActiveSessionNotification` posts
        // nothing unless the conference is `Started`.
        subscribeToCollect(ServiceRepository.shared.systemStatusService.onApplicationDeactivated) {
            ServiceRepository.shared.remoteSupportService.setInterruption(true)
            ServiceRepository.shared.remoteSupportService.setApplicationInBackground(true)

            showActiveSessionNotification()
            isInBackground = true
        }
    }

    /**
     * Posts a high-importance ongoing notification only while the conference is `Started`.
     */
    private fun showActiveSessionNotification(){
        if(conferenceState == ConferenceState.Started){
            val notificationManager: NotificationManager? = ContextCompat.getSystemService(
                NativeControlsHelper.shared.context.get()!!,
                NotificationManager::class.java
            )

            val channel = notificationManager?.getNotificationChannel(_channelId)

            // The channel is created on first use and then reused on later deactivations.
            if(channel == null){
                val notificationChannel = NotificationChannel(_channelId, _channelId, NotificationManager.IMPORTANCE_HIGH)
                notificationManager?.createNotificationChannel(notificationChannel)
            }

            val intent = Intent(PalmaApplication.appContext, NotificationActivity::class.java)
            // `FLAG_ONE_SHOT` lets the intent be sent once, and `FLAG_IMMUTABLE` keeps the
            // receiving app from altering it; tapping opens `NotificationActivity`.
            val pendingIntent = PendingIntent.getActivity(PalmaApplication.appContext, 1, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            // `setOngoing(true)` keeps the user from swiping it away, so it stays until the
            // activation handler cancels it.
            val notification = Notification.Builder(PalmaApplication.appContext, _channelId)
                .setContentText(getResourceString(R.string.fitting_session_in_progress))
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()

            notificationManager?.notify(_notificationId, notification)
        }
    }

    /**
     * Connection status updates every 30 seconds. Batteries updates every 30 seconds.
     */
    private fun manageConnectionStatusUpdate(){
        // Any state other than `Started` cancels and drops the timer, so the next `Started`
        // schedules a fresh one.
        if(conferenceState == ConferenceState.Started){
            if(connectionUpdater == null){
                val timer = Timer("connectionTypeUpdateTimer")

                val task = object: TimerTask() {
                    override fun run() {
                        // Defaults stand when there is no connected network: `INTERRUPTED`, empty
                        // carrier and zero signal.
                        var connectionType = ConnectionType.INTERRUPTED
                        var carrier = ""
                        var signalStrength = 0.0

                        val networkInfo = (PalmaApplication.appContext!!.getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as? ConnectivityManager)?.activeNetworkInfo

                        if (networkInfo != null && networkInfo.isConnected) {
                            when (networkInfo.type) {
                                ConnectivityManager.TYPE_WIFI -> connectionType = ConnectionType.WIFI
                                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX -> {
                                    //We have a mobile connection.  Use TelephonyManager to get the details
                                    val telephonyManager =
                                        PalmaApplication.appContext!!.getSystemService(
                                            Context.TELEPHONY_SERVICE
                                        ) as? TelephonyManager

                                    // Maps the radio technology to a generation; unlisted and
                                    // unknown types both become `OTHER`.
                                    connectionType = when (telephonyManager?.dataNetworkType) {
                                        TelephonyManager.NETWORK_TYPE_1xRTT,
                                        TelephonyManager.NETWORK_TYPE_CDMA,
                                        TelephonyManager.NETWORK_TYPE_EDGE,
                                        TelephonyManager.NETWORK_TYPE_IDEN,
                                        TelephonyManager.NETWORK_TYPE_GPRS -> ConnectionType.TWO_G
                                        TelephonyManager.NETWORK_TYPE_UMTS,
                                        TelephonyManager.NETWORK_TYPE_HSDPA,
                                        TelephonyManager.NETWORK_TYPE_HSPA,
                                        TelephonyManager.NETWORK_TYPE_HSUPA,
                                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                                        TelephonyManager.NETWORK_TYPE_EHRPD,
                                        TelephonyManager.NETWORK_TYPE_HSPAP -> ConnectionType.THREE_G
                                        TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.FOUR_G
                                        TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.FIVE_G
                                        TelephonyManager.NETWORK_TYPE_UNKNOWN -> ConnectionType.OTHER
                                        else -> ConnectionType.OTHER
                                    }

                                    carrier = telephonyManager?.networkOperatorName ?: ""

                                    // Signal level runs 0–4 and is scaled to a fraction, so level
                                    // 3 gives 3 / 4.0 = 0.75; below Android P it is always 0.0.
                                    signalStrength =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) (telephonyManager?.signalStrength?.level ?: 0) / 4.0 else 0.0
                                }
                                else -> {
                                    connectionType = ConnectionType.OTHER
                                }
                            }
                        }

                        val batteryLevel
                                = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                            val batteryStatus: Intent? = PalmaApplication.appContext!!.registerReceiver(null, ifilter)
                            batteryStatus?.let {
                                // Charge is level over scale, so level 45 with scale 100 gives
                                // 0.45.
                                it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toDouble() / it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                            } ?: 0.0
                        }

                        // Only a changed level is sent, so a steady charge is not re-sent every
                        // tick.
                        if(batteryLevel != _oldBatteryLevel){
                            _oldBatteryLevel = batteryLevel
                            ServiceRepository.shared.remoteSupportService.setMobileBatteryCharge(batteryLevel)
                        }

                        val info = ConnectionInfo(connectionType, signalStrength, carrier)

                        // `valuesChanged` also records `info` as the new baseline when it reports
                        // a change.
                        if(valuesChanged(info)) {
                            ServiceRepository.shared.remoteSupportService.setConnectionInfo(info)
                        }
                    }
                }

                // First sample runs after 500 ms, then every 30 000 ms on the timer's own thread,
                // which is the thread that writes `_oldBatteryLevel` and `_oldInfo`.
                timer.schedule(task, 500, 30000)

                connectionUpdater = timer
            }
        }
        else {
            connectionUpdater?.cancel()
            connectionUpdater = null
        }
    }

    /**
     * Compares carrier, type and signal with the last sent info. Only a changed value replaces the
     * baseline, so the next tick compares against what the service last received.
     */
    private fun valuesChanged(connectionInfo: ConnectionInfo): Boolean{
        val changed =  _oldInfo?.let { info ->  info.carrier != connectionInfo.carrier || info.connectionType != connectionInfo.connectionType ||
                info.signalStrength != connectionInfo.signalStrength  } ?: true
        if(changed){
            _oldInfo = connectionInfo
        }
        return changed
    }

    /**
     * `Stopping` is matched by type and the others by equality; any other state leaves both flags
     * as they were. The timer is re-evaluated on every state.
     */
    private fun updateConferenceState(state: ConferenceState){
        conferenceState = state
        if (state == ConferenceState.Starting) {
            progressVisible = true
        } else if (state == ConferenceState.Started) {
            progressVisible = false
        } else if (state is ConferenceState.Stopping) {
            stoppingVisible = true
            progressVisible = false
        }

        manageConnectionStatusUpdate()
    }

    /**
     * The flag is set before the suspending accept, so a second call made while the first is
     * suspended returns at once. The rect is read after accepting so the view starts with the
     * service's current value.
     */
    suspend fun acceptCall(container: ViewGroup){
        if(_isInitDone){ return }

        _isInitDone = true

        ServiceRepository.shared.remoteSupportService.acceptCall(container)
        localVideoViewRect = ServiceRepository.shared.remoteSupportService.localVideoViewRect.value
    }

    /**
     * Cancels the timer so sampling does not continue after the view model is gone.
     */
    override fun onCleared() {
        _isInitDone = false
        connectionUpdater?.cancel()
        connectionUpdater = null
        super.onCleared()
    }

    /**
     * Stops the service first, then shows the stopping state and switches the screen to `DONE` on
     * the UI thread.
     */
    suspend fun stopSession(){
        ServiceRepository.shared.remoteSupportService.stop()
        stoppingVisible = true

        runInUIThread { ServiceRepository.shared.remoteSupportService.setRemoteFittingScreen(RemoteFittingScreens.DONE) }
    }

    fun switchCamera(){
        ServiceRepository.shared.remoteSupportService.switchCamera()
    }

    fun turnCameraOnOff(){
        // Asks for the opposite of the current state; `clientVideoDisabled` itself changes only
        // when the service's flow emits.
        ServiceRepository.shared.remoteSupportService.setClientVideoMuted(!clientVideoDisabled)
    }

    fun switchAudio(){
        // Like the camera toggle, `clientAudioDisabled` updates through the service's flow, not
        // here.
        ServiceRepository.shared.remoteSupportService.setClientAudioMuted(!clientAudioDisabled)
    }

    fun hideShowControls(){
        // A purely local toggle; nothing is sent to the service.
        controlsAreHidden = !controlsAreHidden
    }
}
