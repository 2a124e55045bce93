/*
 * Enumerates quick tour kinds; MAIN_SCREEN is the only value.
 */
package com.zenvitra.palma.models.enums

enum class QuickTourType {
    MAIN_SCREEN
}
