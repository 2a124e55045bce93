/*
 * Combines the room, conference and fitting components into one remote-support status and pushes
 * it to registered observers. startWithIds binds the room, whose callbacks drive the
 * LOOKING_FOR_HCP and CALLING_HCP states. acceptHcpWithView then binds the conference and the
 * audio/video observer, after which conference callbacks decide the status and room changes only
 * refresh the HCP details. Callbacks are posted to the main looper and dropped if the matching
 * bind flag has since been cleared, and any error, like stop, runs cleanup to unbind everything.
 * Device readings such as reachability, signal, battery, mute and background state are gathered in
 * one ConnectionInfo and sent through the room when a setter returns true.
 */
package com.galvemex.remotesupport.model.remotesupport

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.galvemex.remotesupport.common.dto.ConnectionInfo
import com.galvemex.remotesupport.common.dto.GeneralStatus
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState
import com.galvemex.remotesupport.common.dto.RoomType
import com.galvemex.remotesupport.common.error.RemoteSupportError
import com.galvemex.remotesupport.common.utils.Model.Log
import com.galvemex.remotesupport.model.authentication.RSAuthentication
import com.galvemex.remotesupport.model.conference.Conference
import com.galvemex.remotesupport.model.conference.ConferenceAudioVideoObserver
import com.galvemex.remotesupport.model.conference.ConferenceDelegate
import com.galvemex.remotesupport.model.configuration.RSConfiguration
import com.galvemex.remotesupport.model.fitting.Fitting
import com.galvemex.remotesupport.model.fitting.FittingObserver
import com.galvemex.remotesupport.model.room.Room
import com.galvemex.remotesupport.model.room.RoomObserver

import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements the room, conference, fitting and audio/video callback interfaces itself, so this one
 * instance is what each component is bound to and later unbound from in cleanup.
 */
internal class RemoteSupportService(private val authentication: RSAuthentication, private val room: Room, private val conference: Conference, private val fitting: Fitting, private val configuration: RSConfiguration) : RoomObserver, ConferenceDelegate, FittingObserver, ConferenceAudioVideoObserver {
    /**
     * Each bind flag holds the Boolean returned by its bind call; posted callbacks check these
     * flags when they run, so notifications arriving after cleanup are ignored.
     */
    private var didBindRoom = false
    private var didBindConference = false
    private var bindingConference = false
    private var didBindFitting = false

    private val TAG = "RemoteSupportService"
    /**
     * Nullable, and updateWithError maps null exactly like STOPPED.
     */
    private var conferenceState: GeneralState? = GeneralState.STOPPED
    /**
     * Latest HCP details from room callbacks; still refreshed after acceptHcpWithView so the
     * conference STARTING and STARTED states can carry them.
     */
    private var hcpInfo: HcpInfo? = null
    /**
     * A single mutable record of device conditions; its setters return a Boolean, and only true
     * triggers a send through the room.
     */
    private val connectionInformation = ConnectionInfo()
    private var roomState: GeneralState = GeneralState.STOPPED
    // Observers may register or unregister from within a notification (StartAction registers, dispose
    // unregisters), so the loops below iterate a snapshot.
    private val observers = CopyOnWriteArrayList<RemoteSupportObserver>()
    /**
     * Last status delivered to observers; updateWithError compares against it so an identical
     * recomputed status notifies nobody.
     */
    private var status = RemoteSupportStatus(RemoteSupportState.STOPPED, null)
    /**
     * internetReachability tracks the latest value, while acceptInternetReachability is a snapshot
     * of it taken when the HCP is accepted, compared later in conferenceStateDidChange.
     */
    private var internetReachability = InternetReachability.Interrupted
    private var acceptInternetReachability = InternetReachability.Interrupted
    /**
     * True until acceptHcpWithView; while false, room changes still update roomState and hcpInfo
     * but do not recompute the status.
     */
    private var updateRoomState = true

