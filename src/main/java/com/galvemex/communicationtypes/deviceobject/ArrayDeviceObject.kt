/*
 * Device object holding an array of structure elements plus an ElementSelector of count and
 * offset; serializing concatenates each element's bytes in order.
 */
package com.galvemex.communicationtypes.deviceobject

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType

interface ArrayDeviceObject<T : StructureType> : DeviceObject {

    /**
     * Selector of sub-elements within the array
     */
    val selector: ElementSelector

    /**
     * Content of the device object
     */
    val content: Array<T>

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val arrayBytes = mutableListOf<Byte>()

        // No separators or length prefix are added, and empty content gives zero bytes.
        content.forEach { element ->
            val elementBytes = element.serialize(byteOrder)
            arrayBytes.addAll(elementBytes.toList())
        }

        return arrayBytes.toTypedArray()
    }
}
