/*
 * Five screen identifiers; declaration order fixes each constant's ordinal and the order of
 * values().
 */
package com.zenvitra.palma.services.interfaces.enums

enum class RemoteFittingScreens {
    LOBBY,
    CALLING,
    SESSION,
    DONE,
    REJECT,
}
