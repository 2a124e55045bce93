package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.toModifierTemplate
import com.galvemex.mobilesdk.services.remotecontrol.internal.toProgramType
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.CustomPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.FactoryPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.FactoryPresetType
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.FittedPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetName
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetState
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.StreamingSourceType as LibStreamingSourceType

/**
 * Represents a program on a hearing device.
 *
 * @property id Device specific preset ID.
 * @property type Detailed information about the type of preset.
 * @property baseProgramType The [FittedProgramType] from which the program is derivated.
 * @property streamingSourceInfo [StreamingSourceInfo] of the program if it has a streaming source type and a fitted name with a streaming source instance number.
 * @property modifierTemplates List of all available [ModifierTemplate] of the program.
 * @property hasAmbientBalance Returns `true` if the program supports ambient balance adjustment. Otherwise `false`.
 * @property hasTinnitusNoiser Returns `true` if the program has a tinnitus noiser. Otherwise `false`.
 * @property customName The name which is given to the custom program.
 * @property canDelete Returns `true` if the program can be deleted from the hearing device. Otherwise `false`.
 * @property description The custom name if there is one; otherwise the program type description, followed by the streaming source type & number if the program is a streaming program.
 */
class Program(private val preset: Preset) {

  /**
   * Every property is recomputed from preset on each access and nothing is cached, so values
   * follow whatever preset reports at call time.
   */
  val id: Int get() = preset.id
  internal val state: PresetState get() = preset.state
  val type: ProgramType get() = getProgramType(preset)

  val baseProgramType: FittedProgramType get() = preset.baseProgramType.toProgramType()
  val streamingSourceInfo: StreamingSourceInfo? get() = getStreamingSourceInfo(preset)
  /**
   * A null template container or list yields an empty list, and templates that do not convert are
   * dropped.
   */
  val modifierTemplates: List<ModifierTemplate> get() = preset.modifierTemplates?.availableTemplates?.mapNotNull { it.toModifierTemplate() }.orEmpty()
  val hasAmbientBalance: Boolean get() = preset.ambientBalance != null
  val hasTinnitusNoiser: Boolean get() = preset.tinnitusNoiser != null
  val customName: String? get() = (preset.displayName as? PresetName.Custom)?.name
  /**
   * Only custom presets that carry a customization can report true. Fitted and factory presets are
   * always false.
   */
  val canDelete: Boolean get() = (preset as? CustomPreset)?.presetCustomization?.canDelete ?: false
  val description: String
    get() {
      // A custom name is returned as is, and no streaming suffix is ever added to it.
      customName?.let { return it }
      var description: String = type.description
      streamingSourceInfo?.let { info ->
        description += when (info.sourceType) {
          StreamingSourceType.TV_CONNECTOR -> " - TvConnector - "
          StreamingSourceType.BLUETOOTH_A2DP -> " - Bluetooth A2DP - "
          StreamingSourceType.MEDIA_STREAMER -> " - Media Streamer - "
          StreamingSourceType.ROGER_ADULT_03 -> " - Roger Adult 03 - "
          StreamingSourceType.ROGER_SCHOOL_02 -> " - Roger School 02 - "
          StreamingSourceType.AIR_STREAM_MIC -> " - AirStream Mic - "
        }
        // For example, type description "X" with a TV connector and instance 2 gives "X -
        // TvConnector - 2".
        description += info.sourceInstanceNumber.toString()
      }
      return description
    }

  override fun toString(): String {
    var description = "${type.description}($customName)"
    streamingSourceInfo?.let { info ->
      description += when (info.sourceType) {
        StreamingSourceType.TV_CONNECTOR -> " - TvConnector - "
        StreamingSourceType.BLUETOOTH_A2DP -> " - Bluetooth A2DP - "
        StreamingSourceType.MEDIA_STREAMER -> " - Media Streamer - "
        StreamingSourceType.ROGER_ADULT_03 -> " - Roger Adult 03 - "
        StreamingSourceType.ROGER_SCHOOL_02 -> " - Rogger School 02 - "
        StreamingSourceType.AIR_STREAM_MIC -> "- AirStream Mic - "
      }
      description += info.sourceInstanceNumber.toString()
    }
    return description
  }

