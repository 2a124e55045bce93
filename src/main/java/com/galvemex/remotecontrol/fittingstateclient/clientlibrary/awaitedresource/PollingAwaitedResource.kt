/*
 * Creates a resource by POSTing JSON to a container URL, then polls the URL from the response's
 * Location header with GET until a response arrives or a total timeout passes. Every public
 * createAndAwait reduces to interpretCreateResponse, which checks the POST result, runs the
 * polling loop through getResource and interpretGetResponse, and turns every failure into a
 * Response wrapping a WebResourceAccessError instead of throwing. The token-provider overloads
 * first fetch a token, and the callback overloads run the same blocking work on a new thread. All
 * requests share one OkHttp client and one Retrofit service built from the configuration.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource

import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.WebResourceAccessError
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider.TokenProvider
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

class PollingAwaitedResource(val configuration: PollingAwaitedResourceConfiguration) : AwaitedResource {

    /**
     * singleTimeout is in seconds and is converted to microseconds, so 2.5 gives 2,500,000 µs for
     * both the read and connect limits.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .readTimeout((configuration.singleTimeout * 1e6).toLong(), TimeUnit.MICROSECONDS)
        .connectTimeout((configuration.singleTimeout * 1e6).toLong(), TimeUnit.MICROSECONDS)
        .build()

    private var service: FittingStateApi =
        Retrofit.Builder()
            .baseUrl(configuration.resourceContainerUrl + "/") // additional slash
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(FittingStateApi::class.java)

    override fun createAndAwait(
        params: JSONObject,
        token: String
    ): Response {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())

        // execute() blocks the calling thread until the POST completes, and the polling that
        // follows blocks it as well.
        val response = service
            .sendRequest(getTokenHeaderContent(token), configuration.apiKey, configuration.resourceContainerUrl, body)
            .execute()

        return interpretCreateResponse(response, token)
    }

    override fun createAndAwait(
        params: JSONObject,
        token: String,
        callback: (Response) -> Unit
    ) {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())

        return service
            .sendRequest(getTokenHeaderContent(token), configuration.apiKey, configuration.resourceContainerUrl, body)
            .enqueue(object : Callback<Response> {
                // Polling inside interpretCreateResponse makes blocking network calls, so it is
                // moved off the thread that delivers the callback.
                override fun onResponse(call: Call<Response>, response: retrofit2.Response<Response>) {
                    // uma simples execução em uma thread secundária (filha) corrige o NetworkOnMainThreadException também.
                    kotlin.concurrent.thread {
                        callback(interpretCreateResponse(response, token))
                    }
                }

                // Transport failures such as connection errors arrive here and are reported as
                // INTERNAL_ERROR on the callback thread, with no extra thread.
                override fun onFailure(call: Call<Response>, t: Throwable) {
                    callback(
                        Response(
                            WebResourceAccessError(
                                WebResourceAccessError.ErrorKind.INTERNAL_ERROR,
                                t.message
                            )
                        )
                    )
                }
            })
    }

    override fun createAndAwait(
        params: JSONObject,
        tokenProvider: TokenProvider
    ): Response {

        val token = tokenProvider.getToken()

        // A null token skips the network entirely and yields GENERAL_SERVER_ERROR.
        if (token != null) {
            return createAndAwait(params, token)
        } else {
            return Response(
                WebResourceAccessError(
                    WebResourceAccessError.ErrorKind.GENERAL_SERVER_ERROR,
                    "Token not properly retrieved"
                )
            )
        }
    }

    override fun createAndAwait(
        params: JSONObject,
        tokenProvider: TokenProvider,
        callback: (Response) -> Unit
    ) {
        // uma simples execução em uma thread secundária (filha) corrige o NetworkOnMainThreadException
        kotlin.concurrent.thread {
            callback(
              createAndAwait(params, tokenProvider)
            )
        }
    }

    private fun didExceedTimeout(startTime: Long): Boolean {
        // totalTimeout is in seconds, so 30.0 allows 30,000 ms since startTime.
        return (System.currentTimeMillis() - startTime) > configuration.totalTimeout * 1000;
    }

    internal fun interpretCreateResponse(
        previousResponse: retrofit2.Response<Response>,
        token: String
    ): Response {
        // This placeholder is returned only if the polling loop body never runs.
        var response: Response = Response(
                WebResourceAccessError(
                    WebResourceAccessError.ErrorKind.INTERNAL_ERROR,
                    "Error"
                )
            )
        try {
            // This check comes before codeToKind, so here 400 and 402 are also reported as
            // UNAUTHORIZED, not as BAD_REQUEST or INTERNAL_ERROR.
            if (previousResponse.code() in 400..403) {
                throw WebResourceAccessError(WebResourceAccessError.ErrorKind.UNAUTHORIZED, "Unauthorized")
            }

            // The header is checked before the success status, so a failed POST without Location
            // reports the missing header rather than its status kind.
            val location = previousResponse.headers()["Location"]
                ?: throw WebResourceAccessError(
                    WebResourceAccessError.ErrorKind.GENERAL_SERVER_ERROR,
                    "PollingAwaitedResource Location header missing in response."
                )

            if (!previousResponse.isSuccessful) {
                throw WebResourceAccessError(
                    WebResourceAccessError.codeToKind(previousResponse.code()),
                    previousResponse.message()
                )
            }

            // Requests the Location until stopLoop is invoked or the total timeout elapses
            val timeOfRequest = System.currentTimeMillis()
            // Despite its name, true means keep polling; the lambda passed to getResource sets it
            // to false.
            var stopLoop: Boolean = true
            while(!didExceedTimeout(timeOfRequest) && stopLoop) {
                // interpretGetResponse calls the lambda in its finally block, so any HTTP
                // response, success or error, ends the loop after that one GET. Only an exception
                // from execute() in getResource skips the lambda and makes the loop repeat the
                // request at once.
                response = getResource(location, token, fun() { stopLoop = false })
            }

            // This check runs even after a response arrived, so a response that came back after
            // the total timeout is replaced by REQUEST_TIMEOUT.
            if (didExceedTimeout(timeOfRequest)) {
                throw WebResourceAccessError(WebResourceAccessError.ErrorKind.REQUEST_TIMEOUT, "Request timeout")
            }

            return response

        } catch (e: WebResourceAccessError) {
            return Response(e)
        } catch (e: Exception) {
            return Response(
                WebResourceAccessError(
                    WebResourceAccessError.ErrorKind.GENERAL_SERVER_ERROR,
                    e.message
                )
            )
        }
    }

    private fun interpretGetResponse(
        previousResponse: retrofit2.Response<Response>,
        function: () -> Unit
    ): Response {

        try {

            // A successful status with a body, or a 202, returns the decoded body; any other
            // status becomes an error via codeToKind.
            if ((previousResponse.isSuccessful && previousResponse.body() != null) || (previousResponse.code() == 202)) {
                return previousResponse.body()!!
            } else {
                throw WebResourceAccessError(
                    WebResourceAccessError.codeToKind(previousResponse.code()),
                    previousResponse.message()
                )
            }
        } catch (e: WebResourceAccessError) {
            return Response(e)
        } catch (e: Exception) {
            // Runtime failures, including a 202 without a body failing the !! check, become the
            // five-argument Response carrying only the message.
            return Response("", 0, 0, "", e.message)
        } finally {
            // This runs on every path, including the returns above, which is what stops the
            // caller's loop.
            function()
        }
    }

    private fun getResource(
        location: String,
        token: String,
        stopLoop: () -> Unit
    ): Response {
        // The Location value goes through @Url, so Retrofit uses an absolute URL as given and
        // resolves a relative one against the base URL.
        val resourceCall = service.sendRequest(getTokenHeaderContent(token), configuration.apiKey, location)
        val response = try {
            resourceCall.execute()
        } catch (e: Exception) {
            // Returning here bypasses interpretGetResponse, so the stop callback is not invoked
            // and polling continues.
            return Response("", 0, 0, "", e.message)
        }

        return interpretGetResponse(response, stopLoop)
    }

    private fun getTokenHeaderContent(token: String): String {
        return "Bearer $token"
    }

  internal interface FittingStateApi {

        @Headers("Content-Type:application/json")
        @GET
        fun sendRequest(
            @Header("Authorization") token: String,
            @Header("apikey") apiKey: String,
            @Url url: String
        ): Call<Response>

        @Headers("Content-Type:application/json")
        @POST
        fun sendRequest(
            @Header("Authorization") token: String,
            @Header("apikey") apiKey: String,
            @Url url: String,
            @Body jsonObject: RequestBody
        ): Call<Response>
    }
}
