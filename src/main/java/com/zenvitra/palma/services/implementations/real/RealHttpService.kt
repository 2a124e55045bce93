/*
 * Posts an encrypted byte payload to an upload URL and reports whether the server answered with a
 * JSON "Result" of "Success". The bytes are Base64-encoded into a single URL-safe line, the '='
 * padding is swapped for '~', and the text is sent as the POST body. The whole response is read
 * into one string before it is parsed. Any exception, from the network or from a body that is not
 * JSON, is logged and gives false, and the connection is disconnected in every case.
 */
package com.zenvitra.palma.services.implementations.real

import android.util.Base64
import com.zenvitra.palma.R
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.HttpService
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class RealHttpService : BaseService(), HttpService
{
    // Read once, when the service is constructed, so ServiceRepository.shared.appContext must
    // already be set by then.
    private val _urlString = ServiceRepository.shared.appContext.getString(R.string.impedances_upload_url)
    private val _className = RealHttpService::class.simpleName

    override fun post(messageBytes: ByteArray): Boolean
    {
        val methodName = "$_className::post"
        var connection: HttpURLConnection? = null

        try
        {
            // Adding the flags works because they are distinct bits; NO_WRAP keeps the body on one
            // line, and URL_SAFE uses '-' and '_' in place of '+' and '/'.
            val flags = android.util.Base64.NO_WRAP + android.util.Base64.URL_SAFE
            val base64EncodedMessage = android.util.Base64.encodeToString(messageBytes, flags)
            // Padding such as "QQ==" is sent as "QQ~~", so the receiver must map '~' back to '='
            // before decoding.
            val payload = base64EncodedMessage.replace('=', '~')

            val url = URL(_urlString)
            val con = url.openConnection() as HttpURLConnection
            connection = con
            con.requestMethod = "POST"
            con.setRequestProperty("Content-Type", "text/plain; utf-8")
            con.setRequestProperty("Accept", "application/json")
            con.doOutput = true
            val input: ByteArray = payload.toByteArray(Charsets.UTF_8)
            con.outputStream.use { os ->
                os.write(input, 0, input.size)
            }
            val response = StringBuilder()
            // HttpURLConnection throws from getInputStream on a 4xx or 5xx status, so such replies
            // end in the catch block and return false.
            BufferedReader(
                InputStreamReader(con.inputStream, "utf-8")
            ).use { br ->
                var responseLine: String? = null
                while (br.readLine().also { responseLine = it } != null) {
                    // Each line is trimmed of spaces and control characters and joined with no
                    // separator.
                    response.append(responseLine!!.trim { it <= ' ' })
                }
            }

            val jsonResponse = JSONObject(response.toString())
            // A missing "Result" key fails, and so does any value that is not equal to the string
            // "Success".
            if (!jsonResponse.has("Result") || jsonResponse.get("Result") != "Success")
            {
                ServiceRepository.shared.logger.error(methodName, "HTTP POST failed: $response")
                return false
            }

        }
        catch (e: Exception)
        {
            ServiceRepository.shared.logger.error(methodName, "Exception: ${e.localizedMessage}")
            return false
        }
        finally
        {
            try
            {
                // Failures while closing the error stream are ignored so that disconnect still
                // runs.
                connection?.errorStream?.close()
            }
            catch (e: Exception)
            {
            }
            connection?.disconnect()
        }

        // Success!
        return true

    }
}