  /**
   * Equality compares the derived values, not the wrapped preset, so two wrappers of different
   * preset objects with the same visible values are equal. Evaluating type can throw for a factory
   * preset without a factory name.
   */
  override fun equals(other: Any?): Boolean {
    return other is Program &&
      id == other.id &&
      type == other.type &&
      streamingSourceInfo == other.streamingSourceInfo &&
      modifierTemplates == other.modifierTemplates &&
      hasAmbientBalance == other.hasAmbientBalance &&
      hasTinnitusNoiser == other.hasTinnitusNoiser &&
      customName == other.customName &&
      canDelete == other.canDelete &&
      description == other.description
  }

  /**
   * This hashes the same fields that equals compares, so equal programs get equal hashes. Booleans
   * count as 1 or 0.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + (streamingSourceInfo?.hashCode() ?: 0)
    result = 31 * result + modifierTemplates.hashCode()
    result = 31 * result + (if (hasAmbientBalance) 1 else 0)
    result = 31 * result + (if (hasTinnitusNoiser) 1 else 0)
    result = 31 * result + (customName?.hashCode() ?: 0)
    result = 31 * result + (if (canDelete) 1 else 0)
    result = 31 * result + description.hashCode()
    return result
  }
}

/**
 * This yields a value only when the preset has a streaming type and its original name is fitted
 * with an instance number. Otherwise it returns null.
 */
private fun getStreamingSourceInfo(preset: Preset): StreamingSourceInfo? =
  preset.streamingSourceType
    ?.toStreamingSourceType()
    ?.let { type ->
      (preset.originalName as? PresetName.Fitted)
        ?.streamingSourceInstanceNr
        ?.let { nr ->
          StreamingSourceInfo(
            sourceType = type,
            sourceInstanceNumber = nr.toInt()
          )
        }
    }

/**
 * A fitted preset without a fitted name becomes UNDEFINED. A custom preset with no custom name
 * gets an empty string. A factory preset without a factory name throws SMException, and any other
 * preset class throws a plain Exception.
 */
private fun getProgramType(preset: Preset): ProgramType {
  return when (preset) {
    is FittedPreset -> ProgramType.Fitted(
      (preset.originalName as? PresetName.Fitted)?.type?.toProgramType()
        ?: FittedProgramType.UNDEFINED
    )
    is FactoryPreset -> ProgramType.Factory(
      (preset.originalName as? PresetName.Factory)?.type?.toFactoryProgramType()
        ?: throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidArgument("Unknown ProgramType.")))
    )
    // The display name takes precedence over the original name.
    is CustomPreset -> ProgramType.Custom(
      (preset.displayName as? PresetName.Custom)?.name
        ?: (preset.originalName as? PresetName.Custom)?.name
        ?: ""
    )
    else -> throw Exception("Unknown ProgramType.")
  }
}

/**
 * This is exhaustive over the library enum, so a new library value fails compilation until it is
 * mapped here.
 */
private fun LibStreamingSourceType.toStreamingSourceType(): com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType = when (this) {
  LibStreamingSourceType.TV_CONNECTOR -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.TV_CONNECTOR
  LibStreamingSourceType.A_2_DP -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.BLUETOOTH_A2DP
  LibStreamingSourceType.MEDIA_STREAMER -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.MEDIA_STREAMER
  LibStreamingSourceType.ROGER_ADULT_03 -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.ROGER_ADULT_03
  LibStreamingSourceType.ROGER_SCHOOL_02 -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.ROGER_SCHOOL_02
  LibStreamingSourceType.AIR_STREAM_MIC -> com.galvemex.mobilesdk.services.remotecontrol.StreamingSourceType.AIR_STREAM_MIC
}

/**
 * This is exhaustive, so a new factory preset type must be added here and in the Factory
 * description.
 */
private fun FactoryPresetType.toFactoryProgramType() = when (this) {
  FactoryPresetType.RESTAURANT -> FactoryProgramType.RESTAURANT
  FactoryPresetType.MUSIC -> FactoryProgramType.MUSIC
  FactoryPresetType.TV -> FactoryProgramType.TV
}
