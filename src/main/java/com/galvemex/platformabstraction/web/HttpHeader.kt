package com.galvemex.platformabstraction.web

/**
 * One header of an HTTP request.
 */
class HttpHeader(val headerName: String, val headerValue: String)
