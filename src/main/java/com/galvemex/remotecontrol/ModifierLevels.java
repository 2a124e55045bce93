/*
 * Groups a preset's eleven modifier Level values, volume through tinnitusNoiser, in final fields
 * that the constructor sets. equals and hashCode both walk all eleven fields in the same order and
 * treat null as a comparable value, so the two methods stay consistent as long as Level's own
 * equals and hashCode agree. toString prints the fields in declaration order.
 */
package com.galvemex.remotecontrol;

/**
 * Modifier levels of a preset.
 */
public final class ModifierLevels {
    final Level volume;
    final Level bass;
    final Level middle;
    final Level treble;
    final Level noiseReduction;
    final Level focus;
    final Level softLoudSounds;
    final Level vcVolume;
    final Level mute;
    final Level ambientBalance;
    final Level tinnitusNoiser;
    /**
     * No argument is checked, so any level may be null. A null field then compares equal only to
     * another null field in equals.
     */
    public ModifierLevels(
        Level volume,
        Level bass,
        Level middle,
        Level treble,
        Level noiseReduction,
        Level focus,
        Level softLoudSounds,
        Level vcVolume,
        Level mute,
        Level ambientBalance,
        Level tinnitusNoiser
    ) {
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
    public Level getVolume() {
        return volume;
    }
    public Level getBass() {
        return bass;
    }
    public Level getMiddle() {
        return middle;
    }
    public Level getTreble() {
        return treble;
    }
    public Level getNoiseReduction() {
        return noiseReduction;
    }
    public Level getFocus() {
        return focus;
    }
    public Level getSoftLoudSounds() {
        return softLoudSounds;
    }
    public Level getVcVolume() {
        return vcVolume;
    }
    public Level getMute() {
        return mute;
    }
    public Level getAmbientBalance() {
        return ambientBalance;
    }
    public Level getTinnitusNoiser() {
        return tinnitusNoiser;
    }
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and objects of other classes. Because the class is final, no
        // subclass can make the comparison asymmetric.
        if (!(o instanceof ModifierLevels)) {
            return false;
        }
        ModifierLevels other = (ModifierLevels)o;
        // A field pair counts as equal when both sides are null or when the non-null side's equals
        // accepts the other. The && chain stops at the first mismatch.
        return 
            (volume == null ? other.volume == null : volume.equals(other.volume))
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
        // Starts at 17 and folds in each field as h * 31 + hash, using 0 for null, with int
        // overflow wrapping silently. Example: with volume hashing to 5 and every other field
        // null, h is 17 * 31 + 5 = 532 after volume; each of the ten remaining steps then
        // multiplies by 31 and adds 0.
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
        // Each Level prints through its own toString, and null fields print as null.
        return 
            "ModifierLevels{" +
                "volume=" + volume + "," +
                "bass=" + bass + "," +
                "middle=" + middle + "," +
                "treble=" + treble + "," +
                "noiseReduction=" + noiseReduction + "," +
                "focus=" + focus + "," +
                "softLoudSounds=" + softLoudSounds + "," +
                "vcVolume=" + vcVolume + "," +
                "mute=" + mute + "," +
                "ambientBalance=" + ambientBalance + "," +
                "tinnitusNoiser=" + tinnitusNoiser +
            "}";
    }
}
