package com.galvemex.platformabstraction.web

/**
 * The HTTP status codes the client tells apart, in ascending order of their numbers: HttpClient
 * compares them by that order.
 */
enum class HttpStatusCode {
    UNSPECIFIED,
    OK,
    MULTIPLE_CHOICES,
    MOVED_PERMANENTLY,
    BAD_REQUEST,
    FORBIDDEN,
    NOT_FOUND,
    METHOD_NOT_ALLOWED,
    PAYLOAD_TOO_LARGE
}
