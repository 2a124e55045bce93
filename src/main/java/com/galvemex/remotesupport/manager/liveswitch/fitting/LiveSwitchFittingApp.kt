package com.galvemex.remotesupport.manager.liveswitch.fitting

import com.galvemex.remotesupport.common.utils.LoggingFacility
import fm.liveswitch.DataChannel
import fm.liveswitch.DataChannelState
import fm.liveswitch.DataStream
import fm.liveswitch.IAction1

/**
 * LiveSwitch implementation for [FittingApp].
 *
 * This implementation relies on the LiveSwitch DataChannel and DataStream concept
 * (e.g. DataChannel, OfferDataStream and AnswerDataStream).
 *
 * For bidirectional communication between the devices, each device has two data channel instances: one for sending and
 * one for receiving messages.
 * To make sure that sender and receiver data channel instances receive each others messages, they need
 * to have the same label assigned.
 *
 * One channel is for the fitting app and one channel for the Mobile App to receive messages from each other.
 * The third data channel is for the client Info to Fitting App.
 *
 * ```
 *   ┌───────────────┐                  ┌───────────────┐  ┌───────────────┐
 *   │Mobile App     │                  │Fitting App    │  │Client Info    │
 *   └───────────────┘                  └───────────────┘  └───────────────┘
 *    this is out          AnswerDataStream                this is out
 *    ┌─────────────┐    ┌───────────────┐                    ┌─────────────┐
 * ─▶ │ToMobileChan.│ ──▶│ToMobileChan.  │                    │ToInfoChannel│ ─▶
 *    ┌─────────────┐    ├───────────────┤                    ┌─────────────┐
 * ◀─ │FitAppChannel│ ◀──│FitAppChannel  │                    │InfoChannel  │ ◀─
 *    └─────────────┘    └───────────────┘                    └─────────────┘
 *                OfferDataStream
 * ```
 */
class LiveSwitchFittingApp(private val log: LoggingFacility) : FittingApp {

    override fun setDataStreamEnabled(enabled: Boolean) {
        synchronized(this) {
            _dataStreamEnabled = enabled
        }
    }

    /**
     * The answer side rebuilds all three channels and the stream on every call while enabled,
     * which drops any pending connection info. It returns null while disabled.
     */
    override fun getAnswerDataStream(): DataStream? {
        synchronized(this) {
            return when {
                _dataStreamEnabled -> {
                    refresh()
                    dataStream
                }
                else -> null
            }
        }
    }

    /**
     * An unknown or null label returns null. Each channel is also null until a stream has been
     * built, and again after resetDataStream.
     */
    override fun getDataChannel(label: String?): DataChannel? {
        synchronized(this) {
            return when (label) {
                MOBILE_APP_DATA_CHANNEL -> toMobileAppDataChannel
                FITTING_APP_DATA_CHANNEL -> toFittingAppDataChannel
                INFO_DATA_CHANNEL -> toInfoDataChannel
                else -> null
            }
        }
    }

    /**
     * The offer side reuses the current stream and builds one only when none exists, so repeated
     * calls hand out the same channels. It returns null while disabled.
     */
    override fun getOfferDataStream(): DataStream? {
        synchronized(this) {
            return when {
                _dataStreamEnabled -> {
                    if (dataStream == null) refresh()
                    dataStream
                }
                else -> null
            }
        }
    }

    override fun resetDataStream() {
        synchronized(this) {
            toMobileAppDataChannel = null
            toFittingAppDataChannel = null
            connectionInfoString = null
            // The listener is detached before the info channel is dropped, so the old channel no
            // longer calls back into this object.
            toInfoDataChannel?.removeOnStateChange(onInfoStateChanged)
            toInfoDataChannel = null
            dataStream = null
        }
    }

    /**
     * If the info channel is not yet connected, the value is kept and sent from onInfoStateChanged
     * once the channel reports Connected.
     */
    override fun sendConnectionInfo(connectionInfo: String?) {
        synchronized(this) {
            connectionInfoString = connectionInfo
            sendConnectionInfo()
        }
    }

    private var _dataStreamEnabled: Boolean = false
    private var dataStream: DataStream? = null
    private var toMobileAppDataChannel: DataChannel? = null
    private var toFittingAppDataChannel: DataChannel? = null
    private var toInfoDataChannel: DataChannel? = null
    private var connectionInfoString: String? = null

    /**
     * Callers must hold the lock. Labels must match the peer's channels for messages to arrive.
     * Pending info is cleared because it was meant for the replaced info channel.
     */
    private fun refresh() {
        toMobileAppDataChannel = DataChannel(MOBILE_APP_DATA_CHANNEL)
        toFittingAppDataChannel = DataChannel(FITTING_APP_DATA_CHANNEL)
        // We create a DataChannel for sending client info to the Fitting App
        connectionInfoString = null
        toInfoDataChannel?.removeOnStateChange(onInfoStateChanged)
        toInfoDataChannel = DataChannel(INFO_DATA_CHANNEL).apply {
            addOnStateChange(onInfoStateChanged)
        }
        dataStream = DataStream(arrayOf(toMobileAppDataChannel, toFittingAppDataChannel, toInfoDataChannel))
    }

    /**
     * Callers must hold the lock. Sends only while connected and non-empty. The string is cleared
     * after any attempt, so each value is sent at most once.
     */
    private fun sendConnectionInfo() {
        if (toInfoDataChannel?.state == DataChannelState.Connected && connectionInfoString.isNullOrEmpty().not()) {
            toInfoDataChannel?.sendDataString(connectionInfoString).apply {
                if (this == null || toInfoDataChannel == null || fail { log.e(TAG, "sendConnectionInformation FAILED:$it") } == null) {
                    log.e(TAG, "sendConnectionInformation failed because something is null")
                }
            }
            connectionInfoString = null
        }
    }

    /**
     * Takes the same monitor as the public methods, so a state change cannot interleave with
     * refresh or resetDataStream.
     */
    private val onInfoStateChanged = IAction1<DataChannel> {
        synchronized(this) {
            sendConnectionInfo()
        }
    }

    companion object {
        private const val TAG = "LiveSwitchFittingApp"

        private const val MOBILE_APP_DATA_CHANNEL: String = "ToMobileAppDataChannel"
        private const val FITTING_APP_DATA_CHANNEL: String = "ToFittingAppDataChannel"
        const val INFO_DATA_CHANNEL: String = "ToInfoDataChannel"
    }
}
