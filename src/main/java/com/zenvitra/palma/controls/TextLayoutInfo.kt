/*
 * Pairs a text width with a container width in one private value type.
 */
package com.zenvitra.palma.controls

private data class TextLayoutInfo(val textWidth: Int, val containerWidth: Int)
