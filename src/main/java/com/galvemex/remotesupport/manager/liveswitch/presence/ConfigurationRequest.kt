/*
 * Sends a configuration request to the server over HTTPS and turns the reply into a Result.
 * doRequest POSTs a JSON body holding the rendezvous id and client id, with bearer-token, apikey
 * and JSON content-type headers. It then calls handleObject, which sends 2xx replies to a
 * ConfigurationResponse parser and any other status to handleError. handleError reads the error
 * body and builds either a success or a GenericError from it. The call blocks on network I/O, and
 * IOException from opening, writing or reading propagates to the caller.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * This class handles HTTP communication for getting the configuration from the signaling server
 */

object ConfigurationRequest {

    /**
     * Keys of the presence parameters that hold the configuration URL and the API key.
     */
    const val RENDEZVOUS_URL_PARAMETER = "RENDEZVOUS_URL"
    const val API_KEY_PARAMETER = "RENDEZVOUS_API_KEY"

    private const val AUTHORIZATION = "Authorization"
    private const val API_KEY = "apikey"
    private const val CONTENT_TYPE = "Content-Type"
    private const val APPLICATION_JSON = "application/json"
    /**
     * These are the JSON field names in the request body, so renaming them changes what is sent.
     */
    private const val REMOTE_SESSION_CLIENT_ID = "clientDeviceId"
    private const val RENDEZVOUS_ID = "rendezvousId"

    @Throws(IOException::class)
    fun doRequest(
        url: String,
        apiKey: String,
        token: String,
        rendezvousId: String,
        clientId: String
    ): Result<ConfigurationResponse> {

        // Create our request body
        val jsonString = GsonBuilder().setPrettyPrinting().create().toJson(
            mapOf(
                RENDEZVOUS_ID to rendezvousId,
                REMOTE_SESSION_CLIENT_ID to clientId
            )
        )

        // The url must use https: for an http URL openConnection returns a plain HttpURLConnection
        // and this cast throws ClassCastException.
        val urlConnection =
            URL(url).openConnection() as HttpsURLConnection
        // doOutput must be true before outputStream is requested, otherwise getting the stream
        // throws ProtocolException.
        urlConnection.doOutput = true
        urlConnection.requestMethod = RequestType.POST.name
        urlConnection.useCaches = false
        // Only connecting is bounded, at 120 000 ms (two minutes); no read timeout is set, so
        // waiting for the reply uses the connection default.
        urlConnection.connectTimeout = 120_000
        urlConnection.addRequestProperty(AUTHORIZATION, "Bearer $token")
        urlConnection.addRequestProperty(API_KEY, apiKey)
        urlConnection.addRequestProperty(CONTENT_TYPE, APPLICATION_JSON)
        // toByteArray encodes as UTF-8, which matches the JSON content type sent above.
        val outData = jsonString.toByteArray()

        // use closes the stream even if the write throws, and the exception then leaves doRequest
        // as the declared IOException.
        DataOutputStream(urlConnection.outputStream).use {
            it.write(outData)
            it.flush()
            it.close()
        }
        return handleObject(urlConnection, clientId)
    }

    /**
     * Handles the configuration response
     */
    private fun handleObject(
        connection: HttpsURLConnection,
        clientId: String
    ): Result<ConfigurationResponse> {

        val gson = GsonBuilder().setPrettyPrinting().create()
        // Reading responseCode waits for the status line of the reply and throws IOException if
        // none can be read.
        val responseCode = connection.responseCode
        // Error: check if we have some backend errors
        if ((200 > responseCode) || (299 < responseCode)) {
            // Any status outside 200..299, such as 404 or 409, is handled from errorStream, since
            // inputStream would throw for it.
            return handleError(gson, connection)
        }

        // The return inside this inline lambda returns from handleObject after use has closed the
        // reader.
        return InputStreamReader(connection.inputStream).use {
            //Get configuration response, check if valid and return result
            val result = gson.fromJson(it, ConfigurationResponse::class.java)
            // The client id sent in the request is written onto the parsed response, replacing
            // whatever the body held for it.
            result.remoteSessionClientId = clientId
            return Result.Success(result)
        }
    }

    /**
     * Handles the configuration error
     */
    private fun handleError(gson: Gson, connection: HttpsURLConnection): Result<ConfigurationResponse> {
        // An error without a body has no error stream; it reads as an empty body.
        InputStreamReader(connection.errorStream ?: "".byteInputStream()).use {
            // Lines are joined with no separators, so a pretty-printed multi-line JSON body still
            // parses as one string.
            val errorString = it.convertStreamToString()
            // A JsonParseException from any branch is caught below and becomes a GenericError
            // quoting the raw body.
            try {
                return when {
                    // A 409 with a body is parsed as a configuration and returned as success,
                    // without the client id that handleObject sets for 2xx replies.
                    errorString.isNotEmpty() && connection.responseCode == 409 -> {
                        val configurationResponse =
                            gson.fromJson(errorString, ConfigurationResponse::class.java)
                        Result.Success(configurationResponse)
                    }
                    // Any other status with a body, such as 500, is parsed as a configuration and
                    // returned in a GenericError with the status code and message.
                    errorString.isNotEmpty() -> {
                        val configurationResponse =
                            gson.fromJson(errorString, ConfigurationResponse::class.java)
                        Result.GenericError(
                            connection.responseCode,
                            ErrorResponse(
                                payload = configurationResponse,
                                message = "Message: " + connection.responseMessage + ", " + " Response error code: " + connection.responseCode
                            )
                        )
                    }
                    errorString.isNotEmpty() -> {
                        val backendErrorResponses = gson.fromJson(errorString, Array<BackendErrorResponse>::class.java)
                        val descriptionFromBackend = backendErrorResponses.map {
                            "${it.name} ${it.description}"
                        }.joinToString(" ")

                        return Result.GenericError(
                            connection.responseCode,
                            ErrorResponse(
                                backendErrorResponse = backendErrorResponses,
                                message = "Message: " + descriptionFromBackend + ", " + " Response error code: " + connection.responseCode
                            )
                        )
                    }
                    else -> Result.GenericError(
                        connection.responseCode,
                        ErrorResponse(message = "Message: " + "Internal error " + connection.responseMessage + ", " + " Response error code: " + connection.responseCode)
                    )
                }

            } catch (e: JsonParseException) {
                // In case we cannot parse error string
                return Result.GenericError(
                    connection.responseCode,
                    ErrorResponse(message = "Message: " + "Internal error $errorString" + ", " + " Response error code: " + connection.responseCode)
                )
            }

        }

    }

    /**
     * Reads the whole InputStreamReader into a string, dropping line breaks
     */
    private fun InputStreamReader.convertStreamToString(): String {
        val sb = StringBuilder()
        val bufferedReader = this.buffered()

        // forEachLine drops line terminators and closes the buffered reader, which also closes
        // this reader.
        bufferedReader.forEachLine {
            sb.append(it)
        }
        return sb.toString()
    }

}
