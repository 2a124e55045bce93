/*
 * Four error categories, used as the type field of RemoteFittingServiceErrorEvent.
 */
package com.zenvitra.palma.services.interfaces.enums

enum class RemoteFittingServiceErrorType {
    MISSING_RID,
    SDK_ERROR,
    RID_AUTHENTICATION_ERROR,
    ACCEPT_CALL_FAILED,
}
