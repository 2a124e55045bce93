/*
 * Defines an exception that carries an ErrorKind and a message, with helpers that map HTTP status
 * codes to kinds and kinds to FittingStateErrorType. Callers build it from a status with
 * codeToKind and translate it one-to-one for the wider app with toFittingStateErrorType.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary

import com.galvemex.remotecontrol.FittingStateErrorType

data class WebResourceAccessError
    (val kind: ErrorKind, override val message: String?) : Exception() {

    enum class ErrorKind {
        NO_INTERNET_CONNECTION,
        UNAUTHORIZED,
        REQUEST_TIMEOUT,
        BAD_REQUEST,
        INTERNAL_ERROR,
        GENERAL_SERVER_ERROR
    }

    companion object {
        /**
         * Checks run in order, so the specific codes win before the range test: 400 gives
         * BAD_REQUEST, 401 and 403 give UNAUTHORIZED.
         */
        fun codeToKind(code: Int): ErrorKind {
            if (code == 400) {
                return ErrorKind.BAD_REQUEST
            }

            if (code == 401 || code == 403) {
                return ErrorKind.UNAUTHORIZED
            }

            // Any other 4xx, such as 404 or 429, becomes INTERNAL_ERROR; every code outside
            // 400..499, including 302 or 500, falls through to GENERAL_SERVER_ERROR.
            if (code == 404 || 400 <= code && code <= 499) {
                return ErrorKind.INTERNAL_ERROR
            }

            return ErrorKind.GENERAL_SERVER_ERROR
        }

        fun toFittingStateErrorType(kind: ErrorKind): FittingStateErrorType {
            return when (kind) {
                ErrorKind.NO_INTERNET_CONNECTION -> FittingStateErrorType.NO_INTERNET_CONNECTION
                ErrorKind.UNAUTHORIZED -> FittingStateErrorType.UNAUTHORIZED
                ErrorKind.REQUEST_TIMEOUT -> FittingStateErrorType.REQUEST_TIMEOUT
                ErrorKind.BAD_REQUEST -> FittingStateErrorType.BAD_REQUEST
                ErrorKind.INTERNAL_ERROR -> FittingStateErrorType.INTERNAL_ERROR
                ErrorKind.GENERAL_SERVER_ERROR -> FittingStateErrorType.GENERAL_SERVER_ERROR
            }
        }
    }
}
