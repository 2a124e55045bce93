// Stand-in for the outside IceLink conferencing SDK. A Connection is found by its session id, so
// the remote side (an HCP in a test) can answer or close it; its state changes reach the listeners
// added to it. Futures resolve on the thread that completes them.
package fm.icelink

import java.util.concurrent.CopyOnWriteArrayList

enum class ConnectionState { New, Initializing, Connecting, Connected, Closing, Closed, Failing, Failed }

class IceServer @JvmOverloads constructor(val url: String, val username: String? = null, val credential: String? = null)

class Error(val description: String?)

fun interface IAction1<T> {
    fun invoke(p: T)
}

fun interface IAction2<T1, T2> {
    fun invoke(p1: T1, p2: T2)
}

class Future<T> {
    private var isDone = false
    private var value: T? = null
    private var exception: Exception? = null
    private val resolveActions = mutableListOf<IAction1<T>>()
    private val rejectActions = mutableListOf<IAction1<Exception>>()

    fun then(resolve: IAction1<T>, reject: IAction1<Exception>): Future<T> {
        add(resolve, reject)
        return this
    }

    fun resolve(value: T) = complete(value, null)

    fun reject(exception: Exception) = complete(null, exception)

    @Suppress("UNCHECKED_CAST")
    private fun add(resolve: IAction1<T>?, reject: IAction1<Exception>?) {
        synchronized(this) {
            if (!isDone) {
                resolve?.let { resolveActions += it }
                reject?.let { rejectActions += it }
                return
            }
        }
        val exception = exception
        if (exception == null) resolve?.invoke(value as T) else reject?.invoke(exception)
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

/**
 * A peer connection of one session: New until connect(), Connecting until the remote side answers.
 */
class Connection private constructor(val sessionId: String) {
    @Volatile
    var state = ConnectionState.New
        private set
    @Volatile
    var error: Error? = null
        private set
    private val stateChangeActions = CopyOnWriteArrayList<IAction1<Connection>>()

    fun addOnStateChange(action: IAction1<Connection>) {
        stateChangeActions += action
    }

    fun connect(): Future<Any?> {
        changeState(ConnectionState.Connecting)
        return Future<Any?>().apply { resolve(null) }
    }

    /** The remote side accepts the connection. */
    fun answer() = changeState(ConnectionState.Connected)

    fun close(): Future<Any?> {
        synchronized(connections) { connections.remove(sessionId, this) }
        if (state != ConnectionState.Closed) {
            changeState(ConnectionState.Closing)
            changeState(ConnectionState.Closed)
        }
        return Future<Any?>().apply { resolve(null) }
    }

    private fun changeState(state: ConnectionState) {
        this.state = state
        stateChangeActions.forEach { it.invoke(this) }
    }

    companion object {
        private val connections = HashMap<String, Connection>()

        @JvmStatic
        fun create(sessionId: String): Connection =
            Connection(sessionId).also { synchronized(connections) { connections[sessionId] = it } }

        /** The open connection of a session, for the remote side. */
        @JvmStatic
        fun find(sessionId: String): Connection? = synchronized(connections) { connections[sessionId] }
    }
}

/**
 * Places the local and remote views of a conference; the subclass adds the views to its container
 * and moves work to the main thread.
 */
abstract class LayoutManager<T> {
    private var localView: T? = null
    private val remoteViews = mutableListOf<T>()

    protected abstract fun addView(view: T)

    protected abstract fun dispatchToMainThread(action: IAction2<Any?, Any?>, sender: Any?, args: Any?)

    open fun layout() {}

    open fun removeView(view: T) {
        remoteViews.remove(view)
        if (localView == view) localView = null
    }

    fun getLocalView(): T? = localView

    fun getRemoteViews(): List<T> = remoteViews
}
