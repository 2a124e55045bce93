/*
 * Holds one quick tour page's text, plus separate images for left-to-right and right-to-left
 * layouts.
 */
package com.zenvitra.palma.models

class QuickTourItem(
    val title: String,
    val content: String,
    val image: Int,
    val imageRtl: Int
) {
}