    /**
     * All posted work runs on the main thread, in the order it was posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A duplicate returns true without being initialised again. A new observer first receives the
     * current status through initializeRemoteSupportStatus and is kept only if that returns true,
     * so an observer that refuses gets no later changes.
     */
    fun registerObserver(observer: RemoteSupportObserver): Boolean {
        val contains = observers.contains(observer)
        if (contains) {
            Log.w(TAG, "registerObserver() contains: $contains, observer: " + observer)
            return contains
        }
        Log.i(TAG, "registerObserver() observer: " + observer)
        val initialize = observer.initializeRemoteSupportStatus(status)
        if (initialize) {
            observers.add(observer)
        } else {
            Log.w(TAG, "registerObserver() initialize: $initialize, observer: $observer")
        }
        return initialize
    }

    /**
     * Returns false, with a warning, when the observer was not registered.
     */
    fun unregisterObserver(observer: RemoteSupportObserver): Boolean {
        val didRemove = observers.remove(observer)
        if (didRemove) {
            Log.i(TAG, "unregisterObserver() observer: " + observer)
        } else {
            Log.w(TAG, "unregisterObserver() contains: $didRemove, observer: " + observer)
        }
        return didRemove
    }

    /**
     * Ignored while the room is bound, so stop must run before restarting with new ids. Status is
     * reset to STOPPED without notifying observers, the room's ids are cleared before the new
     * lists are set, and room-driven status updates are re-enabled for the new session.
     */
    fun startWithIds(rendezvousIds: List<String>, subscriptionIds: List<String>) {
        if (!didBindRoom) {
            Log.i(TAG, "startWithIds() rendezvousIds: $rendezvousIds, subscriptionIds: $subscriptionIds")
            status = RemoteSupportStatus(RemoteSupportState.STOPPED, null)
            room.resetIds()
            room.setRendezvousIds(rendezvousIds)
            room.setSubscriptionIds(subscriptionIds)
            didBindRoom = room.bindObserver(this)
            updateRoomState = true
        } else {
            Log.e(TAG, "startWithIds() didBindRoom: $didBindRoom, startWithIds() rendezvousIds: $rendezvousIds, subscriptionIds: $subscriptionIds")
        }
    }

    /**
     * Only acts after startWithIds has bound the room. Each binding is skipped when already in
     * place, so a repeat call only refreshes the reachability snapshot and keeps room updates off.
     */
    fun acceptHcpWithView(view: ViewGroup) {
        if (didBindRoom) {
            Log.i(TAG, "acceptHcpWithView()")
            if (!didBindConference) {
                bindingConference = true
                didBindConference = conference.bindDelegate(this, view)
                bindingConference = false
            }
            if (!didRegisterAudioVideo) {
                didRegisterAudioVideo = conference.registerAudioVideoObserver(this)
            }
            // Example: accepted on ViaWiFi and later switched to ViaWWAN, a conference that then
            // stops cleanly is reported as an error.
            acceptInternetReachability = internetReachability
            // From here the status follows the conference instead of the room.
            updateRoomState = false
        } else {
            Log.e(TAG, "acceptHcpWithView() didBindRoom: $didBindRoom")
        }
    }

    /**
     * cleanup clears every bind flag first, so the posted update falls to the last branch and
     * yields STOPPED with no HCP. Observers hear it only if the status was not already that, and
     * room or conference callbacks queued earlier are dropped by their flag checks.
     */
    fun stop() {
        Log.i(TAG, "stop()")
        cleanup()
        handler.post(object : Runnable {
            override fun run() {
                updateWithError(null)
            }
        })
    }

    fun setToken(token: String) {
        // The token reaches the log only through Log.getPlaceholder.
        Log.i(TAG, "setToken() token: " + Log.getPlaceholder(token))
        authentication.setToken(token)
    }

    fun resetTokenWithError(error: RemoteSupportError?) {
        Log.i(TAG, "resetTokenWithError() error: $error")
        authentication.resetToken(error)
    }

    /**
     * Example: ViaWWAN with connectionType "LTE" sends "LTE"; ViaWWAN with a null type, or any
     * reachability other than ViaWiFi and ViaWWAN, sends "unknown".
     */
    fun setInternetReachability(status: InternetReachabilityStatus) {
        var connectionType = "unknown"
        when (status.reachability) {
            InternetReachability.ViaWiFi -> connectionType = "WIFI"
            InternetReachability.ViaWWAN -> {
                status.connectionType?.let { connectionType = it }
            }
            else -> {}
        }
        Log.i(TAG, "setInternetReachability() reachability: " + status.reachability + ", technology: " + status.connectionType + ", connectionType: " + connectionType)
        if (connectionInformation.setConnectionType(connectionType)) {
            sendConnectionInfromation()
        }
        // Stored after any send; this is the value acceptHcpWithView snapshots and
        // conferenceStateDidChange compares.
        internetReachability = status.reachability
    }

