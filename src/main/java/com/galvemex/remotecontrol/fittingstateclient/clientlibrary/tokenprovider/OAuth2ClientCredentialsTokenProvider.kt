/*
 * Gets an access token with the OAuth2 client-credentials grant. The OkHttp client and Retrofit
 * service are built once from the configuration at construction, so later changes to
 * configuration's URL or timeout do not reach them. Each getToken call posts a form to the token
 * server synchronously and returns the accessToken of the parsed body.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider

import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.OAuth2ClientCredentialsTokenConfiguration
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.WebResourceAccessError
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

class OAuth2ClientCredentialsTokenProvider constructor(_configuration: OAuth2ClientCredentialsTokenConfiguration) : TokenProvider {

    var configuration: OAuth2ClientCredentialsTokenConfiguration = _configuration
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout((configuration.timeout * 1_000_000.0).toLong(),  TimeUnit.MICROSECONDS)
            .connectTimeout((configuration.timeout * 1_000_000.0).toLong(), TimeUnit.MICROSECONDS)
            .build()
    private var service = Retrofit.Builder()
            .baseUrl(configuration.tokenServerUrl + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(OAuth2ClientCredentialsTokenProvider.OAuth2Api::class.java)

    @Throws(WebResourceAccessError::class)
    override fun getToken(): String {
        var token = ""

        val body = HashMap<String, String>();
        body["grant_type"] = "client_credentials"
        body["client_id"] = configuration.clientId
        body["client_secret"] = configuration.clientSecret
        body["scope"] = configuration.scopes

        // execute() blocks the calling thread until the server answers or a timeout throws.
        val response = service.sendRequest(configuration.tokenServerUrl, body).execute()
        if (response.isSuccessful && response.body() != null) {
            token = response.body()!!.accessToken
        } else {
            // Throws only when an error body exists; a failure without one, or a success with a
            // null body, returns the empty token.
            response.errorBody()?.run {
                throw WebResourceAccessError(WebResourceAccessError.codeToKind(response.code()), response.message())
            }
        }
        return token
    }

    interface OAuth2Api {
        @Headers("Content-Type:application/x-www-form-urlencoded")
        @FormUrlEncoded
        @POST
        fun sendRequest(@Url url: String, @FieldMap fields: Map<String, String>): Call<Response>
    }

}
