/*
 * Records which optional device features are available; wirelessStatistics is its only flag and
 * the constructor fixes it.
 */
package com.galvemex.remotecontrol;

/** Optional features a device supports. */
public final class SupportedFeatures {
    final boolean wirelessStatistics;

    public SupportedFeatures(boolean wirelessStatistics) {
        this.wirelessStatistics = wirelessStatistics;
    }

    public boolean getWirelessStatistics() {
        return wirelessStatistics;
    }
}
