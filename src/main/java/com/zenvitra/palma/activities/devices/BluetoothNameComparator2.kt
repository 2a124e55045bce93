/*
 * Compares devices by bluetoothName the same way as BluetoothNameComparator; with compareValues,
 * null names come first.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.models.InternalDevice

class BluetoothNameComparator2 : Comparator<InternalDevice> {
    override fun compare(first: InternalDevice, second: InternalDevice): Int =
        compareValues(first.bluetoothName, second.bluetoothName)
}
