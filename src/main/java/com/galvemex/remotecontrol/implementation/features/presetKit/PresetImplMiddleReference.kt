/*
 * Mutable property reference bound to one PresetImpl receiver that reads and writes its middle
 * property through the reflection property interface, identified by the name and getter signature
 * passed up.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.Level
import com.galvemex.remotecontrol.implementation.features.preset.LevelImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierFeatureImpl
import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("ClassName")
internal class PresetImplMiddleReference(receiver: Any?) : MutablePropertyReference0Impl(
  receiver,
  PresetImpl::class.java,
  "middle",
  "getMiddle()Lcom/galvemex/remotecontrol/implementation/features/preset/ModifierFeatureImpl\$CombinedModifierFeatureImpl;",
  0
) {
  override fun get(): Any? {
    return (receiver as PresetImpl).middle
  }

  /**
   * Casts receiver and value; a value of another class throws ClassCastException, while null
   * passes through unchanged.
   */
  override fun set(value: Any?) {
    (receiver as PresetImpl).middle = value as ModifierFeatureImpl.CombinedModifierFeatureImpl<LevelImpl, Level>?
  }
}
