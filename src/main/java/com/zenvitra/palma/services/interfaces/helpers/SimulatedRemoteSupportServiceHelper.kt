/*
 * Declares one method, hcpEndCall, for a simulated remote-support implementation to provide.
 */
package com.zenvitra.palma.services.interfaces.helpers

interface SimulatedRemoteSupportServiceHelper {
  fun hcpEndCall()
}
