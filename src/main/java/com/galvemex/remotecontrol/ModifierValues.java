/*
 * Carries eleven optional Double modifier values for a preset in final fields that the constructor
 * sets. equals, hashCode and toString each cover all eleven fields in the same order. equals and
 * hashCode handle null explicitly, so two instances with the same pattern of nulls and numbers
 * compare and hash alike.
 */
package com.galvemex.remotecontrol;

/**
 * Modifier values to set on a preset; a null value is left unset.
 */
public final class ModifierValues {
	final Double volume;
	final Double bass;
	final Double middle;
	final Double treble;
	final Double noiseReduction;
	final Double focus;
	final Double softLoudSounds;
	final Double vcVolume;
	final Double mute;
	final Double ambientBalance;
	final Double tinnitusNoiser;

	/**
	 * Boxed Double parameters allow any mix of null and numeric values. No range or NaN check is
	 * made here.
	 */
	public ModifierValues(
			Double volume, Double bass, Double middle, Double treble,
			Double noiseReduction, Double focus, Double softLoudSounds,
			Double vcVolume, Double mute, Double ambientBalance,
			Double tinnitusNoiser) {
		this.volume = volume;
		this.bass = bass;
		this.middle = middle;
		this.treble = treble;
		this.noiseReduction = noiseReduction;
		this.focus = focus;
		this.softLoudSounds = softLoudSounds;
		this.vcVolume = vcVolume;
		this.mute = mute;
		this.ambientBalance = ambientBalance;
		this.tinnitusNoiser = tinnitusNoiser;
	}

	public Double getVolume() {
		return volume;
	}

	public Double getBass() {
		return bass;
	}

	public Double getMiddle() {
		return middle;
	}

	public Double getTreble() {
		return treble;
	}

	public Double getNoiseReduction() {
		return noiseReduction;
	}

	public Double getFocus() {
		return focus;
	}

	public Double getSoftLoudSounds() {
		return softLoudSounds;
	}

	public Double getVcVolume() {
		return vcVolume;
	}

	public Double getMute() {
		return mute;
	}

	public Double getAmbientBalance() {
		return ambientBalance;
	}

	public Double getTinnitusNoiser() {
		return tinnitusNoiser;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ModifierValues)) {
			return false;
		}
		ModifierValues other = (ModifierValues) o;
		// Non-null values are compared with Double.equals, which treats NaN as equal to NaN and
		// 0.0 as different from -0.0, unlike == on primitive doubles.
		return (volume == null ? other.volume == null : volume.equals(other.volume))
				&& (bass == null ? other.bass == null : bass.equals(other.bass))
				&& (middle == null ? other.middle == null : middle.equals(other.middle))
				&& (treble == null ? other.treble == null : treble.equals(other.treble))
				&& (noiseReduction == null ? other.noiseReduction == null : noiseReduction.equals(other.noiseReduction))
				&& (focus == null ? other.focus == null : focus.equals(other.focus))
				&& (softLoudSounds == null ? other.softLoudSounds == null : softLoudSounds.equals(other.softLoudSounds))
				&& (vcVolume == null ? other.vcVolume == null : vcVolume.equals(other.vcVolume))
				&& (mute == null ? other.mute == null : mute.equals(other.mute))
				&& (ambientBalance == null ? other.ambientBalance == null : ambientBalance.equals(other.ambientBalance))
				&& (tinnitusNoiser == null ? other.tinnitusNoiser == null : tinnitusNoiser.equals(other.tinnitusNoiser));
	}

	@Override
	public int hashCode() {
		// Mirrors equals field by field, using Double.hashCode so that values equal under
		// Double.equals hash alike. Example: with volume 1.0 and every other field null, the first
		// step gives 17 * 31 + 1072693248 = 1072693775, and the ten following steps multiply by
		// 31, with int overflow wrapping.
		int h = 17;
		h = h * 31 + (volume == null ? 0 : volume.hashCode());
		h = h * 31 + (bass == null ? 0 : bass.hashCode());
		h = h * 31 + (middle == null ? 0 : middle.hashCode());
		h = h * 31 + (treble == null ? 0 : treble.hashCode());
		h = h * 31 + (noiseReduction == null ? 0 : noiseReduction.hashCode());
		h = h * 31 + (focus == null ? 0 : focus.hashCode());
		h = h * 31 + (softLoudSounds == null ? 0 : softLoudSounds.hashCode());
		h = h * 31 + (vcVolume == null ? 0 : vcVolume.hashCode());
		h = h * 31 + (mute == null ? 0 : mute.hashCode());
		h = h * 31 + (ambientBalance == null ? 0 : ambientBalance.hashCode());
		h = h * 31 + (tinnitusNoiser == null ? 0 : tinnitusNoiser.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// Unset values print as null, which keeps them distinguishable from 0.0 in the output.
		return "ModifierValues{" + "volume=" + volume + "," + "bass=" + bass + "," + "middle=" + middle + ","
				+ "treble=" + treble + "," + "noiseReduction=" + noiseReduction + "," + "focus=" + focus + ","
				+ "softLoudSounds=" + softLoudSounds + "," + "vcVolume=" + vcVolume + "," + "mute=" + mute + ","
				+ "ambientBalance=" + ambientBalance + "," + "tinnitusNoiser=" + tinnitusNoiser + "" + "}";
	}
}
