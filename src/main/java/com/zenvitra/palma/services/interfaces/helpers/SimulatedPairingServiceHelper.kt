/*
 * Contract for a simulated pairing helper that exposes a replaceable, mutable device list and a
 * random-success flag; pairSimDevices turns a list of discovered devices into one Group and may
 * throw SMException.
 */
package com.zenvitra.palma.services.interfaces.helpers

import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.galvemex.mobilesdk.common.SMException

interface SimulatedPairingServiceHelper {
  var devices: MutableList<InternalDiscoveredDevice>
  var useRandomSuccess: Boolean

  @Throws(SMException::class)
  fun pairSimDevices(devices: List<InternalDiscoveredDevice>): Group
}
