/*
 * Simulated HTTP service whose post accepts any byte array and always returns true without sending
 * anything.
 */
package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.HttpService

class SimulatedHttpService : BaseService(), HttpService {

    override fun post(messageBytes: ByteArray): Boolean {
        return true
    }
}
