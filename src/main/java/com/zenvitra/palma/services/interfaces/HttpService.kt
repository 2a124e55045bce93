/*
 * Sends raw message bytes with a POST and reports the outcome as a Boolean.
 */
package com.zenvitra.palma.services.interfaces

interface HttpService {
    fun post(messageBytes: ByteArray): Boolean
}
