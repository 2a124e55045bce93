/*
 * Gives a throwable's message, or an empty string when it has none.
 */
package com.galvemex.health.extensions

fun Throwable.messageOrEmpty(): String = message.orEmpty()
