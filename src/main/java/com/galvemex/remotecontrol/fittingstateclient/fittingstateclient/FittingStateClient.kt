/*
 * Fetches a fitting state from a remote service. The input blob is gzip-compressed and
 * Base64-encoded into a JSON body with version and label fields. That body goes to a
 * PollingAwaitedResource that creates the resource and waits for it. The returned Base64 gzip
 * payload is decoded back to bytes. getFittingState never throws. Every failure is logged and
 * written to the optional FittingStateError, and the method returns an empty array.
 */
package com.galvemex.remotecontrol.fittingstateclient.fittingstateclient

import android.util.Base64
import android.util.Log
import com.galvemex.remotecontrol.FittingStateError
import com.galvemex.remotecontrol.FittingStateErrorType
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.WebResourceAccessError
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource.PollingAwaitedResource
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource.PollingAwaitedResourceConfiguration
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource.Response
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider.TokenProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.SocketTimeoutException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

class FittingStateClient constructor(_configuration: FittingStateClientConfiguration,
                                     tokenProvider: TokenProvider) : com.galvemex.remotecontrol.FittingStateClient {

    var configuration: FittingStateClientConfiguration = _configuration
    private val tokenProvider: TokenProvider = tokenProvider

    override fun getFittingState(hiTypeVersion: String,
                                 privateLabel: String,
                                 mainBrand: String,
                                 fittingBlob: ByteArray,
                                 error: FittingStateError?): ByteArray {

        try {
            // The polling settings are rebuilt on every call, so a new configuration assigned to
            // the client applies from the next request.
            val configuration = PollingAwaitedResourceConfiguration(this.configuration.totalTimeout,
                    this.configuration.singleTimeout,
                    this.configuration.pollingInterval,
                    this.configuration.fittingStateUrl,
                    this.configuration.apiKey)
            val awaitedResource = PollingAwaitedResource(configuration)
            val params = encodeRequestParams(fittingBlob, hiTypeVersion, privateLabel, mainBrand)
            val result = awaitedResource!!.createAndAwait(params, tokenProvider)
            // A reply carrying an exception comes from the wrapping constructor. Rethrowing it
            // sends it to the matching catch below, so it is mapped like any other failure.
            if (result.exception != null) {
                Log.e(TAG, "getFittingState() result.exception error: " + result.error, result.exception)
                throw result.exception as Exception
            }
            // A reply with error status and no exception becomes INTERNAL_ERROR, with the server's
            // error text if present.
            if (result.resourceStatus == Response.RESOURCE_STATUS_ERROR) {
                Log.e(TAG, "getFittingState() result.error: " + result.error)
                if (result.error != null) {
                    throw WebResourceAccessError(WebResourceAccessError.ErrorKind.INTERNAL_ERROR, "Unable to fetch the fitting state. " + result.error)
                } else {
                    throw WebResourceAccessError(WebResourceAccessError.ErrorKind.INTERNAL_ERROR, " Unable to fetch the fitting state. Unknown problem.")
                }
            }
            // Success is recorded before decompression. If decoding then fails, the generic catch
            // overwrites it with INTERNAL_ERROR.
            if (error != null)
                error.setError(FittingStateErrorType.NONE, "succeeded")
            return decompressResponse(result.binary)

        } catch (e: WebResourceAccessError) {
            Log.e(TAG, "getFittingState() WebResourceAccessError", e)
            if (error != null)
                error!!.setError(WebResourceAccessError.toFittingStateErrorType(e.kind), e.message!!)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "getFittingState() SocketTimeoutException", e)
            if (error != null)
                error!!.setError(FittingStateErrorType.REQUEST_TIMEOUT, e.localizedMessage ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "getFittingState() Exception", e)
            if (error != null)
                error!!.setError(FittingStateErrorType.INTERNAL_ERROR, e.getLocalizedMessage() ?: "")
        }
        // Reached only after a caught failure. An empty array plus the error object is how callers
        // see that the call failed.
        return ByteArray(0);
    }

    /**
     * Decodes the Base64 text, then inflates the whole gzip stream into memory and returns the
     * bytes.
     */
    private fun decompressResponse(gzip: String): ByteArray {
        ByteArrayInputStream(Base64.decode(gzip, Base64.DEFAULT)).use { byteStream -> GZIPInputStream(byteStream).use { gis ->
            ByteArrayOutputStream().use { baos ->
                gis.copyTo(baos)
                return baos.toByteArray()
            }
        }
        }
    }

    /**
     * The buffer is presized to the input length as a guess; it grows if compression makes the
     * data larger. finish() writes the gzip trailer before the bytes are read.
     */
    private fun encodeRequestParams(binary: ByteArray, hiTypeVersion: String, privateLabel: String, mainBrand: String): JSONObject {
        ByteArrayOutputStream(binary.size).use { compressStream -> GZIPOutputStream(compressStream, true).use { gzip ->
            gzip.write(binary)
            gzip.finish()
            gzip.flush()
        }
            // Base64.DEFAULT inserts line breaks into the encoded text, and decompressResponse
            // decodes with the same flag.
            val compressedBinary = android.util.Base64.encodeToString(compressStream.toByteArray(), android.util.Base64.DEFAULT)
            val params = JSONObject()
            params.put("hiVersion", hiTypeVersion)
            params.put("privateLabel", privateLabel)
            params.put("mainBrand", mainBrand)
            params.put("binary", compressedBinary)
            return params
        }
    }

    companion object {
        private val TAG = FittingStateClient::class.java.simpleName
    }

}