    fun setConnectionStrength(connectionStrength: Double) {
        Log.i(TAG, "setConnectionStrength() connectionStrength: $connectionStrength")
        if (connectionInformation.setConnectionStrength(connectionStrength)) {
            sendConnectionInfromation()
        }
    }

    fun setBatteryStatus(status: Double) {
        Log.i(TAG, "setBatteryStatus() status: $status")
        if (connectionInformation.setBatteryStatus(status)) {
            sendConnectionInfromation()
        }
    }

    fun setConnectionStrengthAndBatteryStatus(connectionStrength: Double, batteryStatus: Double) {
        Log.i(TAG, "setConnectionStrengthAndBatteryStatus() connectionStrength: $connectionStrength, batteryStatus: $batteryStatus")
        // Uses or instead of || so both setters run even when the first returns true, and one send
        // covers both.
        if (connectionInformation.setConnectionStrength(connectionStrength) or connectionInformation.setBatteryStatus(batteryStatus)) {
            sendConnectionInfromation()
        }
    }

    /**
     * Backgrounding pauses local video and also marks video muted in the connection info;
     * returning to the foreground resumes video and clears that mark.
     */
    fun setApplicationInBackground(applicationInBackground: Boolean) {
        Log.i(TAG, "setApplicationInBackground() applicationInBackground: $applicationInBackground")

        if (applicationInBackground) {
            conference.pauseLocalVideo()
        } else {
            conference.resumeLocalVideo()
        }

        // or evaluates both setters, so background and video-muted flags are always both written.
        if (connectionInformation.setIsAppInBackground(applicationInBackground) or connectionInformation.setIsVideoMuted(applicationInBackground)) {
            sendConnectionInfromation()
        }
    }

    fun setInterruption(interruption: Boolean) {
        Log.i(TAG, "setInterruption() interruption: $interruption")
        conference.setInterruption(interruption);
    }

    /**
     * Fitting callbacks do not affect the status, and initializeFittingState always accepts the
     * binding.
     */
    override fun didChangeFittingState(generalState: GeneralState?, error: RemoteSupportError?) {
    }

    override fun initializeFittingState(generalState: GeneralStatus.GeneralState?): Boolean {
        return true;
    }

    /**
     * generalState must be non-null because !! throws otherwise. The update is posted rather than
     * run here, so if this is invoked on the main thread inside room.bindObserver, didBindRoom is
     * already assigned when the update runs.
     */
    override fun initializeRoomState(generalState: GeneralStatus.GeneralState?, authenticationToken: String?, roomId: String?, roomType: RoomType?, payload: Any?, info: HashMap<String, String>?): Boolean {
        Log.i(TAG, "initializeRoomState() generalState: $generalState, info: $info")
        roomState = generalState!!
        hcpInfo = hcpInfo(info)
        handler.post(object : Runnable {
            override fun run() {
                updateWithError(null)
            }
        })
        return true
    }

    /**
     * The flag is checked at run time on the main thread, so changes queued before cleanup are
     * dropped. roomState and hcpInfo are always refreshed, but the status is recomputed only
     * before acceptHcpWithView.
     */
    override fun didChangeRoomState(generalState: GeneralState?, authenticationToken: String?, roomId: String?, roomType: RoomType?, payload: Any?, info: HashMap<String, String>?, error: RemoteSupportError?) {
        handler.post(object : Runnable {
            override fun run() {
                if (!didBindRoom) {
                    Log.w(TAG, "didChangeRoomState() didBindRoom: $didBindRoom, didChangeRoomState() generalState: $generalState, info: $info, error: $error")
                    return
                }
                Log.i(TAG, "didChangeRoomState() generalState: $generalState, info: $info, error: $error")
                roomState = generalState!!
                hcpInfo = hcpInfo(info)
                if (updateRoomState) {
                    updateWithError(error)
                }
            }
        })
    }

