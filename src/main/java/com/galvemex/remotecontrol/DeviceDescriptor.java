package com.galvemex.remotecontrol;

/**
 * Payload data object of a device that identifies a specific device.
 */
public final class DeviceDescriptor {
	/**
	 * Main brand of device.
	 */
	final int mainBrand;
	/**
	 * Product ID.
	 */
	final String productId;
	/**
	 * DevicePrivateLabel here, while DeviceInfo uses PrivateLabel; the two enums list the same
	 * constants but are distinct types.
	 */
	final DevicePrivateLabel privateLabel;
	/**
	 * Serial number.
	 */
	final String serialNr;
	/**
	 * Serial number of the contra side.
	 */
	final String contraSerialNr;
	/**
	 * Boxed, so null is a possible value; unboxing it without a check throws NullPointerException.
	 */
	final Integer binauralGroupId;
	/**
	 * Major version of the SAM.
	 */
	final int samMajorVersion;
	/**
	 * Minor version of the SAM.
	 */
	final int samMinorVersion;
	/**
	 * Left or right side?
	 */
	final Side side;
	final CrosSideBox crosSide;

	/**
	 * Stores every argument as given, with no null or range checks.
	 */
	public DeviceDescriptor(
			int mainBrand, String productId, DevicePrivateLabel privateLabel, String serialNr,
			String contraSerialNr, Integer binauralGroupId, int samMajorVersion, int samMinorVersion,
			Side side, CrosSideBox crosSide) {
		this.mainBrand = mainBrand;
		this.productId = productId;
		this.privateLabel = privateLabel;
		this.serialNr = serialNr;
		this.contraSerialNr = contraSerialNr;
		this.binauralGroupId = binauralGroupId;
		this.samMajorVersion = samMajorVersion;
		this.samMinorVersion = samMinorVersion;
		this.side = side;
		this.crosSide = crosSide;
	}

	/**
	 * Main brand of device.
	 */
	public int getMainBrand() {
		return mainBrand;
	}

	/**
	 * Product ID.
	 */
	public String getProductId() {
		return productId;
	}

	public DevicePrivateLabel getPrivateLabel() {
		return privateLabel;
	}

	/**
	 * Serial number.
	 */
	public String getSerialNr() {
		return serialNr;
	}

	/**
	 * Serial number of the contra side.
	 */
	public String getContraSerialNr() {
		return contraSerialNr;
	}

	public Integer getBinauralGroupId() {
		return binauralGroupId;
	}

	/**
	 * Major version of the SAM.
	 */
	public int getSamMajorVersion() {
		return samMajorVersion;
	}

	/**
	 * Minor version of the SAM.
	 */
	public int getSamMinorVersion() {
		return samMinorVersion;
	}

	/**
	 * Left or right side?
	 */
	public Side getSide() {
		return side;
	}

	public CrosSideBox getCrosSide() {
		return crosSide;
	}

	/**
	 * There is no equals or hashCode, so two descriptors with equal fields still compare by
	 * identity. Keep this field list in step when adding fields.
	 */
	@Override
	public String toString() {
		return "DeviceDescriptor{" + "mainBrand=" + mainBrand + "," + "productId=" + productId + "," + "privateLabel="
				+ privateLabel + "," + "serialNr=" + serialNr + "," + "contraSerialNr=" + contraSerialNr + ","
				+ "binauralGroupId=" + binauralGroupId + "," + "samMajorVersion=" + samMajorVersion + ","
				+ "samMinorVersion=" + samMinorVersion + "," + "side=" + side + "," + "crosSide=" + crosSide + "" + "}";
	}
}
