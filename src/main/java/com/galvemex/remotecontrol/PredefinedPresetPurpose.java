package com.galvemex.remotecontrol;

/**
 * Purpose of a predefined preset.
 */
public enum PredefinedPresetPurpose {
	/**
	 * Constant order fixes each ordinal; append new purposes rather than inserting, or code
	 * relying on ordinals shifts.
	 */
	TV,
	MUSIC,
	RESTAURANT
}
