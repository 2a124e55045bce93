/*
 * Models one paired device as immutable identity fields (serial number, Bluetooth name, type,
 * version, side and serialized handle) plus mutable connection data such as handle, state, fitting
 * type, brand and private label. Instances are built field by field, with defaults through the
 * short constructor, or from a PairedDevice whose product id is split into type and version.
 * Equality and hashing cover the identity fields plus handle and state, while clone copies every
 * field into a new instance.
 */
package com.galvemex.remotesupport.model.device;

import com.galvemex.remotesupport.common.dto.DeviceFittingSide;
import com.galvemex.remotesupport.common.dto.PairedDevice;

import java.util.Objects;

public class Device {

    public enum Compatibility {
        SUPPORTED,
        NOT_WHITELISTED,
        NOT_SUPPORTED_FSW_DISTRIBUTOR,
        NOT_SUPPORTED_HEARING_TYPE,
        FIRMWARE_MISMATCH
    }

    public enum Position {
        LEFT,
        RIGHT
    }

    public enum Distributor {
        NONE,
        PHONAK,
        UNITRON,
        KIND,
        LAPPERRE,
        NHS,
        QUEBEC,
        SPECSAVER,
        VIA,
        LAPPERREBRAND,
        UNITRONGENERICPL,
        COSTCO,
        ARGOSYBRAND,
        ISTOK,
        BALANCE,
        VA,
        AUDIONOVA,
        ZENVITRA,
        AMPLIFON
    }

    public enum FittingType {
        UNKNOWN, DEFAULT, CUSTOMER, LOCKED
    }

    public enum State {
        DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING
    }

    public enum HearingSystemType {
        BIMODAL, UNKNOWN
    }

    /**
     * Identity fields, fixed at construction; every one except the serialized handle also takes
     * part in equals and hashCode.
     */
    private final String serialNumber;
    private final String bluetoothName;
    private final String type;
    private final String version;
    private final String serializedPairedDeviceHandle;
    private final Position position;

    /**
     * Mutable connection data changed through the setters; of these, only state and handle affect
     * equals and hashCode.
     */
    private State state;
    private int privateLabel;
    private int binauralGroupId;
    private int handle;
    private FittingType fittingType;
    private int mainBrand;
    private HearingSystemType hearingSystemType;

    /**
     * Creates a disconnected Device with unknown fitting and hearing system type.
     *
     * @param serialNumber                 Serial Number of the Device
     * @param binauralGroupId              Binaural Group id of the Device
     * @param bluetoothName                Bluetooth Name of the Device
     * @param type                         Type of the Device
     * @param version                      Version of the Device
     * @param privateLabel                 Private Label of the Device
     * @param position                     Position of the Device
     * @param serializedPairedDeviceHandle Serialized Paired Device Handle of the Device
     */
    public Device(String serialNumber, final int binauralGroupId, String bluetoothName, String type,
                  String version, int privateLabel, Position position, String serializedPairedDeviceHandle) {
        // Delegates to the full constructor with handle 0, state DISCONNECTED, fitting type
        // UNKNOWN, main brand 0 and hearing system type UNKNOWN.
        this(serialNumber, binauralGroupId, bluetoothName, type, version, position, serializedPairedDeviceHandle, 0,
                State.DISCONNECTED, FittingType.UNKNOWN, 0, privateLabel, HearingSystemType.UNKNOWN);
    }

    /**
     * Stores every argument as given with no checks; clone relies on this constructor to copy all
     * thirteen values.
     */
    public Device(String serialNumber, final int binauralGroupId, String bluetoothName, String type,
           String version, Position position, String serializedPairedDeviceHandle, int handle,
           State state, FittingType fittingType, int mainBrand, int privateLabel,
           HearingSystemType hearingSystemType) {
        this.serialNumber = serialNumber;
        this.binauralGroupId = binauralGroupId;
        this.bluetoothName = bluetoothName;
        this.type = type;
        this.version = version;
        this.position = position;
        this.serializedPairedDeviceHandle = serializedPairedDeviceHandle;
        this.handle = handle;
        this.state = state;
        this.fittingType = fittingType;
        this.mainBrand = mainBrand;
        this.privateLabel = privateLabel;
        this.hearingSystemType = hearingSystemType;
    }

