/*
 * Pairs a nullable DoubleTapAction with an AcceptEndCallOrAcceptStreamState in a data class whose
 * two fields stay reassignable after construction.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamState
import com.galvemex.mobilesdk.services.configuration.DoubleTapAction

data class DoubleTapControlModel(var doubleTapAction: DoubleTapAction?,
                                 var acceptEndCallOrAcceptStreamState: AcceptEndCallOrAcceptStreamState)
