package com.galvemex.remotecontrol.interfacemodel.features.presetkit

/** Name of a preset: a factory type, a custom text or the fitted program it comes from. */
sealed class PresetName {
  data class Factory(val type: FactoryPresetType) : PresetName()

  data class Custom(val name: String) : PresetName()

  data class Fitted(
    val type: ProgramType,
    val streamingSourceType: StreamingSourceType?,
    val streamingSourceInstanceNr: Int?
  ) : PresetName()
}

enum class FactoryPresetType {
  RESTAURANT,
  MUSIC,
  TV,
}

enum class StreamingSourceType {
  TV_CONNECTOR,
  A_2_DP,
  MEDIA_STREAMER,
  ROGER_ADULT_03,
  ROGER_SCHOOL_02,
  AIR_STREAM_MIC,
}
