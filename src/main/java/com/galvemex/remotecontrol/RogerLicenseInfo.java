package com.galvemex.remotecontrol;

/** Roger license of a device; only passed through. */
public final class RogerLicenseInfo {
}
