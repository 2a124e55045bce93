package com.galvemex.remotecontrol.implementation.common

import java.io.File

/** The child directory or file named child; a blank child gives this directory. */
operator fun File.div(child: String?): File = if (child.isNullOrBlank()) this else File(this, child)

/** This path with suffix appended to its last name; a blank suffix gives this path. */
operator fun File.plus(suffix: String?): File = if (suffix.isNullOrBlank()) this else File(path + suffix)

/** This text followed by suffix, or "" when this text is null or blank. */
fun String?.appendIfNonBlank(suffix: String): String = if (isNullOrBlank()) "" else this + suffix

/** prefix followed by this text, or "" when this text is null or blank. */
fun String?.prependIfNonBlank(prefix: String): String = if (isNullOrBlank()) "" else prefix + this

fun <E> Set<E>.containsAnyOf(vararg elements: E) = elements.any { it in this }
