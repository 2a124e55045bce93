/*
 * Carries backend errors, a message and a payload, defaulting to an empty array, empty string and
 * null.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class ErrorResponse (
    val backendErrorResponse: Array<BackendErrorResponse> = arrayOf(),
    val message: String = "",
    val payload: Any? = null
) {
    /**
     * Compares only backendErrorResponse, element by element; message and payload are ignored, in
     * line with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ErrorResponse

        if (!backendErrorResponse.contentEquals(other.backendErrorResponse)) return false

        return true
    }

    override fun hashCode(): Int {
        return backendErrorResponse.contentHashCode()
    }

    /**
     * Prints the array's contents, not its reference.
     */
    override fun toString(): String {
        return "ErrorResponse(backendErrorResponse=${backendErrorResponse.contentToString()}, message=$message, payload=$payload)"
    }
}
