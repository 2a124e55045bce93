/*
 * Wraps a client-supplied InfoDbAccess, delegating every InfoDbAccess member to it while also
 * serving as InfoAccess.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import com.galvemex.remotecontrol.InfoAccess
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.InfoDbAccess

internal class InfoDbAccessImpl(private val clientInfoDbAccess: InfoDbAccess) :
    InfoDbAccess by clientInfoDbAccess, InfoAccess
