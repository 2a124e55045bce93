/*
 * Version strings of dot-separated digits, ordered numerically one component at a time.
 */
package com.galvemex.health.utils

data class Version(val number: String) : Comparable<Version> {

    init {
        require(number matches "[0-9]+(\\.[0-9]+)*".toRegex()) { "Invalid version format" }
    }

    override fun compareTo(other: Version): Int {
        val numbers = split()
        val otherNumbers = other.split()
        // The shorter version is padded with zeros, so 1.10 outranks 1.9 and 1.0 compares equal to
        // 1.
        for (i in 0 until maxOf(numbers.size, otherNumbers.size)) {
            val points = numbers.getOrElse(i) { 0.toString() }.toInt()
            val otherPoints = otherNumbers.getOrElse(i) { 0.toString() }.toInt()
            if (points > otherPoints) return 1
            if (points < otherPoints) return -1
        }
        return 0
    }

    private fun split() = number.split(".").toTypedArray()
}
