/*
 * Lists the screens an info tip can belong to, with NONE meaning no screen.
 */
package com.zenvitra.palma.models

enum class InfoTipScreenType {
    NONE,MAIN_SCREEN
}
