package com.galvemex.platformabstraction.web

/**
 * The HTTP method of a request; its name is sent as the method.
 */
enum class HttpRequestType {
    GET,
    POST
}
