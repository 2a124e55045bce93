/*
 * Shares one device connection among several clients, each registered with requestConnection under
 * an integer handle and its own observer. All work is posted to a private HandlerThread and runs
 * while holding the clientInfoList lock, so client bookkeeping and library callbacks are handled
 * one at a time. The options of the active clients are merged into currentOpenOptions, which
 * drives mcBridge connect, disconnect and mode-change calls. The bridge reports back through the
 * MCConnectionObserver methods, which update the device-wide state and pass it on to active
 * clients. After every release, failure or disconnect, cleanupAndReconnect removes released
 * clients and then reconnects, changes the connection mode or disconnects.
 */
package com.galvemex.mobilecore

import android.os.Handler
import android.os.HandlerThread
import java.util.UUID

/**
 * Implements both the client-facing ConnectionManager and the library's MCConnectionObserver;
 * doConnect passes this instance as the observer, so bridge callbacks arrive at the methods in the
 * MCConnectionObserver section.
 */
internal class ConnectionManagerImpl(
        var mobileCoreController: MobileCoreController,
        var pairedDeviceHandle: String,
        var descriptor: DeviceDescriptor,
        var device: DeviceImpl,
        internal var analyticsLogger: AnalyticsLoggerImpl,
        internal var logService: LogService,
        internal var transactionalityBugService: TransactionalityBugService
) : ConnectionManager, MCConnectionObserver {
    /**
     * Used both as the log tag and as the name of the worker thread.
     */
    private val TAG = "ConnMan"
    /**
     * Pending connection mode, written by startConnectionInternal and updateNextConnectionMode and
     * consumed by applyNextConnectionMode; it stays null until one of them first runs.
     */
    private var nextConnectionMode: OpenOptions.ConnectionMode? = null

    /**
     * Every posted block and delayed reconnect runs on this single thread, which gives the state
     * changes in this class a strict order.
     */
    private val handlerThread = HandlerThread(TAG)

    init {
        handlerThread.start()
    }

    /**
     * A HandlerThread's looper exists only after the thread has started, so the init block above
     * must come before this initializer in the text.
     */
    private val handler = Handler(handlerThread.looper)

    /**
     * Device-wide connection state as driven by bridge calls and callbacks; this is separate from
     * each client's clientConnectionState, which records what that client has been told.
     */
    private var currentConnectionState: ConnectionState = ConnectionState.Disconnected

    /**
     * Handles start at 1 and are never reused; one is taken on the caller's thread before the
     * post, so a handle is returned even when the request is later rejected.
     */
    private var nextClientHandle = 1

    // reconnect attempt counter; 0 forces a reconnect even without autoReconnect
    private var reconnectCount: Long = 1

    // the union of the OpenOptions of all active clients
    private var currentOpenOptions: OpenOptions? = null

    /**
     * A fresh UUID is set by each doConnect and reported in both the da_connect and da_closed
     * analytics events, so the two can be matched.
     */
    lateinit var connectionId: String

    /**
     * Active clients receive bridge callbacks. Released entries are removed by
     * cleanupAndReconnect. Overruled clients were displaced by an exclusive client but asked for
     * autoReconnect. KeptAlive clients were released with a delay and still count toward the
     * connection mode.
     */
    private enum class Interest {
        Active,
        Released,
        Overruled,
        KeptAlive
    }

    /**
     * Per-client record; openOptions is var because refreshConnection replaces it, and
     * clientConnectionState guards against sending the same transition to an observer twice.
     */
    private data class ClientInfo(
        var openOptions: OpenOptions,
        val observer: ConnectionManager.ConnectionObserver,
        var interest: Interest,
        var clientConnectionState: ConnectionState
    )

    /**
     * Keyed by client handle; the map itself is also the lock object used by every posted block
     * and by the synchronous state getter.
     */
    private var clientInfoList: MutableMap<Int, ClientInfo> = mutableMapOf()

    /**
     * quitSafely lets messages that are already due run, but drops delayed ones whose time has not
     * come, such as pending reconnects or delayed releases.
     */
    fun dispose() {
        logService.info(TAG, "quitSafely handlerThread")
        handlerThread.quitSafely()
    }

    private fun overruleClients() {
        // disconnect already connected/connecting non-exclusiveConnection clients
        clientInfoList.filter {
            // Only Active, non-exclusive clients are affected, so the exclusive client that
            // triggered this keeps its entry.
            it.value.interest == Interest.Active && !it.value.openOptions.exclusiveClient
        }
            .forEach {
                logService.debug(TAG, "disconnect non-exclusive clients (Handle " + it.key + ")")
                // Clients with autoReconnect can be brought back by activateOverruledClients
                // later; the others are marked for removal at the next cleanup.
                it.value.interest = if (it.value.openOptions.autoReconnect) Interest.Overruled else Interest.Released
                // A client that was never told it was connecting gets no callbacks; the others get
                // onDisconnecting and onDisconnected(Overruled) back to back, while the library
                // link itself stays up.
                if (it.value.clientConnectionState != ConnectionState.Disconnected) {
                    it.value.clientConnectionState = ConnectionState.Disconnecting
                    it.value.observer.onDisconnecting(device)
                    it.value.clientConnectionState = ConnectionState.Disconnected
                    it.value.observer.onDisconnected(device, DisconnectReason.Overruled)
                }
            }
    }

    private fun activateOverruledClients() {
        // enable any potentially overruled clients
        // are there any active exclusiveClient Connections
        val doConnect = clientInfoList.filter {
            it.value.openOptions.exclusiveClient
        }.isEmpty()
        if (doConnect) {
            // Only reached from cleanupAndReconnect with a non-empty client list; the merged
            // options drop the exclusive flag once no exclusive client remains.
            currentOpenOptions!!.exclusiveClient = false
            clientInfoList.filter {
                it.value.interest == Interest.Overruled
            }
                .forEach {
                    it.value.interest = Interest.Active
                    // While the library is down, reactivated clients are only marked Active and
                    // get their callbacks when the next reconnect reports onConnecting and
                    // onConnectSuccess.
                    if (!isDisconnectingOrDisconnected()) {
                        it.value.clientConnectionState = ConnectionState.Connecting
                        it.value.observer.onConnecting(device)
                        if (isConnected()) {
                            it.value.clientConnectionState = ConnectionState.Connected
                            it.value.observer.onConnected(device)
                        }
                    }
                }
        }
    }

    /**
     * Runs after each release, connect failure and disconnect. It takes one of three paths:
     * schedule a reconnect when the library is down and clients remain, recompute the connection
     * mode when the library is up, or drop the merged options and disconnect when no clients
     * remain.
     */
    private fun cleanupAndReconnect() {
        // cleanup released client entries
        clientInfoList.filter {
            it.value.interest == Interest.Released
        }
            .forEach {
                // Map.filter returns a new map, so removing from clientInfoList while iterating
                // the filtered result is allowed.
                clientInfoList.remove(it.key)
            }
        if (clientInfoList.size != 0) {
            logService.debug(TAG, "cleanupAndReconnect, client count: " + clientInfoList.size)
            // check for overruled clients and enable if overruler is gone
            activateOverruledClients() // calls the reactivated clients
            val doConnect = isDisconnectingOrDisconnected()
            if (doConnect) {
                // reconnect again
                val doReconnect = reconnectCount == 0L || currentOpenOptions?.autoReconnect ?: false
                if (doReconnect) {
                    // postDelayed
                    logService.info(TAG, "reconnect, Nbr: " + reconnectCount)
                    // The reconnect runs one second later on the handler thread, so the block
                    // repeats the cleanup and the state check; clients may have been released or
                    // another path may have started connecting in the meantime.
                    handler.postDelayed({
                        synchronized(clientInfoList) {
                            // again cleanup released client entries
                            clientInfoList.filter {
                                it.value.interest == Interest.Released
                            }
                                .forEach {
                                    clientInfoList.remove(it.key)
                                }
                            // check again for doConnect just to be sure
                            if (clientInfoList.size != 0 && isDisconnectingOrDisconnected()) {
                                // create current OpenOptions
                                if (currentOpenOptions == null) {
                                    // Rebuilds the merged options from the Active clients only:
                                    // the first one seeds them and each later one is merged in
                                    // with union.
                                    clientInfoList.filter {
                                        it.value.interest == Interest.Active
                                    }
                                        .forEach {
                                            currentOpenOptions = currentOpenOptions?.union(it.value.openOptions)
                                                    ?: it.value.openOptions
                                        }
                                }
                                currentConnectionState = ConnectionState.Connecting
                                doConnect(currentOpenOptions!!)
                            }
                        }
                    }, 1000)
                    // The counter is raised as soon as the reconnect is scheduled, not when it
                    // runs, so the logged number is the value before the increment.
                    reconnectCount++
                } else {
                    logService.info(TAG, "do not reconnect")
                }
            } else {
                // maybe connectionMode changed
                updateNextConnectionMode()
                applyNextConnectionMode()
            }
        } else {
            logService.debug(TAG, "cleanupAndReconnect: no more clients")
            // Cleared so that the next requestConnection seeds the merged options from its own
            // options alone.
            currentOpenOptions = null
            // A disconnect is issued only while the library is connecting or connected. The
            // resulting onDisconnected finds no Active clients and comes back here with nothing
            // left to do.
            if (!isDisconnectingOrDisconnected()) {
                logService.info(TAG, "cleanupAndReconnect: Disconnect")
                currentConnectionState = ConnectionState.Disconnecting
                // disconnect the mc library
                mobileCoreController.mcBridge.disconnectDevice(pairedDeviceHandle, descriptor.fittingSide.ordinal.toByte(), false)
            }
        }
    }

    /**
     * The caller must set currentConnectionState to Connecting first. This method only translates
     * the options and starts the bridge call, and the result comes back through the observer
     * callbacks.
     */
    private fun doConnect(openOptions: OpenOptions) {
        logService.debug(TAG, "doConnect, connectionObject: " + (if (openOptions.connectionObject != null) "true" else "false"))
        // Builds the library connection object only when the client supplied one; the boolean
        // passed after forceEncryption below is true in exactly that case.
        val mcConnectionObj = if (openOptions.connectionObject != null) MCConnectionObject(
                openOptions.connectionObject!!.clientId,
                openOptions.connectionObject!!.serverLockTimeOut,
                openOptions.connectionObject!!.atomicAccessTimeOut,
                DeviceImpl.Companion.getConfidentialityLevel(openOptions.connectionObject!!.confidentialityLevel),
                DeviceImpl.Companion.getIntegrityLevel(openOptions.connectionObject!!.integrityLevel)
        ) else null

        // A new id is created for every attempt, including automatic reconnects, so da_closed
        // always reports the most recent attempt.
        val connectionId = UUID.randomUUID().toString()
        this.connectionId = connectionId

        // Log the start of the connect
        val dict = hashMapOf<String, String>()
        dict["Status"] = "Started"
        dict["ConnectionId"] = connectionId
        dict["Side"] = descriptor.fittingSide.name
        dict["ProductId"] = descriptor.productId
        analyticsLogger.logEvent("da_connect", dict)

        val mcOpenOptions = MCOpenOptions(
                toMCConnectionMode(openOptions.connectionMode),
                openOptions.totalTimeout,
                openOptions.perConnectTimeout,
                openOptions.forceEncryption, mcConnectionObj != null,
                openOptions.exclusiveConnection,
                mcConnectionObj,
                connectionId)
        // call the mc library
        mobileCoreController.mcBridge.connectDevice(pairedDeviceHandle, descriptor.productId, descriptor.fittingSide.ordinal.toByte(), mcOpenOptions, this)
    }

    /**
     * Shared by requestConnection (reconnect false) and refreshConnection (reconnect true). It
     * merges the client's options, may overrule or disconnect other clients, records the wanted
     * mode, and then connects or updates the caller's observer depending on the library state.
     */
    private fun startConnectionInternal(clientHandle: Int, openOptions: OpenOptions, reconnect: Boolean) {
        if (currentOpenOptions == null) {
            // Only the first client, or the first after the merged options were cleared, seeds the
            // merged options; later calls widen them below.
            currentOpenOptions = openOptions.copy()
        }
        if (openOptions.exclusiveClient) {
            // disconnect already connected clients
            overruleClients()
        }

        // If the merged options do not already cover this request, they are widened. A running or
        // closing link is then torn down, and reconnectCount is set to 0 so that the next
        // onDisconnected reconnects with the wider options even without autoReconnect.
        if (!currentOpenOptions!!.includes(openOptions)) {
            // extend the current openOptions to be compatible to this openOptions
            currentOpenOptions = currentOpenOptions?.union(openOptions)

            // disconnect already connected clients, b/o OpenOptions
            if (currentConnectionState != ConnectionState.Disconnected) {
                currentConnectionState = ConnectionState.Disconnecting
                // set the connectionState of all other clients to disconnecting
                clientInfoList.filter {
                    // The requesting client is skipped; it is still Disconnected and has had no
                    // callback yet. Clients already told they are disconnected are skipped too.
                    it.key != clientHandle && it.value.clientConnectionState != ConnectionState.Disconnected
                }
                    .forEach {
                        it.value.clientConnectionState = ConnectionState.Disconnecting
                        it.value.observer.onDisconnecting(device)
                    }

                // disconnect the mc library
                logService.info(TAG, "requestConnection disconnectDevice needed b/o OpenOptions")
                mobileCoreController.mcBridge.disconnectDevice(pairedDeviceHandle, descriptor.fittingSide.ordinal.toByte(), false)
                reconnectCount = 0
                // The requesting client gets onConnecting and onConnected from the bridge
                // callbacks of that forced reconnect.
                return
            }
        }
        // autoReconnect is combined with OR, so once any client asks for it, it stays on for the
        // merged options until a pairing loss clears it.
        currentOpenOptions!!.autoReconnect = openOptions.autoReconnect || currentOpenOptions!!.autoReconnect
        // check desired ConnectionMode
        nextConnectionMode = if (openOptions.connectionMode == OpenOptions.ConnectionMode.HighThroughput) OpenOptions.ConnectionMode.HighThroughput else currentOpenOptions!!.connectionMode
        // informs the active clients about changed OpenOptions
        applyNextConnectionMode()

        // A disconnect is still in progress, so no connect is started now; the forced counter
        // makes the coming onDisconnected start one through cleanupAndReconnect.
        if (isDisconnecting()) {
            logService.debug(TAG, "requestConnection in Disconnecting state: wait for Disconnected")
            reconnectCount = 0
        } else if (isDisconnected()) {
            currentConnectionState = ConnectionState.Connecting
            doConnect(currentOpenOptions!!)
        } else {
            // A refresh does not repeat callbacks. A new client gets onConnecting at once and
            // onConnected only if the link is already up; otherwise onConnectSuccess delivers it
            // later.
            if (!reconnect) {
                // already connected
                // update the new observer
                logService.debug(TAG, "requestConnection: already connected/connecting")
                clientInfoList.get(clientHandle)?.let {
                    it.clientConnectionState = ConnectionState.Connecting
                    it.observer.onConnecting(device)

                    if (isConnected()) {
                        it.clientConnectionState = ConnectionState.Connected
                        it.observer.onConnected(device)
                    }
                }
            }
        }
    }

    /**
     * Returns the handle at once while registration happens on the handler thread. If any
     * registered client holds exclusiveClient, the new observer receives
     * onConnectionFailed(ExclusiveConnection) and is never added.
     */
    override fun requestConnection(options: OpenOptions, observer: ConnectionManager.ConnectionObserver): Int {
        val clientHandle = nextClientHandle++
        handler.post {
            synchronized(clientInfoList) {
                if (clientInfoList.filter {
                            it.value.openOptions.exclusiveClient
                        }.isEmpty()) {
                    // The new client starts as Disconnected so that startConnectionInternal can
                    // move it forward with callbacks.
                    clientInfoList.put(clientHandle, ClientInfo(options, observer, Interest.Active, ConnectionState.Disconnected))

                    logService.info(TAG, "requestConnection (Handle $clientHandle)")
                    startConnectionInternal(clientHandle, options, false)
                } else {
                    logService.error(TAG, "requestConnection failed (exclusive connection)")
                    observer.onConnectionFailed(device, ConnectionFailureReason.ExclusiveConnection)
                }
            }
        }
        return clientHandle
    }

    /**
     * Replaces the client's options. When no other client exists, the merged options are dropped
     * first so they are rebuilt from the new options alone; otherwise union can only widen them.
     */
    override fun refreshConnection(clientHandle: Int, options: OpenOptions) {
        logService.info(TAG, "refreshConnection (Handle $clientHandle)")
        handler.post {
            synchronized(clientInfoList) {
                if (clientInfoList.filter {
                            it.key != clientHandle
                        }.size == 0) {
                    logService.info(TAG, "refreshConnection: no other clients")
                    // if no other connections are used
                    currentOpenOptions = null
                }
                clientInfoList.get(clientHandle)?.openOptions = options
                startConnectionInternal(clientHandle, options, true)
            }
        }
    }

    internal fun releaseAllConnections() {
        // The keys are copied under the lock and each handle is then released with zero delay as a
        // separate post; the last one to run finds the list empty and disconnects the library.
        synchronized(clientInfoList) { clientInfoList.keys.toList() }.forEach {
            releaseConnection(it, 0)
        }
    }

    /**
     * The observer is told about the disconnect right away. With a delay, the entry stays
     * KeptAlive, so its connection mode keeps counting and the link stays up until the timer marks
     * it Released.
     */
    override fun releaseConnection(clientHandle: Int, releaseDelayMs: Long) {
        logService.info(TAG, "releaseConnection (Handle $clientHandle) in $releaseDelayMs ms")
        handler.post {
            synchronized(clientInfoList) {
                // make it sync to prevent interference with connection with new OpenOptions
                clientInfoList.get(clientHandle)?.let {
                    // Clearing the flag lets requestConnection accept new clients and lets
                    // activateOverruledClients bring overruled ones back.
                    it.openOptions.exclusiveClient = false
                    // action depending on discard instantly or after timeout
                    it.interest = if (releaseDelayMs == 0L) Interest.Released else Interest.KeptAlive

                    // cancel this client's pending connect
                    if (it.clientConnectionState == ConnectionState.Connecting) {
                        it.clientConnectionState = ConnectionState.Disconnected
                        it.observer.onConnectionFailed(device, ConnectionFailureReason.Cancelled)
                    }

                    // inform the observer right away, even when the release is delayed
                    if (it.clientConnectionState != ConnectionState.Disconnecting &&
                            it.clientConnectionState != ConnectionState.Disconnected) {
                        it.clientConnectionState = ConnectionState.Disconnecting
                        it.observer.onDisconnecting(device)
                    }
                    if (it.clientConnectionState != ConnectionState.Disconnected) {
                        it.clientConnectionState = ConnectionState.Disconnected
                        it.observer.onDisconnected(device, DisconnectReason.LocalTerminated)
                    }
                }

                if (releaseDelayMs == 0L) {
                    cleanupAndReconnect()
                }
            }
        }

        if (releaseDelayMs != 0L) {
            // Posted after the release block on the same handler, so it runs after it; if the
            // entry is already gone, only the cleanup runs.
            handler.postDelayed({
                synchronized(clientInfoList) {
                    clientInfoList.get(clientHandle)?.interest = Interest.Released
                    cleanupAndReconnect()
                }
            }, releaseDelayMs)
        }
    }

    /**
     * The result is Standard unless an Active or KeptAlive client asks for HighThroughput; a
     * client's Background setting is never picked here, and Overruled clients are ignored.
     */
    private fun updateNextConnectionMode() {
        nextConnectionMode = OpenOptions.ConnectionMode.Standard
        clientInfoList.filter {
            it.value.interest == Interest.Active || it.value.interest == Interest.KeptAlive
        }
            .forEach {
                if (it.value.openOptions.connectionMode == OpenOptions.ConnectionMode.HighThroughput) {
                    nextConnectionMode = OpenOptions.ConnectionMode.HighThroughput
                }
            }
    }

    // applies nextConnectionMode and informs the active clients
    private fun applyNextConnectionMode() {
        // not while connecting; the mode is applied once connected
        if (nextConnectionMode != currentOpenOptions?.connectionMode && !isConnecting()) {
            // only call the mc library when connected
            if (isDisconnectingOrDisconnected()) {
                // With the library down, the mode is only recorded in the merged options and is
                // used by the next doConnect.
                logService.info(TAG, "applyNextConnectionMode in disconnected state: " + nextConnectionMode?.name)
            } else {
                // While connecting, the outer condition is false, so the change waits until
                // onConnectSuccess calls this method again.
                if (isConnected()) {
                    logService.info(TAG, "applyNextConnectionMode: " + nextConnectionMode?.name)
                    mobileCoreController.mcBridge.changeConnectionMode(pairedDeviceHandle, toMCConnectionMode(nextConnectionMode))
                }
            }
            // If the merged options are null, nothing is recorded, although the mode still differs
            // from null.
            currentOpenOptions?.connectionMode = nextConnectionMode
            // call all active connected clients
            clientInfoList.filter {
                it.value.interest == Interest.Active
            }
                .forEach {
                    // Clients are given the merged options, not the options they supplied
                    // themselves.
                    it.value.observer.onOpenOptionsChanged(device, currentOpenOptions!!)
                }
        }
    }

    /**
     * The mode check runs on the caller's thread and throws at once; the change itself is posted,
     * and the mode is recomputed even for an unknown handle.
     */
    override fun changeConnectionMode(clientHandle: Int, connectionMode: OpenOptions.ConnectionMode) {
        logService.info(TAG, "changeConnectionMode (Handle $clientHandle): " + connectionMode.name)
        if (connectionMode == OpenOptions.ConnectionMode.Standard ||
            connectionMode == OpenOptions.ConnectionMode.HighThroughput) {
            handler.post {
                synchronized(clientInfoList) {
                    clientInfoList.get(clientHandle)?.openOptions?.connectionMode = connectionMode
                    updateNextConnectionMode()
                    applyNextConnectionMode()
                }
            }
        } else {
            throw AssertionError("Not allowed to changeConnectionMode to something else than Standard or HighThroughput")
        }
    }

    /**
     * Reads on the caller's thread under the lock. A null or unknown handle gives Disconnected, as
     * does a handle whose posted registration has not yet run.
     */
    override fun getClientConnectionState(clientHandle: Int?): ConnectionState {
        var clientConnectionState = ConnectionState.Disconnected
        synchronized(clientInfoList) {
            clientHandle?.let {
                clientConnectionState = clientInfoList.get(clientHandle)?.clientConnectionState ?: ConnectionState.Disconnected
                logService.debug(TAG, "getClientConnectionState (Handle $clientHandle): " + clientConnectionState.name)
            }
        }
        return clientConnectionState
    }

    /**
     * Runs after all work posted earlier, so the result reflects requests already made; the
     * callback is invoked on the handler thread while the lock is held.
     */
    override fun getClientConnectionStateAsync(clientHandle: Int?, result: (ConnectionState) -> Unit) {
        handler.post {
            synchronized(clientInfoList) {
                var clientConnectionState = ConnectionState.Disconnected
                clientHandle?.let {
                    clientConnectionState = clientInfoList.get(clientHandle)?.clientConnectionState ?: ConnectionState.Disconnected
                    logService.debug(TAG, "getClientConnectionStateAsync (Handle $clientHandle): " + clientConnectionState.name)
                }
                result(clientConnectionState)
            }
        }
    }

    /**
     * Returns the live merged options object, or null when no client remains or a refresh has
     * cleared it.
     */
    override val currentlyAppliedOpenOptions: OpenOptions?
        get() {
            return currentOpenOptions
        }

    /**
     * This and the following helpers test only the device-wide state, not any client's state.
     */
    internal fun isConnected(): Boolean {
        return currentConnectionState == ConnectionState.Connected;
    }

    internal fun isConnecting(): Boolean {
        return currentConnectionState == ConnectionState.Connecting;
    }

    internal fun isDisconnected(): Boolean {
        return currentConnectionState == ConnectionState.Disconnected;
    }

    internal fun isDisconnecting(): Boolean {
        return currentConnectionState == ConnectionState.Disconnecting;
    }

    internal fun isDisconnectingOrDisconnected(): Boolean {
        return currentConnectionState == ConnectionState.Disconnected || currentConnectionState == ConnectionState.Disconnecting;
    }

    // <editor-fold desc="MCConnectionObserver functions">
    override fun onConnectFailed(deviceHandle: String?, reason: MCConnectionFailedReason?) {
        // Only Active clients are told; KeptAlive and Overruled clients get no failure callback.
        handler.post {
            synchronized(clientInfoList) {
                logService.info(TAG, "onConnectFailed, reason: " + getConnectionFailedReason(reason))
                currentConnectionState = ConnectionState.Disconnected
                clientInfoList.filter {
                    it.value.interest == Interest.Active
                }
                    .forEach {
                        it.value.clientConnectionState = ConnectionState.Disconnected
                        it.value.observer.onConnectionFailed(device, getConnectionFailedReason(reason))
                    }
                // Only PAIRING_LOST turns autoReconnect off, so the cleanup below schedules a
                // reconnect only if the counter was forced to 0.
                if (reason == MCConnectionFailedReason.PAIRING_LOST) {
                    // pairing lost: no automatic reconnect, the app must redo the pairing
                    currentOpenOptions?.autoReconnect = false
                }
                cleanupAndReconnect()
            }
        }
    }

    override fun onConnecting(deviceHandle: String?) {
        handler.post {
            synchronized(clientInfoList) {
                logService.debug(TAG, "onConnecting")
                currentConnectionState = ConnectionState.Connecting
                clientInfoList.filter {
                    it.value.interest == Interest.Active
                }
                    .forEach {
                        it.value.clientConnectionState = ConnectionState.Connecting
                        it.value.observer.onConnecting(device)
                    }
            }
        }
    }

    override fun onConnectSuccess(deviceHandle: String?, mcDiscoveredDevice: MCDiscoveredDevice?, transactionalityBugInfo: MCTransactionalityBugInfo?) {
        handler.post {
            synchronized(clientInfoList) {
                // The counter is reset to 1, so later reconnects happen only when autoReconnect is
                // set.
                currentConnectionState = ConnectionState.Connected
                reconnectCount = 1
                // update the descriptor of the device
                if (mcDiscoveredDevice != null) {
                    // The descriptor is replaced with the new discovery data; if that data lacks a
                    // binaural group id but names a contra serial number, the previous group id is
                    // carried over.
                    val oldBinauralGroupId = device.descriptor.binauralGroupId // maybe its not set yet
                    device.descriptor = DeviceDescriptorImpl(mcDiscoveredDevice)
                    if (device.descriptor.binauralGroupId == null && device.descriptor.contraSerialNumber != null) {
                        // try to regain the oldBinauralGroupId
                        device.descriptor.binauralGroupId = oldBinauralGroupId
                    }
                    // Transactionality information is stored only when a discovered device is also
                    // supplied, keyed by its serial number.
                    if (transactionalityBugInfo != null) {
                        // store the new fittingId in the TBService for next use
                        val fittingId = TransactionalityBugService.FittingId(transactionalityBugInfo.fittingIdTime,
                                transactionalityBugInfo.fittingIdCounter)
                        transactionalityBugService.updateIsAffected(device.descriptor.serialNumber,
                                fittingId, transactionalityBugInfo.transactionalityBugAffected)
                    }
                }
                clientInfoList.filter {
                    it.value.interest == Interest.Active
                }
                    .forEach {
                        logService.info(TAG, "onConnectSuccess (Handle ${it.key}), fittingId: " + transactionalityBugInfo?.fittingIdTime + '/' + transactionalityBugInfo?.fittingIdCounter +
                                ", affected: " + (if (transactionalityBugInfo?.transactionalityBugAffected == true) "true" else "false"))
                        it.value.clientConnectionState = ConnectionState.Connected
                        it.value.observer.onConnected(device)
                    }
                // Applies any mode change that was held back while the link was connecting.
                applyNextConnectionMode()
            }
        }
    }

    /**
     * Sends the da_closed analytics event for the latest connection id, with Lost set to 1 only
     * for REMOTE_TERMINATED, and then lets cleanupAndReconnect choose the next step.
     */
    override fun onDisconnected(deviceHandle: String?, reason: MCDisconnectReason?) {
        handler.post {
            synchronized(clientInfoList) {
                // the client should be informed only once at the end of
                // the disconnect process
                currentConnectionState = ConnectionState.Disconnected
                logService.info(TAG, "onDisconnected")
                // Cloud usage analytics
                val dict = hashMapOf<String, String>()
                dict.put("ConnectionId", connectionId)
                dict.put("Lost", if (reason == MCDisconnectReason.REMOTE_TERMINATED) "1" else "0")
                dict.put("TotalSend_i", device.totalSend.toString())
                dict.put("TotalRecv_i", device.totalRecv.toString())
                analyticsLogger.logEvent("da_closed", dict)
                // inform the clients, maybe more than 1 clients
                clientInfoList.filter {
                    // Clients already told they are disconnected, for example by an overrule or a
                    // release, are skipped so they do not hear it twice.
                    it.value.interest == Interest.Active &&
                            it.value.clientConnectionState != ConnectionState.Disconnected
                }
                    .forEach {
                        it.value.clientConnectionState = ConnectionState.Disconnected
                        it.value.observer.onDisconnected(device, getDisconnectReason(reason))
                    }
                cleanupAndReconnect()
            }
        }
    }

    private fun getConnectionFailedReason(reason: MCConnectionFailedReason?): ConnectionFailureReason {
        // A missing reason is reported as a plain failure; the when below covers every library
        // value.
        if (reason == null)
            return ConnectionFailureReason.Failed

        return when (reason) {
            MCConnectionFailedReason.FAILED -> ConnectionFailureReason.Failed
            MCConnectionFailedReason.CANCELLED -> ConnectionFailureReason.Cancelled
            MCConnectionFailedReason.INVALID_STATE -> ConnectionFailureReason.InvalidState
            MCConnectionFailedReason.INCOMPATIBLE_PROTOCOL -> ConnectionFailureReason.IncompatibleProtocol
            MCConnectionFailedReason.PAIRING_LOST -> ConnectionFailureReason.PairingLost
            MCConnectionFailedReason.REMOTE_PAIRING_LOST -> ConnectionFailureReason.RemotePairingLost
            MCConnectionFailedReason.BLUETOOTH_ADAPTER_TURNED_OFF -> ConnectionFailureReason.BluetoothAdapterTurnedOff
            MCConnectionFailedReason.INSUFFICIENT_APP_PERMISSIONS -> ConnectionFailureReason.InsufficientAppPermissions
            MCConnectionFailedReason.DEVICE_HEARING_SYSTEM_TYPE_CI_BIMODAL_HI -> ConnectionFailureReason.DeviceHearingSystemTypeCiBimodalHi
            MCConnectionFailedReason.DEVICE_CROS_IDENTIFICATION_RX_OR_TX -> ConnectionFailureReason.DeviceCrosIdentificationRxOrTx
        }
    }

    private fun getDisconnectReason(reason: MCDisconnectReason?): DisconnectReason {
        // A missing reason is treated as a remote termination.
        if (reason == null)
            return DisconnectReason.RemoteTerminated

        return when (reason) {
            MCDisconnectReason.REMOTE_TERMINATED -> DisconnectReason.RemoteTerminated
            MCDisconnectReason.LOCAL_TERMINATED -> DisconnectReason.LocalTerminated
            MCDisconnectReason.OVERRULED -> DisconnectReason.Overruled
        }
    }
    // </editor-fold>

    //<editor-fold desc="mapping to swig">
    private fun toMCConnectionMode(connectionMode: OpenOptions.ConnectionMode?): MCConnectionMode? {
        // Null passes through unchanged to the MCOpenOptions constructor and to
        // changeConnectionMode.
        if (connectionMode == null) {
            return null
        }
        return when (connectionMode) {
            OpenOptions.ConnectionMode.Standard -> MCConnectionMode.STANDARD
            OpenOptions.ConnectionMode.HighThroughput -> MCConnectionMode.HIGH_THROUGHPUT
            OpenOptions.ConnectionMode.Background -> MCConnectionMode.BACKGROUND
        }
    }
    //</editor-fold>
}
