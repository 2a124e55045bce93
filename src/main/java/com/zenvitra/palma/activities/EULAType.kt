/*
 * Lists two agreement kinds, TAC and PRIVACY, with no extra properties.
 */
package com.zenvitra.palma.activities

enum class EULAType {
    TAC, PRIVACY;
}
