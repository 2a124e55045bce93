/*
 * Posts a token and client credentials as a form-encoded body over HTTPS and reads the reply as a
 * flat JSON object. doRidRequest builds the body, writes it, then parses a 2xx response into a
 * name-to-value map. Any other status, or any thrown exception, yields an empty map, so callers
 * must treat an empty result as failure.
 */
package com.zenvitra.palma.common

import android.net.TrafficStats
import android.util.JsonReader
import com.zenvitra.palma.common.helpers.toRequestString
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import javax.net.ssl.HttpsURLConnection

class AuthenticationRequest {

    /**
     * Returns the reply's top-level fields keyed by name; nextString accepts strings and numbers,
     * but a nested object, array, boolean or null throws, and the whole call then returns an empty
     * map.
     */
    suspend fun doRidRequest(
        url: String,
        clientId: String,
        clientSecret: String,
        rid: String,
        grantType: String
    ): Map<String, String> {
        try {
            val urlParameters: String = mapOf(
                "token" to rid,
                "client_id" to clientId,
                "client_secret" to clientSecret,
                "grant_type" to grantType
            ).toRequestString()
            // Content-Length must count bytes, not characters, so the size comes from the UTF-8
            // encoded array rather than the string length.
            val postData: ByteArray = urlParameters.toByteArray(StandardCharsets.UTF_8)
            val postDataLength = postData.size

            (URL(url).openConnection() as HttpsURLConnection).apply {
                // Tags socket traffic from this thread so Android network statistics can attribute
                // it; the tag stays on the thread after this call.
                TrafficStats.setThreadStatsTag(123)
                doOutput = true
                requestMethod = "POST"
                useCaches = false
                addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                addRequestProperty("charset", "utf-8")
                addRequestProperty("Content-Length", Integer.toString(postDataLength))

                DataOutputStream(outputStream).use { wr ->
                    wr.write(postData)
                    wr.flush()
                    wr.close()
                }

                // Only a 2xx status reads the body; for example, a 401 skips this branch and ends
                // with the empty map below.
                if (responseCode in 200..299) {
                    return InputStreamReader(inputStream).use { streamReader ->
                        val tokens = mutableMapOf<String, String>()
                        JsonReader(streamReader).apply {
                            beginObject()
                            while (hasNext()) {
                                // If a name appears twice, the later value overwrites the earlier
                                // one.
                                tokens[nextName()] = nextString()
                            }
                            endObject()
                        }
                        tokens
                    }
                }
                // An error reply is left unread, so the connection is released here.
                disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mapOf()
    }
}
