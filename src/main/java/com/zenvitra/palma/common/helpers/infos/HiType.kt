package com.zenvitra.palma.common.helpers.infos

/**
 * Constant names are compared to product id strings, so renaming one breaks lookups.
 */
enum class HiType {
    _067_0353, // Naida
    _067_0354, // Naida
    _067_0355, // Sky
    _067_1400, // Naida LINK
    _067_1401  // Sky LINK
}
