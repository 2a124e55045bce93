/*
 * Pairs an error category with a nullable SDK error; both fields are vars, so equals and hashCode
 * follow any reassignment.
 */
package com.zenvitra.palma.services.interfaces.events

import com.zenvitra.palma.services.interfaces.enums.RemoteFittingServiceErrorType
import com.galvemex.mobilesdk.common.SMError

data class RemoteFittingServiceErrorEvent(
    var errorType: RemoteFittingServiceErrorType,
    var errorDescription: SMError?
)
