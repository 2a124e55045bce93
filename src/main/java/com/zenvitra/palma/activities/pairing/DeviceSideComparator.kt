/*
 * Orders discovered devices by comparing the name string of each device's side, so devices with
 * equal sides tie.
 */
package com.zenvitra.palma.activities.pairing

import com.zenvitra.palma.models.InternalDiscoveredDevice

class DeviceSideComparator : Comparator<InternalDiscoveredDevice> {

    override fun compare(o1: InternalDiscoveredDevice, o2: InternalDiscoveredDevice): Int =
        compareValues(o1.side.name, o2.side.name)

}
