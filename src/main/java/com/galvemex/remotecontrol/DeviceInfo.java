/*
 * Holds a device's detailed state in final fields that the constructor sets once: side, pairing,
 * private label, binaural fitting, licenses, supported features and custom preset limits. The
 * getters return these fields as stored, and toString prints every field in declaration order.
 */
package com.galvemex.remotecontrol;

/**
 * Detailed device info.
 */
public final class DeviceInfo {
	final Side side;
	final boolean paired;
	/**
	 * This field's type is PrivateLabel, not DevicePrivateLabel. Both enums declare the same
	 * constants in the same order, but they are distinct types, and a value of one cannot be
	 * assigned to the other.
	 */
	final PrivateLabel privateLabel;
	final boolean binaurallyFitted;
	final java.util.ArrayList<RogerLicenseInfo> rogerLicenses;
	final SupportedFeatures supportedFeatures;
	final int persistableCustomPresetsLimit;
	final int persistableCustomPresetsPerBaseLimit;

	public DeviceInfo(
			Side side, boolean paired, PrivateLabel privateLabel, boolean binaurallyFitted,
			java.util.ArrayList<RogerLicenseInfo> rogerLicenses, SupportedFeatures supportedFeatures,
			int persistableCustomPresetsLimit, int persistableCustomPresetsPerBaseLimit) {
		this.side = side;
		this.paired = paired;
		this.privateLabel = privateLabel;
		this.binaurallyFitted = binaurallyFitted;
		// The list is stored as passed, without a copy. Later changes by the caller, or by anyone
		// holding the list from getRogerLicenses, therefore show through this object.
		this.rogerLicenses = rogerLicenses;
		this.supportedFeatures = supportedFeatures;
		this.persistableCustomPresetsLimit = persistableCustomPresetsLimit;
		this.persistableCustomPresetsPerBaseLimit = persistableCustomPresetsPerBaseLimit;
	}

	/**
	 * Left or right side?
	 */
	public Side getSide() {
		return side;
	}

	public boolean getPaired() {
		return paired;
	}

	public PrivateLabel getPrivateLabel() {
		return privateLabel;
	}

	public boolean getBinaurallyFitted() {
		return binaurallyFitted;
	}

	/**
	 * Roger licenses for the device
	 */
	public java.util.ArrayList<RogerLicenseInfo> getRogerLicenses() {
		return rogerLicenses;
	}

	/**
	 * Optional features supported by the hearable
	 */
	public SupportedFeatures getSupportedFeatures() {
		return supportedFeatures;
	}

	/**
	 * Number of persistable custom presets that can be created on the hearable
	 */
	public int getPersistableCustomPresetsLimit() {
		return persistableCustomPresetsLimit;
	}

	/**
	 * Maximum number of persistable custom presets per base program
	 */
	public int getPersistableCustomPresetsPerBaseLimit() {
		return persistableCustomPresetsPerBaseLimit;
	}

	@Override
	public String toString() {
		// The license list and the supported features print through their own toString, and null
		// references print as null.
		return "DeviceInfo{" + "side=" + side + "," + "paired=" + paired + "," + "privateLabel=" + privateLabel + ","
				+ "binaurallyFitted=" + binaurallyFitted + "," + "rogerLicenses=" + rogerLicenses + ","
				+ "supportedFeatures=" + supportedFeatures + "," + "persistableCustomPresetsLimit="
				+ persistableCustomPresetsLimit + "," + "persistableCustomPresetsPerBaseLimit="
				+ persistableCustomPresetsPerBaseLimit + "" + "}";
	}
}
