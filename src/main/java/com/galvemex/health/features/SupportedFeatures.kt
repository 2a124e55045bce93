/*
 * Holds the features supported by the current product version and by the latest product version.
 */
package com.galvemex.health.features

data class SupportedFeatures<T>(val currentProductVersion: Set<T>, val latestProductVersion: Set<T>) {
  /**
   * Applies one predicate to both sets and returns a new instance.
   */
  fun filter(filter: (T) -> Boolean): SupportedFeatures<T> {
    return SupportedFeatures(
      this.currentProductVersion.filter(filter)
        .toSet(),
      this.latestProductVersion.filter(filter)
        .toSet()
    )
  }
}
