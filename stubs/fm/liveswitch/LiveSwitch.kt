// Stand-in for the outside LiveSwitch conferencing SDK. Channels are rooms of this process, found
// by id. A ManagedConnection carries a DataStream; when the remote side (an HCP in a test) answers
// with its own stream, the data channels of the two streams pair by label and deliver to each other
// what is sent. The remote side drives the connection state. Futures resolve on the thread that
// completes them.
package fm.liveswitch

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

fun interface IAction1<T> {
    fun invoke(p: T)
}

class Future<T> {
    private var isDone = false
    private var value: T? = null
    private var exception: Exception? = null
    private val resolveActions = mutableListOf<IAction1<T>>()
    private val rejectActions = mutableListOf<IAction1<Exception>>()

    fun then(resolve: IAction1<T>): Future<T> = add(resolve, null)

    fun then(resolve: IAction1<T>, reject: IAction1<Exception>): Future<T> = add(resolve, reject)

    fun fail(reject: IAction1<Exception>): Future<T> = add(null, reject)

    fun resolve(value: T) = complete(value, null)

    fun reject(exception: Exception) = complete(null, exception)

    @Suppress("UNCHECKED_CAST")
    private fun add(resolve: IAction1<T>?, reject: IAction1<Exception>?): Future<T> {
        synchronized(this) {
            if (!isDone) {
                resolve?.let { resolveActions += it }
                reject?.let { rejectActions += it }
                return this
            }
        }
        val exception = exception
        if (exception == null) resolve?.invoke(value as T) else reject?.invoke(exception)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun complete(value: T?, exception: Exception?) {
        synchronized(this) {
            if (isDone) return
            isDone = true
            this.value = value
            this.exception = exception
        }
        if (exception == null) resolveActions.forEach { it.invoke(value as T) } else rejectActions.forEach { it.invoke(exception) }
    }
}

enum class ConnectionState { New, Initializing, Connecting, Connected, Failing, Failed, Closing, Closed }

class Error(val description: String?)

class IceServer @JvmOverloads constructor(val url: String, val username: String? = null, val credential: String? = null)

/**
 * A room of this process. Joining the same id gives the same channel.
 */
class Channel private constructor(val id: String) {
    private val connections = CopyOnWriteArrayList<ManagedConnection>()

    fun createConnection(dataStream: DataStream?): ManagedConnection =
        ManagedConnection(this, dataStream).also { connections += it }

    /** The open connections, for the remote side to answer or close. */
    fun getConnections(): Array<ManagedConnection> = connections.toTypedArray()

    internal fun remove(connection: ManagedConnection) {
        connections -= connection
    }

    companion object {
        private val channels = HashMap<String, Channel>()

        @JvmStatic
        fun join(id: String): Channel = synchronized(channels) { channels.getOrPut(id) { Channel(id) } }
    }
}

/**
 * New until connect(), Connecting until the remote side answers, Closed after either side closes.
 */
class ManagedConnection internal constructor(private val channel: Channel, private val dataStream: DataStream?) {
    val id: String = UUID.randomUUID().toString()
    @Volatile
    var state = ConnectionState.New
        private set
    @Volatile
    var error: Error? = null
        private set
    private val stateChangeActions = CopyOnWriteArrayList<IAction1<ManagedConnection>>()

    fun addOnStateChange(action: IAction1<ManagedConnection>) {
        stateChangeActions += action
    }

    fun connect(): Future<Any?> {
        changeState(ConnectionState.Connecting)
        return Future<Any?>().apply { resolve(null) }
    }

    /** The remote side accepts with its own stream, whose data channels pair with this one's. */
    fun answer(remoteDataStream: DataStream?) {
        if (dataStream != null && remoteDataStream != null) dataStream.connect(remoteDataStream)
        changeState(ConnectionState.Connected)
    }

    fun close(): Future<Any?> {
        channel.remove(this)
        if (state != ConnectionState.Closed) {
            changeState(ConnectionState.Closing)
            dataStream?.close()
            changeState(ConnectionState.Closed)
        }
        return Future<Any?>().apply { resolve(null) }
    }

