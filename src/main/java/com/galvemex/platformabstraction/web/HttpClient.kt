package com.galvemex.platformabstraction.web

import com.galvemex.platformabstraction.logging.LogLevel
import com.galvemex.platformabstraction.logging.PlatformLogger

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class HttpClient(internal val platformLogger: PlatformLogger) {
    /**
     * Executes the HTTP request. Throws IllegalArgumentException if the URL is null; any other
     * errors are handled and returned as HttpResponse with errorMessage and HttpStatusCode UNSPECIFIED.
     * @param requestType is enum of HttpRequestType e.g. POST, GET etc.
     * @param url is the text view of the URL.
     * @param headers is a list of key-value pairs, which are to be included with the HTTP request.
     * @param body is the content of the request.
     */
    fun executeRequest(requestType: HttpRequestType?, url: Url?, headers:
    ArrayList<HttpHeader>?, body: String?): HttpResponse {
        // A null Url or a null urlString is the only case that throws. Every other failure returns
        // an error response.
        if (url?.urlString == null)
            throw IllegalArgumentException("Url can not be null")

        val connection: HttpURLConnection
        try {
            // A MalformedURLException is an IOException, so a bad URL string also ends up here.
            connection = URL(url.urlString).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            return getErrorResponse("Error opening connection to URL." + e.message)
        }

        try {
            connection.requestMethod = requestType.toString()
        } catch (e: IOException) {
            return getErrorResponse("Error setting HTTP request method. Inner Exception: " + e.message)
        }

        // Output is enabled only for POST. A body on any other method is still written below.
        if (requestType == HttpRequestType.POST)
            connection.doOutput = true

        try {
            headers?.forEach {
                connection.setRequestProperty(it.headerName, it.headerValue)
            }
        } catch (e: NullPointerException) {
            return getErrorResponse("Error setting HTTP header. Inner Exception: ${e.message}")
        }

        try {
            // The body is written after connect(). An empty or null body writes nothing.
            connection.connect()

            if (!body.isNullOrEmpty()) {
                val writer = BufferedWriter(OutputStreamWriter(connection.outputStream, "UTF-8"))
                writer.write(body)
                writer.flush()
                writer.close()
            }

            val statusCode = getHttpStatusCode(connection.responseCode)
            val statusMessage = connection.responseMessage
            var contentStream = ""
            // Enum values compare by declaration order. The content is read only in this success
            // range, and other statuses return an empty body.
            if (statusCode >= HttpStatusCode.OK && statusCode < HttpStatusCode.MULTIPLE_CHOICES) {
                val inputStream = connection.inputStream
                contentStream = convertStreamToString(inputStream)
            }

            return HttpResponse(statusCode, statusMessage, contentStream)
        } catch (e: IOException) {
            return getErrorResponse("IO Error reading/writing to connection stream. Inner Exception: " + e.message)
        } catch (e: Exception) {
            return getErrorResponse("Unknown error occurred. Inner Exception: " + e.message)
        } finally {
            // The connection is disconnected on every path, including the early returns above.
            connection.disconnect()
        }
    }

    /**
     * Returns a HttpResponse instance, which contains the given error message and an unspecified
     * status code.
     * @param errorMessage is the text view of the error message.
     */
    private fun getErrorResponse(errorMessage: String):HttpResponse
        = HttpResponse(
            HttpStatusCode.UNSPECIFIED,
            errorMessage, "")

    /**
     * Returns an HTTP status code
     * @param code is the status code integer.
     */
    private fun getHttpStatusCode(code: Int): HttpStatusCode {
        return when (code) {
            HttpURLConnection.HTTP_OK -> HttpStatusCode.OK
            HttpURLConnection.HTTP_BAD_REQUEST -> HttpStatusCode.BAD_REQUEST
            // 202 Accepted is reported as OK. Codes not listed here become UNSPECIFIED.
            HttpURLConnection.HTTP_ACCEPTED -> HttpStatusCode.OK
            // The other 2xx codes, such as 201 Created, are reported as OK too.
            in HttpURLConnection.HTTP_CREATED until HttpURLConnection.HTTP_MULT_CHOICE -> HttpStatusCode.OK
            HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> HttpStatusCode.PAYLOAD_TOO_LARGE
            HttpURLConnection.HTTP_MULT_CHOICE -> HttpStatusCode.MULTIPLE_CHOICES
            HttpURLConnection.HTTP_MOVED_PERM -> HttpStatusCode.MOVED_PERMANENTLY
            HttpURLConnection.HTTP_FORBIDDEN -> HttpStatusCode.FORBIDDEN
            HttpURLConnection.HTTP_NOT_FOUND -> HttpStatusCode.NOT_FOUND
            HttpURLConnection.HTTP_BAD_METHOD -> HttpStatusCode.METHOD_NOT_ALLOWED
            else -> HttpStatusCode.UNSPECIFIED
        }
    }

    /**
     * Reads an InputStream and returns a string containing its content.
     * @param inputStream is the InputStream instance that is to be read.
     */
    private fun convertStreamToString(inputStream: InputStream): String {
        val bufferReader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
        val stringBuilder = StringBuilder()

        // The first read is outside the try, so its IOException propagates to executeRequest's
        // handler.
        var line: String? = bufferReader.readLine()
        try {
            while (line != null) {
                // readLine strips line terminators, so lines are joined with a newline.
                stringBuilder.append(line)
                line = bufferReader.readLine()
                if (line != null)
                    stringBuilder.append('\n')
            }
        } catch (ex: IOException) {
            // A failure partway through is logged and passed on to executeRequest's handler.
            platformLogger.log(LogLevel.DEBUGGING,
                String.format("Error converting stream to string: %s", ex.message))
            throw ex
        } catch (ex: Exception) {
            platformLogger.log(LogLevel.DEBUGGING,
                String.format("Error converting stream to string: %s", ex.message))
        } finally {
            try {
                inputStream.close()
            } catch (ex: IOException) {
                platformLogger.log(LogLevel.DEBUGGING,
                    String.format("Error converting stream to string: %s", ex.message))
            } catch (ex: Exception) {
                platformLogger.log(LogLevel.DEBUGGING,
                    String.format("Error converting stream to string: %s", ex.message))
            }

        }
        return stringBuilder.toString()
    }
}
