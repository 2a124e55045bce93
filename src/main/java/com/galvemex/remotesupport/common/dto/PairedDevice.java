/*
 * An immutable record of one paired device. Every field is set once in the constructor and read
 * back through getters. Nothing is validated or normalized, so null strings or a null side pass
 * through unchanged.
 */
package com.galvemex.remotesupport.common.dto;

/**
 * A paired hearing device as a pairing manager reports it. The product id has the form
 * "type;version".
 */
public class PairedDevice {
    private final String serialNumber;
    private final int binauralGroupId;
    private final String bluetoothName;
    private final String productId;
    /**
     * The device handle kept in serialized string form, as given.
     */
    private final String serializedPairedDeviceHandle;
    /**
     * LEFT or RIGHT from DeviceFittingSide, or null if the caller passes null.
     */
    private final DeviceFittingSide side;
    private final int privateLabel;

    /**
     * Arguments are stored as given, with no checks. A productId that does not follow
     * "type;version" is not rejected here.
     */
    public PairedDevice(String serialNumber, int binauralGroupId, String bluetoothName, String productId,
            String serializedPairedDeviceHandle, DeviceFittingSide side, int privateLabel) {
        this.serialNumber = serialNumber;
        this.binauralGroupId = binauralGroupId;
        this.bluetoothName = bluetoothName;
        this.productId = productId;
        this.serializedPairedDeviceHandle = serializedPairedDeviceHandle;
        this.side = side;
        this.privateLabel = privateLabel;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getProductId() {
        return productId;
    }

    public String getSerializedPairedDeviceHandle() {
        return serializedPairedDeviceHandle;
    }

    public DeviceFittingSide getSide() {
        return side;
    }

    public int getPrivateLabel() {
        return privateLabel;
    }
}
