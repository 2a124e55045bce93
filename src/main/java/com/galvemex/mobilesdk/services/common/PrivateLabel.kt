package com.galvemex.mobilesdk.services.common

/**
 * The private label of a product
 */
enum class PrivateLabel {
  /**
   * The device is not private labeled.
   */
  NO,

  /**
   * National Health Service (NHS).
   */
  NHS,

  /**
   * Lapperre.
   */
  LAPPERRE,

  /**
   * Spec Savers.
   */
  SPEC_SAVER,

  /**
   * Unitron Generic Private Label.
   */
  UNITRON_GENERIC_PL,

  /**
   * Costco.
   */
  COSTCO,

  /**
   * Argosy.
   */
  ARGOSY,

  /**
   * Further private labels without per-entry docs. Inserting entries before existing ones shifts
   * their ordinals.
   */
  ISTOK, BALANCE, SELECTIC, NOVA_SENSE, AMPLIFON, COSTCO_KIRKLAND, RELATE

}