    private fun changeState(state: ConnectionState) {
        this.state = state
        stateChangeActions.forEach { it.invoke(this) }
    }
}

enum class DataChannelState { New, Connecting, Connected, Closing, Closed, Failed }

class DataBuffer private constructor(val data: ByteArray, val index: Int, val length: Int) {
    companion object {
        @JvmStatic
        fun wrap(data: ByteArray) = DataBuffer(data, 0, data.size)
    }
}

class DataChannelReceiveArgs(val dataBytes: DataBuffer)

/**
 * Delivers what is sent to the paired channel's receive action, on the sending thread; strings
 * arrive as their UTF-8 bytes.
 */
class DataChannel(val label: String) {
    @Volatile
    var state = DataChannelState.New
        private set
    @Volatile
    private var receiveAction: IAction1<DataChannelReceiveArgs>? = null
    @Volatile
    internal var peer: DataChannel? = null
    private val stateChangeActions = CopyOnWriteArrayList<IAction1<DataChannel>>()

    fun setOnReceive(action: IAction1<DataChannelReceiveArgs>?) {
        receiveAction = action
    }

    fun addOnStateChange(action: IAction1<DataChannel>) {
        stateChangeActions += action
    }

    fun removeOnStateChange(action: IAction1<DataChannel>) {
        stateChangeActions -= action
    }

    fun sendDataBytes(dataBytes: DataBuffer): Future<Any?> =
        send(dataBytes.data.copyOfRange(dataBytes.index, dataBytes.data.size))

    fun sendDataString(dataString: String?): Future<Any?> = send(dataString.orEmpty().toByteArray())

    private fun send(data: ByteArray): Future<Any?> {
        val future = Future<Any?>()
        val peer = peer
        if (state != DataChannelState.Connected || peer == null) {
            future.reject(IllegalStateException("$label is not connected."))
        } else {
            peer.receiveAction?.invoke(DataChannelReceiveArgs(DataBuffer.wrap(data)))
            future.resolve(null)
        }
        return future
    }

    internal fun changeState(state: DataChannelState) {
        this.state = state
        stateChangeActions.forEach { it.invoke(this) }
    }
}

/**
 * The data channels a connection carries.
 */
class DataStream(private val channels: Array<out DataChannel?>) {
    private var peer: DataStream? = null

    internal fun connect(remote: DataStream) {
        peer = remote
        remote.peer = this
        val pairs = channels.filterNotNull().mapNotNull { channel ->
            remote.channels.filterNotNull().find { it.label == channel.label }?.let { channel to it }
        }
        pairs.forEach { (channel, remoteChannel) ->
            channel.peer = remoteChannel
            remoteChannel.peer = channel
        }
        for (state in listOf(DataChannelState.Connecting, DataChannelState.Connected)) {
            pairs.forEach { (channel, remoteChannel) ->
                channel.changeState(state)
                remoteChannel.changeState(state)
            }
        }
    }

    internal fun close() {
        val remote = peer ?: return
        peer = null
        remote.peer = null
        (channels.filterNotNull() + remote.channels.filterNotNull()).forEach {
            it.peer = null
            it.changeState(DataChannelState.Closed)
        }
    }
}

class EncodingInfo

class VideoEncodingConfig {
    var bitrate: Int = 0
    var frameRate: Double = 0.0
    var scale: Double = 1.0
    var deactivated: Boolean = false
}

abstract class VideoSource

abstract class ViewSink<T>

/** Echo cancellation shared by local media; the stand-in carries no audio, so it holds nothing. */
open class AecContext

/**
 * Local audio and video; initialize() creates the video source and the view it renders into.
 */
abstract class RtcLocalMedia<T>(disableAudio: Boolean, private val disableVideo: Boolean, val aecContext: AecContext?) {
    private var videoEncodings: Array<VideoEncodingConfig> = emptyArray()
    private var videoSource: VideoSource? = null
    private var viewSink: ViewSink<T>? = null

    protected abstract fun createVideoSource(): VideoSource

    protected abstract fun createViewSink(): ViewSink<T>

    fun setVideoEncodings(videoEncodings: Array<VideoEncodingConfig>) {
        this.videoEncodings = videoEncodings
    }

    open fun initialize() {
        if (!disableVideo) {
            videoSource = createVideoSource()
            viewSink = createViewSink()
        }
    }
}
