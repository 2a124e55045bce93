package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider

/** Gives an access token for the web services; null when none could be obtained. */
interface TokenProvider {
    fun getToken(): String?
}
