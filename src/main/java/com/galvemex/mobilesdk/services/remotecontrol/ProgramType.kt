package com.galvemex.mobilesdk.services.remotecontrol

/**
 * Detailed information about the type of preset.
 */
sealed class ProgramType {
  /**
   * Program uses this as the base of its description before any streaming suffix is added.
   */
  abstract val description: String

  /**
   * Provides information about a program category that was adjusted during fitting of a device.
   * @property type The [FittedProgramType] if the current program on the device is a fitted program.
   */
  data class Fitted(val type: FittedProgramType): ProgramType() {
    override val description: String get() = type.description
  }

  /**
   * Provides information about a factory program.
   * @property type The [FactoryProgramType] if the current program on the device is a factory program.
   */
  data class Factory(val type: FactoryProgramType): ProgramType() {
    /**
     * These are fixed labels for every factory type, independent of the preset's own name.
     */
    override val description: String
      get() = when (type) {
        FactoryProgramType.RESTAURANT -> "Restaurant"
        FactoryProgramType.MUSIC -> "Music"
        FactoryProgramType.TV -> "TV"
      }
  }

  /**
   * Provides information about a custom program.
   * @property name Custom program name.
   */
  data class Custom(val name: String): ProgramType() {
    /**
     * This can be empty, because Program falls back to "" when neither the display name nor the
     * original name is custom.
     */
    override val description: String
      get() = name
  }
}
