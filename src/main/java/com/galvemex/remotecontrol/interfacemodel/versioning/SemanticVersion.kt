/*
 * Versions are compared field by field, parsed from dotted strings and kept in a DataStore as
 * their toString form. from and toString convert between the two.
 */
package com.galvemex.remotecontrol.interfacemodel.versioning

import com.galvemex.remotecontrol.DataStore

/** Version major.minor.patch, ordered by major, then minor, then patch. */
data class SemanticVersion(val major: Int, val minor: Int, val patch: Int) : Comparable<SemanticVersion> {
  /**
   * For example, 1.10.0 is greater than 1.9.5, because minor is compared as an Int, 10 against 9.
   */
  override fun compareTo(other: SemanticVersion) =
    compareValuesBy(this, other, SemanticVersion::major, SemanticVersion::minor, SemanticVersion::patch)

  override fun toString() = "$major.$minor.$patch"

  companion object {
    /** Parses "19.3.1"; missing parts count as 0. */
    fun from(version: String): SemanticVersion {
      val parts = version.split(".").map { it.trim().toInt() }
      return SemanticVersion(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
    }
  }
}

/**
 * A blank stored string gives defaultValue. Any other stored string must parse, or from throws.
 */
fun DataStore.getSemVer(key: String, defaultValue: SemanticVersion): SemanticVersion =
  getString(key, "").takeIf { it.isNotBlank() }?.let { SemanticVersion.from(it) } ?: defaultValue

/**
 * Stores "major.minor.patch", which from parses back to an equal version.
 */
fun DataStore.setSemVer(key: String, version: SemanticVersion) = setString(key, version.toString())
