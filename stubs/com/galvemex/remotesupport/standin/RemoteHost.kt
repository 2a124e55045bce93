// Stand-in for the remote fitting backend, hosts these machines lack: the token server and the
// rendezvous (configuration) endpoint as HTTPS servers on loopback, and the hearing-care
// professional who calls in through the rendezvous endpoint; beside them the service that takes the
// app's impedance measurement results. The token server grants tokens for the
// rendezvous ids of the simulated hearing aids (stubs/simulated_hearing_aids.json) to the app's
// client credentials; the rendezvous endpoint answers a granted token with the LiveSwitch
// configuration of the professional's call.
package com.galvemex.remotesupport.standin

import android.content.Context
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zenvitra.palma.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RemoteHost(
    tokenServerUrl: String,
    rendezvousServerUrl: String,
    impedancesUploadUrl: String,
    private val signalingUrl: String,
    private val clientId: String,
    private val clientSecret: String,
    private val grantType: String,
    private val apiKey: String
) {
    val professional = Professional()

    /** The rendezvous ids the backend knows: those of the simulated hearing aids. */
    private val rendezvousIds = JSONObject(javaClass.getResource("/simulated_hearing_aids.json")!!.readText()).getJSONArray("devices").let { devices ->
        (0 until devices.length()).map { devices.getJSONObject(it).getJSONObject("monitoring").getString("rendezvousId") }.toSet()
    }

    /** Granted access tokens and the rendezvous id each was granted for. */
    private val grantedTokens = ConcurrentHashMap<String, String>()

    private val tokenServer = LoopbackHttpsServer(tokenServerUrl, ::token)
    private val rendezvousServer = LoopbackHttpsServer(rendezvousServerUrl, ::rendezvous)

    /** The impedance results received, each as the encrypted bytes that the app sent. */
    val impedancesUploads = CopyOnWriteArrayList<ByteArray>()
    private val impedancesServer = LoopbackHttpsServer(impedancesUploadUrl, ::impedances)

    /** The URLs as served, with the port taken. */
    val tokenServerUrl get() = tokenServer.url
    val rendezvousServerUrl get() = rendezvousServer.url

    fun stop() {
        professional.hangUp()
        tokenServer.stop()
        rendezvousServer.stop()
        impedancesServer.stop()
    }

    /** OAuth-style form post: the rendezvous id comes as "token". */
    private fun token(exchange: HttpExchange, body: String): Pair<Int, String> {
        val form = body.split('&').filter { it.isNotEmpty() }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val rendezvousId = form["token"]
        return when {
            exchange.requestMethod != "POST" -> backendError(405, "MethodNotAllowed", "Use POST.")
            form["client_id"] != clientId || form["client_secret"] != clientSecret -> 401 to JSONObject().put("error", "invalid_client").toString()
            form["grant_type"] != grantType -> 400 to JSONObject().put("error", "unsupported_grant_type").toString()
            rendezvousId !in rendezvousIds -> 400 to JSONObject().put("error", "invalid_grant").toString()
            else -> {
                val accessToken = UUID.randomUUID().toString()
                grantedTokens[accessToken] = rendezvousId!!
                200 to JSONObject().put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", "3600").toString()
            }
        }
    }

    /** The app entering a rendezvous room: the professional waiting there calls in. */
    private fun rendezvous(exchange: HttpExchange, body: String): Pair<Int, String> {
        val request = JSONObject(body)
        val rendezvousId = request.getString("rendezvousId")
        val clientDeviceId = request.getString("clientDeviceId")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return when {
            exchange.requestMethod != "POST" -> backendError(405, "MethodNotAllowed", "Use POST.")
            exchange.requestHeaders.getFirst("apikey") != apiKey -> backendError(403, "Forbidden", "Unknown API key.")
            token == null || !grantedTokens.containsKey(token) -> backendError(401, "Unauthorized", "The access token was not granted.")
            rendezvousId !in rendezvousIds -> backendError(404, "NotFound", "Unknown rendezvous id.")
            else -> {
                Thread.sleep(professional.arrivalMillis)
                professional.call(rendezvousId)
                200 to JSONObject()
                    .put("applicationId", "palma-remote-fitting")
                    .put("token", UUID.randomUUID().toString())
                    .put("gatewayUrl", signalingUrl)
                    .put("channels", JSONArray().put(JSONObject().put("channelId", rendezvousId).put("channelType", "Communication")))
                    .put("iceConfiguration", JSONObject().put("provider", "LiveSwitch").put("servers", JSONArray()))
                    .put("participant", JSONObject().put("id", clientDeviceId).put("role", "client"))
                    .toString()
            }
        }
    }

    /** The body is the encrypted results in URL-safe Base64, its padding sent as '~'. */
    private fun impedances(exchange: HttpExchange, body: String): Pair<Int, String> {
        val results = runCatching { Base64.getUrlDecoder().decode(body.replace('~', '=')) }.getOrNull()
        return when {
            exchange.requestMethod != "POST" -> 405 to JSONObject().put("Result", "MethodNotAllowed").toString()
            results == null || results.isEmpty() -> 400 to JSONObject().put("Result", "BadRequest").toString()
            else -> {
                impedancesUploads += results
                200 to JSONObject().put("Result", "Success").toString()
            }
        }
    }

    /** Backend errors are a list of name, description and code. */
    private fun backendError(status: Int, name: String, description: String) =
        status to JSONArray().put(JSONObject().put("name", name).put("description", description).put("errorCode", status.toString())).toString()

    companion object {
        private var running: RemoteHost? = null

        /**
         * Starts the stand-ins once per process, at the URLs and with the credentials of the app's
         * string resources, and makes this process trust their certificate. With anyFreePort each
         * call starts new servers on free ports instead (for tests); their URLs are then read from
         * the host.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun start(context: Context, anyFreePort: Boolean = false): RemoteHost {
            running?.takeIf { !anyFreePort }?.let { return it }
            LoopbackTls.trustInThisProcess()
            fun url(id: Int) = context.getString(id).let { if (anyFreePort) it.replace(Regex(":\\d+/"), ":0/") else it }
            return RemoteHost(
                url(R.string.token_server_url),
                url(R.string.rendezvous_server_url),
                url(R.string.impedances_upload_url),
                context.getString(R.string.signaling_url),
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret),
                context.getString(R.string.grant_type),
                context.getString(R.string.api_key)
            ).also { if (!anyFreePort) running = it }
        }
    }
}

/**
 * An HTTPS server on the loopback address at the url's port (0: any free one) that answers posts
 * to the url's path with the handler's status and JSON.
 */
private class LoopbackHttpsServer(url: String, handler: (HttpExchange, String) -> Pair<Int, String>) {
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), URI(url).port), 0)
    val url: String

    init {
        val uri = URI(url)
        server.httpsConfigurator = HttpsConfigurator(LoopbackTls.serverContext)
        server.createContext(uri.path) { exchange ->
            val (status, answer) = try {
                handler(exchange, exchange.requestBody.reader().readText())
            } catch (e: JSONException) {
                400 to JSONArray().put(JSONObject().put("name", "BadRequest").put("description", e.message)).toString()
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        this.url = URI(uri.scheme, null, uri.host, server.address.port, uri.path, null, null).toString()
    }

    fun stop() = server.stop(0)
}