    /**
     * binauralGroupId, handle and mainBrand stay 0 here, while fittingType and hearingSystemType
     * stay null rather than the UNKNOWN values the short constructor uses.
     */
    public Device(PairedDevice device) {
        this.serialNumber = device.getSerialNumber();
        this.bluetoothName = device.getBluetoothName();
        // product id has the form "type;version"
        if (device.getProductId() != null && device.getProductId().indexOf(";") > 0) {
            // The -1 limit keeps trailing empty parts, so "abc;" yields version "" and split[1]
            // always exists; with more ';', "a;b;c" yields version "b" and drops the rest.
            String[] split = device.getProductId().split(";", -1);
            this.type = split[0];
            this.version = split[1];
        } else {
            this.type = "unknown";
            this.version = "unknown";
        }
        this.serializedPairedDeviceHandle = device.getSerializedPairedDeviceHandle();
        // Any side other than LEFT, including null, maps to RIGHT.
        this.position = device.getSide() == DeviceFittingSide.LEFT ? Position.LEFT : Position.RIGHT;
        this.state = State.DISCONNECTED;
        this.privateLabel = device.getPrivateLabel();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getBinauralGroupId() {
        return binauralGroupId;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public Position getPosition() {
        return position;
    }

    public String getSerializedPairedDeviceHandle() {
        return serializedPairedDeviceHandle;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public FittingType getFittingType() {
        return fittingType;
    }

    public void setFittingType(FittingType fittingType) {
        this.fittingType = fittingType;
    }

    public int getMainBrand() {
        return mainBrand;
    }

    public void setMainBrand(int mainBrand) {
        this.mainBrand = mainBrand;
    }

    public int getPrivateLabel() {
        return privateLabel;
    }

    public void setPrivateLabel(int privateLabel) {
        this.privateLabel = privateLabel;
    }

    public Device.HearingSystemType getHearingSystemType() {
        return hearingSystemType;
    }

    @Override
    public String toString() {
        // binauralGroupId is printed in quotes even though it is an int.
        return "Device{" +
                "serialNumber='" + serialNumber + '\'' +
                ", binauralGroupId='" + binauralGroupId + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", position=" + position +
                ", serializedPairedDeviceHandle='" + serializedPairedDeviceHandle + '\'' +
                ", handle=" + handle +
                ", state=" + state +
                ", fittingType=" + fittingType +
                ", mainBrand=" + mainBrand +
                ", privateLabel=" + privateLabel +
                ", hearingSystemType=" + hearingSystemType +
                '}';
    }

    /**
     * Two devices differing only in fittingType, mainBrand, privateLabel or hearingSystemType
     * compare equal, since those fields are not checked.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        if (handle != device.handle) return false;
        if (!Objects.equals(serialNumber, device.serialNumber))
            return false;
        if (binauralGroupId != device.binauralGroupId)
            return false;
        if (!Objects.equals(bluetoothName, device.bluetoothName))
            return false;
        if (!Objects.equals(type, device.type)) return false;
        if (!Objects.equals(version, device.version)) return false;
        if (position != device.position) return false;
        if (!Objects.equals(serializedPairedDeviceHandle, device.serializedPairedDeviceHandle))
            return false;
        return state == device.state;
    }

    /**
     * Hashes exactly the fields equals compares, so equal devices share a hash; because setHandle
     * and setState change the result, a device must not be mutated while it is a key in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = serialNumber != null ? serialNumber.hashCode() : 0;
        result = 31 * result + binauralGroupId;
        result = 31 * result + (bluetoothName != null ? bluetoothName.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (serializedPairedDeviceHandle != null ?
                serializedPairedDeviceHandle.hashCode() : 0);
        result = 31 * result + handle;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    /**
     * Builds a new instance through the full constructor instead of super.clone, so Cloneable is
     * not needed and no CloneNotSupportedException can arise; the copied strings and enums are
     * immutable, so the copy shares no mutable state.
     */
    @Override
    public Device clone() {
        return new Device(serialNumber, binauralGroupId, bluetoothName, type, version, position,
                serializedPairedDeviceHandle, handle, state, fittingType, mainBrand, privateLabel, hearingSystemType);
    }
}
