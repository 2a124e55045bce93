package com.galvemex.mobilesdk.services.remotesupport

import android.graphics.Rect
import android.view.ViewGroup
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService
import com.galvemex.mobilesdk.services.common.ServiceState

/**
 * Provides functionality to establish remote support sessions.
 *
 * The remote support service enables establishing remote support sessions that
 * use an HCP application to fit a hearing device remotely.
 */
interface RemoteSupportService : DeviceService {
    /**
     * Provides the [ConferenceState] as a subscribable state.
     * Use it for checking if the conference is currently active.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val conferenceState: Observable<ConferenceState>

    /**
     * Provides HcpInfo as a subscribable state.
     * Use it for getting information about the HCP that initiated a video call.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    fun getHcpInfo(): Observable<HcpInfo>

    /**
     * Provides the client camera orientation as a subscribable state.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val clientCameraOrientation: Observable<CameraOrientation>

    /**
     * Provides whether the client video is muted as a subscribable flag.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val clientVideoMuted: Observable<Boolean>

    /**
     * Provides whether the client audio is muted as a subscribable flag.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val clientAudioMuted: Observable<Boolean>

    /**
     * Provides the rect of the local video view as a subscribable state.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val localVideoViewRect: Observable<Rect>

    /**
     * Indicates the state of the remote support fitting services.
     * See [ServiceState] for possible values.
     * The caller subscribes by calling its
     * [Observable.addObserver] method and unsubscribes by calling
     * [Observable.removeObserver].
     */
    val fittingState: Observable<ServiceState>

    /**
     * Accepts an incoming video call.
     *
     * @param result Receives the outcome of the operation.
     */
    fun acceptCall(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Mutes or unmutes the client video.
     *
     * @param muted If set to true video is muted else video is unmuted.
     */
    fun setClientVideoMuted(muted: Boolean)

    /**
     * Mutes or unmutes the client audio.
     *
     * @param muted If set to true audio is muted else is unmuted.
     */
    fun setClientAudioMuted(muted: Boolean)

    /**
     * Sets the orientation of the client camera.
     *
     * @param orientation The orientation of the camera.
     */
    fun setClientCameraOrientation(orientation: CameraOrientation)

    /**
     * Sets the connection info.
     *
     * @param connectionInfo The connection info.
     */
    fun setConnectionInfo(connectionInfo: ConnectionInfo)

    /**
     * Sets the application background state.
     *
     * @param background A boolean value indicating whether the application is running in the background or not.
     */
    fun setApplicationInBackground(background: Boolean)

    /**
     * Sets whether the remote support session is interrupted.
     *
     * @param interruption A boolean value indicating an interruption.
     */
    fun setInterruption(interruption: Boolean)

    /**
     * Sets the view container used for displaying the video.
     *
     * @param container The view container.
     */
    fun setViewContainer(container: ViewGroup)

    /**
     * Validates the RID.
     *
     * @param rid The RID to be validated.
     */
    fun validateRid(rid: String, result: ((AsyncResult<Boolean, SMError>) -> Unit)?)

    /**
     * Transfers the RID.
     *
     * @param rid The RID to be transferred.
     */
    fun transferRid(rid: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Sets the remaining battery charge.
     *
     * @param charge The mobile device remaining battery charge.
     */
    fun setMobileBatteryCharge(charge: Double)

}