    /**
     * Runs updateWithError synchronously instead of posting it. If this is called while
     * conference.bindDelegate is still executing, didBindConference is not yet true and the status
     * comes from the room branch.
     */
    override fun initializeConferenceState(generalState: GeneralState?): Boolean {
        Log.i(TAG, "initializeConferenceState() generalState: $generalState")
        conferenceState = generalState
        updateWithError(null)
        return true
    }

    override fun conferenceStateDidChange(generalState: GeneralState?, error: RemoteSupportError?) {
        Log.i(TAG, "conferenceStateDidChange() generalState: $generalState, error: $error")
        handler.post(object : Runnable {
            override fun run() {
                if (!didBindConference) {
                    Log.w(TAG, "conferenceStateDidChange() didBindConference: $didBindConference, generalState: $generalState, error: $error")
                    return
                }

                conferenceState = generalState

                // A clean STOPPED after the reachability changed since acceptance becomes an
                // error, which resets status to STOPPED and runs cleanup; any other state or error
                // is passed through unchanged.
                val internetReachibilityChanged = internetReachability != acceptInternetReachability
                if (error == null && generalState == GeneralState.STOPPED && internetReachibilityChanged) {
                    Log.e(TAG, "conferenceStateDidChange() generalState: $generalState, internetReachability: $internetReachability, acceptInternetReachability: $acceptInternetReachability")
                    updateWithError(RemoteSupportError("Internet reachability has changed"))
                } else {
                    Log.i(TAG, "conferenceStateDidChange() generalState: $generalState, error: $error")
                    updateWithError(error)
                }
            }
        })
    }

    /**
     * The rect is not used; only the mute flag is forwarded, and the callback is ignored once
     * cleanup has unregistered the audio/video observer.
     */
    override fun didChangeAudioState(audioState: ConferenceAudioVideoObserver.State?, localVideoViewRectOnWindow: Rect?) {
        handler.post(object : Runnable {
            override fun run() {
                if (!didRegisterAudioVideo) {
                    return
                }
                if (connectionInformation.setIsAudioMuted(mapMuteState(audioState))) {
                    sendConnectionInfromation()
                }
            }
        })
    }

    /**
     * Same flow as didChangeAudioState, applied to the video mute flag.
     */
    override fun didChangeVideoState(videoState: ConferenceAudioVideoObserver.State?, localVideoViewRectOnWindow: Rect?) {
        handler.post(object : Runnable {
            override fun run() {
                if (!didRegisterAudioVideo) {
                    return
                }
                if (connectionInformation.setIsVideoMuted(mapMuteState(videoState))) {
                    sendConnectionInfromation()
                }
            }
        })
    }

    /**
     * Receives the current audio and video states at registration; or runs both setters before a
     * single send, and the registration is always accepted.
     */
    override fun initialize(audioState: ConferenceAudioVideoObserver.State?, videoState: ConferenceAudioVideoObserver.State?, localVideoViewRectOnWindow: Rect?): Boolean {
        if (connectionInformation.setIsAudioMuted(mapMuteState(audioState)) or connectionInformation.setIsVideoMuted(mapMuteState(videoState))) {
            sendConnectionInfromation()
        }
        return true
    }

    /**
     * Only MUTED counts as muted; null and every other state map to false.
     */
    private fun mapMuteState(state: ConferenceAudioVideoObserver.State?): Boolean {
         return state == ConferenceAudioVideoObserver.State.MUTED
    }

    /**
     * Returns null only for a null map, and missing keys give null fields. Names are kept unless
     * PRESENCE_INFO_IS_ANONYMOUS is exactly "true", so "TRUE" or "1" still exposes them.
     */
    private fun hcpInfo(info: HashMap<String, String>?) : HcpInfo? {
        if (info == null) return null;

        var firstName: String?
        var lastName: String?
        val isAnonymous = info["PRESENCE_INFO_IS_ANONYMOUS"]
        // Anonymous HCPs expose no name
        if (isAnonymous == "true") {
            firstName = null
            lastName = null
        } else {
            firstName = info["PRESENCE_INFO_FIRST_NAME"]
            lastName = info["PRESENCE_INFO_LAST_NAME"]
        }
        val sessionID = info["PRESENCE_INFO_SESSION_ID"]
        val imageURL = info["PRESENCE_INFO_IMAGE_URL"]

        return HcpInfo(firstName, lastName, sessionID, imageURL)
    }

