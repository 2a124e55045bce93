package com.galvemex.mobilesdk.services.common

/**
 * The main brand of a product
 */
enum class MainBrand {
  /**
   * The device has no known main brand.
   */
  UNDEFINED,

  /**
   * The device's main brand is Phonak.
   */
  PHONAK,

  /**
   * The device's main brand is Unitron.
   */
  UNITRON,

  /**
   * Further main brands. Inserting entries before these shifts their ordinals.
   */
  ADVANCED_BIONICS, HANSATON, VISTA, SENNHEISER

}
