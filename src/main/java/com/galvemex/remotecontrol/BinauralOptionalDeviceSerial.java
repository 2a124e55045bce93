/*
 * Pairs the serial strings of the two sides and, unlike the other binaural holders here, compares
 * by value, so it can key a map or fill a set.
 */
package com.galvemex.remotecontrol;

/** Serial number of each side; a side without a device is null. */
public final class BinauralOptionalDeviceSerial {
    final String leftValue;
    final String rightValue;

    public BinauralOptionalDeviceSerial(String leftValue, String rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public String getRightValue() {
        return rightValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BinauralOptionalDeviceSerial)) {
            return false;
        }
        BinauralOptionalDeviceSerial other = (BinauralOptionalDeviceSerial) o;
        // Objects.equals treats two nulls as equal, so ("A", null) equals ("A", null), while ("A",
        // null) and ("A", "B") differ.
        return java.util.Objects.equals(leftValue, other.leftValue)
            && java.util.Objects.equals(rightValue, other.rightValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(leftValue, rightValue);
    }
}
