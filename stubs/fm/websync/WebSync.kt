// Stand-in for the outside WebSync publish/subscribe client. Clients of the same server URL in this
// process share one bus: a publish reaches every subscriber of its channel, flagged when it is the
// publishing client itself. Every call completes before it returns.
package fm.websync

import fm.NullableBoolean
import fm.SingleAction
import java.util.UUID

open class Client(requestUrl: String) {
    private val server = requestUrl.substringBefore('?')
    private var id: String? = null

    fun getIsConnected(): Boolean = id != null

    fun getClientId(): String? = id

    /**
     * Unlike the WebSync client, which sends a handshake to the server and can report failure
     * through onFailure, this stub never contacts a server, ignores synchronous and always
     * succeeds with a new random client id.
     */
    fun connect(args: ConnectArgs) {
        id = UUID.randomUUID().toString()
        args.onSuccess?.invoke(ConnectSuccessArgs())
    }

    fun subscribe(args: SubscribeArgs) {
        if (!getIsConnected()) {
            args.onFailure?.invoke(SubscribeFailureArgs("Not connected."))
            return
        }
        synchronized(subscriptions) { subscriptions += Subscription(this, args.channel, args.onReceive) }
        args.onSuccess?.invoke(SubscribeSuccessArgs())
    }

    fun unsubscribe(args: UnsubscribeArgs) {
        synchronized(subscriptions) { subscriptions.removeAll { it.client === this && it.channel == args.channel } }
        args.onSuccess?.invoke(UnsubscribeSuccessArgs())
    }

    fun publish(args: PublishArgs) {
        if (!getIsConnected()) {
            args.onFailure?.invoke(PublishFailureArgs(IllegalStateException("Not connected.")))
            return
        }
        val receivers = synchronized(subscriptions) {
            subscriptions.filter { it.client.server == server && it.channel == args.channel }
        }
        receivers.forEach { it.onReceive?.invoke(SubscribeReceiveArgs(args.channel, args.dataJson, it.client === this)) }
        args.onSuccess?.invoke(PublishSuccessArgs())
    }

    fun disconnect(args: DisconnectArgs) {
        synchronized(subscriptions) { subscriptions.removeAll { it.client === this } }
        id = null
        args.onComplete?.invoke(DisconnectCompleteArgs())
    }

    private class Subscription(val client: Client, val channel: String, val onReceive: SingleAction<SubscribeReceiveArgs>?)

    private companion object {
        val subscriptions = mutableListOf<Subscription>()
    }
}

open class ConnectArgs {
    var synchronous: NullableBoolean? = null
    var onSuccess: SingleAction<ConnectSuccessArgs>? = null
    var onFailure: SingleAction<ConnectFailureArgs>? = null
}

class ConnectSuccessArgs

class ConnectFailureArgs(val errorMessage: String) {
    var retry: Boolean = true
}

open class SubscribeArgs(val channel: String) {
    var onSuccess: SingleAction<SubscribeSuccessArgs>? = null
    var onFailure: SingleAction<SubscribeFailureArgs>? = null
    var onReceive: SingleAction<SubscribeReceiveArgs>? = null
}

class SubscribeSuccessArgs

class SubscribeFailureArgs(val errorMessage: String) {
    var retry: Boolean = true
}

class SubscribeReceiveArgs(val channel: String, val dataJson: String?, private val sentByMe: Boolean) {
    fun getWasSentByMe(): Boolean = sentByMe
}

open class PublishArgs(val channel: String, val dataJson: String?) {
    var synchronous: NullableBoolean? = null
    var onSuccess: SingleAction<PublishSuccessArgs>? = null
    var onFailure: SingleAction<PublishFailureArgs>? = null
}

class PublishSuccessArgs

class PublishFailureArgs(val exception: Exception) {
    var retry: Boolean = true
}

open class UnsubscribeArgs(val channel: String) {
    var synchronous: NullableBoolean? = null
    var onSuccess: SingleAction<UnsubscribeSuccessArgs>? = null
    var onFailure: SingleAction<UnsubscribeFailureArgs>? = null
}

class UnsubscribeSuccessArgs

class UnsubscribeFailureArgs(val errorMessage: String) {
    var retry: Boolean = true
}

open class DisconnectArgs {
    var synchronous: NullableBoolean? = null
    var onComplete: SingleAction<DisconnectCompleteArgs>? = null
}

class DisconnectCompleteArgs
