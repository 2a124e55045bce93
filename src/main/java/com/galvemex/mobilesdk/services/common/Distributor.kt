package com.galvemex.mobilesdk.services.common

/**
 * The distributor of a product
 */
enum class Distributor {
  /**
   * The device product has no known distributor.
   */
  NONE,

  /**
   * The device product is distributed by Phonak.
   */
  PHONAK,

  /**
   * The device product is distributed by Unitron.
   */
  UNITRON,

  /**
   * Further distributors without per-entry docs. Inserting entries before existing ones shifts
   * their ordinals.
   */
  KIND, LAPPERRE, NHS, QUEBEC, SPEC_SAVER, VIA, LAPPERRE_BRAND, UNITRON_GENERIC_PL, COSTCO, ARGOSY_BRAND,
  ISTOK, BALANCE, VA, AUDIO_NOVA, ADVANCED_BIONICS, AMPLIFON

}