    /**
     * An error always notifies every observer with STOPPED and the error, even if the status was
     * already STOPPED, and runs cleanup first. Without an error the state comes from the
     * conference when bound, else from the room when bound, else STOPPED.
     */
    private fun updateWithError(error: RemoteSupportError?) {
        if (error != null) {
            status = RemoteSupportStatus(RemoteSupportState.STOPPED, null)
            cleanup()
            for (observer in observers) {
                observer.didChangeRemoteSupportStatus(status, error)
            }
        } else {
            val state: RemoteSupportState
            val hcpInfo: HcpInfo?

            if (didBindConference) {
                when (conferenceState) {
                    null, GeneralState.STOPPED -> {
                        state = RemoteSupportState.STOPPED
                        hcpInfo = null
                    }
                    GeneralState.STARTING -> {
                        state = RemoteSupportState.STARTING
                        hcpInfo = this.hcpInfo
                    }
                    GeneralState.STARTED -> {
                        state = RemoteSupportState.CONFERENCE
                        hcpInfo = this.hcpInfo
                    }
                    GeneralState.STOPPING -> {
                        state = RemoteSupportState.STOPPING
                        hcpInfo = null
                    }
                }
                // Fitting is bound at most once while STARTED, and connection info is resent on
                // every update in that state. Leaving STARTED unbinds it, with the flag taking
                // whatever unbindObserver returns.
                if (conferenceState == GeneralState.STARTED) {
                    if (!didBindFitting) {
                        didBindFitting = fitting.bindObserver(this)
                    }
                    sendConnectionInfromation()
                } else if (didBindFitting) {
                    didBindFitting = fitting.unbindObserver(this)
                }
            } else if (didBindRoom) {
                // STARTING means still looking with no HCP yet, while STARTED means an HCP was
                // found and is being called, so its details are included.
                when (roomState) {
                    GeneralState.STARTING -> {
                        state = RemoteSupportState.LOOKING_FOR_HCP
                        hcpInfo = null
                    }
                    GeneralState.STARTED -> {
                        state = RemoteSupportState.CALLING_HCP
                        hcpInfo = this.hcpInfo
                    }
                    GeneralState.STOPPED, GeneralState.STOPPING -> {
                        state = RemoteSupportState.STOPPED
                        hcpInfo = null
                    }
                }
            } else {
                state = RemoteSupportState.STOPPED
                hcpInfo = null
            }

            val newStatus = RemoteSupportStatus(state, hcpInfo)
            // Suppresses repeats: two posted room updates that both map to LOOKING_FOR_HCP notify
            // observers once.
            if (newStatus != status) {
                status = newStatus
                for (observer in observers) {
                    observer.didChangeRemoteSupportStatus(status, null)
                }
            }
        }
    }

    /**
     * Set in acceptHcpWithView, checked by the posted audio/video callbacks and cleared in
     * cleanup.
     */
    private var didRegisterAudioVideo = false

    /**
     * Releases in reverse order of acquisition: fitting, audio/video observer, conference
     * delegate, then room. Each step runs only when its flag is set, and each flag takes the
     * Boolean its unbind call returns.
     */
    private fun cleanup() {
        Log.i(TAG, "cleanup()")
        if (didBindFitting) {
            didBindFitting = fitting.unbindObserver(this)
        }
        if (didRegisterAudioVideo) {
            didRegisterAudioVideo = conference.unregisterAudioVideoObserver(this)
        }
        if (didBindConference) {
            didBindConference = conference.unbindDelegate(this)
        }
        if (didBindRoom) {
            didBindRoom = room.unbindObserver(this)
        }
    }

    /**
     * Sends through the room whether or not the room is currently bound.
     */
    private fun sendConnectionInfromation() {
        room.sendConnectionInfo(connectionInformation)
    }
}
