package com.galvemex.platformabstraction.web

/**
 * The status and content of an HTTP response; on a failure the status is UNSPECIFIED and the
 * message tells the error.
 */
class HttpResponse(val statusCode: HttpStatusCode, val statusMessage: String?, val content: String)
